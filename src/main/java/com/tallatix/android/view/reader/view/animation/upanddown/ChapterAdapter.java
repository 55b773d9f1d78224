/*
 * Feeds the scrolling reader's expandable list. setBookInfo turns a BookInfo into a Book, and the
 * Book is handed to the reader service once a service is set. Each group position then serves as a
 * chapter number, and its children are the lines the service returns for that chapter. Child
 * counts and child lookups ask the service again on every call, so the list shows whatever the
 * service holds for that chapter at that moment. Settings changes go into the shared
 * ReaderFontState before the list is refreshed, and ChapterItemView draws one line centred on that
 * state's line width.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.Context;
import android.graphics.Canvas;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.ChapterInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上下滚动的列表内容：每章一组（第 0 组是封面），组里是该章排出的各行，行从阅读服务取。
 */
public class ChapterAdapter extends BaseExpandableListAdapter {

    private UpAndDownView owner;
    private IReaderService service;
    private BookInfo bookInfo;
    /**
     * Created lazily by setService or setBookInfo, whichever runs first, and then kept;
     * setBookInfo overwrites its fields in place.
     */
    private Book book;

    /**
     * 一行的视图：按行高占位，画出这一行
     */
    public static class ChapterItemView extends View {
        private Line line;

        public ChapterItemView(Context context) {
            super(context);
        }

        /**
         * A recycled view can receive a line of a different height, so both a new measure pass and
         * a redraw are requested.
         */
        void setLine(Line line) {
            this.line = line;
            requestLayout();
            invalidate();
        }

        public Line getLine() {
            return line;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the full offered width and the line's own height; with no line the row
            // collapses to zero height.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), line == null ? 0 : line.height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (line != null) {
                canvas.save();
                // Centres the text block: a 1080 px wide view with a state width of 948 shifts the
                // drawing right by 66 px plus the left padding.
                canvas.translate(getPaddingLeft() + (getWidth() - ReaderFontState.getInstance().width) / 2, 0);
                line.drawFromTop(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * Settings are applied here because applySettings measures the owner; before an owner exists
     * they would be computed for a 0 by 0 screen.
     */
    public void setOwner(UpAndDownView owner) {
        this.owner = owner;
        applySettings(AppPreferences.loadBookSettings());
    }

    /**
     * setService and setBookInfo may come in either order, because each sends the book only when
     * the other half is already present.
     */
    public void setService(IReaderService service) {
        this.service = service;
        if (book == null) {
            book = new Book();
        }
        if (bookInfo != null) {
            sendBook();
        }
    }

    /** 服务连上以后才有书 */
    public Book getCurrentBook() {
        return service == null ? null : book;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public String getBookId() {
        return bookInfo == null ? "" : bookInfo.getBookId();
    }

    public void setBookInfo(BookInfo info) {
        this.bookInfo = info;
        if (book == null) {
            book = new Book();
        }
        book.bookId = info.getBookId();
        book.title = info.getBookName();
        book.author = info.getBookAuthor();
        book.filePath = info.getBookPath();
        // Local files are split into virtual chapters of LOCAL_CHAPTER_BYTES, read as two-byte
        // characters. A 20000-byte file gives length 10000 and chapterCount 20000 / 8192 + 1 = 3,
        // which are chapters 0 to 2; an empty file still gives one chapter.
        if (book.isLocalBook()) {
            long size = new File(book.filePath).length();
            book.size = (int) size;
            book.length = (int) (size / 2);
            book.chapterCount = (int) (size / ChapterPages.LOCAL_CHAPTER_BYTES) + 1;
        } else {
            // Online books take their count from the book info, and group 0 is then the cover, so
            // chapters run from 1 to this count.
            book.chapterCount = info.getChapterTotalSize();
        }
        sendBook();
    }

    /**
     * A RemoteException is only printed, so no error reaches the caller.
     */
    private void sendBook() {
        if (service != null && book != null) {
            try {
                service.setBook(book);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** 字号等变了：重算排版参数，各章重新排 */
    public void applySettings(BookSettingInfo settings) {
        // The owner's own size is used once it has been laid out. Before that the display size is
        // used, and with no owner the state is computed for a 0 by 0 screen.
        Context context = owner == null ? null : owner.getContext();
        int width = 0;
        int height = 0;
        if (owner != null && owner.getWidth() > 0) {
            width = owner.getWidth();
            height = owner.getHeight();
        } else if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;
        }
        ReaderFontState.getInstance().apply(settings, width, height);
        // The book is sent again before the list redraws.
        sendBook();
        notifyDataSetChanged();
    }

    /** 本地书按虚拟章节，在线书取章节表里记下的章名和章节号 */
    Chapter chapterAt(int chapterNum) {
        // Local books, and calls made before a book exists, get a chapter with an empty name and
        // id; only the chapter number is carried.
        if (book == null || book.isLocalBook() || bookInfo == null) {
            return new Chapter("", chapterNum, "");
        }
        // Online chapter 0 is the cover and is never looked up; it takes the book name as its
        // title. A chapter missing from the table gets an empty name and id.
        ChapterInfo info = chapterNum == 0 ? null : new ChapterDao().getChapter(bookInfo.getBookId(), chapterNum);
        if (info == null) {
            return new Chapter(chapterNum == 0 ? bookInfo.getBookName() : "", chapterNum, "");
        }
        return new Chapter(info.getChapterName(), chapterNum, info.getChapterId());
    }

    private List<Line> linesOf(int chapterNum) {
        if (service == null || book == null) {
            return new ArrayList<Line>();
        }
        // An online chapter whose file is not downloaded yet yields no lines, so its group has no
        // children and the service is not asked for it.
        if (!book.isLocalBook() && chapterNum > 0 && !BookDirectoryUtil.isChapterDownloaded(book.bookId, chapterNum)) {
            return new ArrayList<Line>();
        }
        try {
            // The request line only carries the book and the chapter, and the service returns
            // every line of that chapter. A null answer or a RemoteException both become an empty
            // list.
            List<Line> lines = service.getPageLines(new Line(book, chapterAt(chapterNum), 0));
            return lines == null ? new ArrayList<Line>() : lines;
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ArrayList<Line>();
        }
    }

    @Override
    public int getGroupCount() {
        // Online books get one extra group for the cover at position 0, while local books start at
        // chapter 0 with no cover. For example, an online book with 30 chapters has 31 groups.
        return book == null ? 0 : book.getChapterCount() + (book.isLocalBook() ? 0 : 1);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return linesOf(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Line getChild(int groupPosition, int childPosition) {
        List<Line> lines = linesOf(groupPosition);
        // An out-of-range position gives null, which ChapterItemView draws as a zero-height row.
        return childPosition >= 0 && childPosition < lines.size() ? lines.get(childPosition) : null;
    }

    public Line getChildItem(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition);
    }

    /** 章内偏移所在的行 */
    public int getChildPosition(int chapterNum, int offset) {
        // Returns the index of the last line at or before the offset, skipping type 5 spacer
        // lines. For lines starting at 0, 0, 40 and 80 followed by a spacer, offset 50 gives index
        // 2. With no lines, or an offset before every line, the result is 0.
        List<Line> lines = linesOf(chapterNum);
        int index = 0;
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            if (line.type != 5 && line.getPosition() <= offset) {
                index = i;
            }
        }
        return index;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs the group into the high 32 bits and the child into the low 32 bits; group 2 with
        // child 5 gives 0x200000005.
        return ((long) groupPosition << 32) | childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not declared stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group headers are blank placeholders. A recycled ChapterItemView is never reused as a
        // header, so a new plain View is made in that case.
        if (convertView == null || convertView instanceof ChapterItemView) {
            convertView = new View(parent.getContext());
            convertView.setMinimumHeight(0);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Any view that is not a ChapterItemView, such as a group placeholder, is replaced rather
        // than reused.
        ChapterItemView view = convertView instanceof ChapterItemView ? (ChapterItemView) convertView
                : new ChapterItemView(parent.getContext());
        view.setLine(getChild(groupPosition, childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
