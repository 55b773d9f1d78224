/*
 * Pages a local text book: loadFile reads the whole UTF-16LE file into one String on the loader
 * thread, and layoutFrom and layoutBefore break that text into lines that fit the screen,
 * producing a Page with byte offsets equal to twice the char index. nextPage, prevPage, jumpTo and
 * refresh replace currentPage, and postInvalidate then draws it, with a footer and a bookmark
 * corner, into pageBitmap for the canvas view. The methods that read or replace text, totalLength
 * and currentPage synchronize on this object, because loading runs on a worker thread while paging
 * runs on the main thread. Every layout and render calls measure first, so setting changes take
 * effect on the next draw.
 */
package com.tallatix.android.view.readbook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.json.result.RedpaperGetBean;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.lightnovel.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 本地书排版翻页. The book file has been converted to UTF-16LE (BookFileEncoder), so the text's
 * char i sits at byte offset 2*i of the file: every position handed in or out (read position,
 * bookmarks, jumps, total length) is such a byte offset. Pages are laid out on demand from a
 * start offset and drawn into pageBitmap, which ReadBookCanvasView shows.
 */
public class TxtPageReader {
    /**
     * Supplies the settings, the canvas size, bookPath, bookAuthor and folderId.
     */
    final MyBookActivity activity;

    /**
     * Reallocated by render whenever the measured size changes.
     */
    public Bitmap pageBitmap;
    /** The page colour, painted behind pageBitmap. */
    public int backgroundColor;
    /** True until the book has been loaded once. */
    public boolean isFirstLoad = true;

    /**
     * Empty before the first load, so toChar clamps every offset to 0 and no page can be laid out
     * past it.
     */
    private String text = "";
    /**
     * The file length in bytes; each UTF-16LE char takes two bytes, so it is twice text.length()
     * for a file of even length.
     */
    private int totalLength;
    private BookInfo bookInfo;
    private Page currentPage;
    /**
     * Day and night bookmark corners, decoded together on first use.
     */
    private Bitmap dayMark;
    private Bitmap nightMark;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint footPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;
    private int margin;
    private int topGap;
    private int bottomGap;
    private float lineHeight;

    TxtPageReader(MyBookActivity activity) {
        this.activity = activity;
    }

    /** A laid-out page: its lines and the byte offsets where it starts and ends. */
    public static class Page {
        /**
         * The visible line texts, with '\n', '\r' and the byte-order mark removed.
         */
        final List<String> lines = new ArrayList<>();
        /**
         * The byte offset in the file at which each line starts.
         */
        final List<Integer> lineStarts = new ArrayList<>();
        int start;
        /**
         * Exclusive end byte offset; the next page starts here.
         */
        int end;

        public List<String> getLines() {
            return lines;
        }

        public int getOffset() {
            return start;
        }

        /** The first line of the page. */
        @Override
        public String toString() {
            return lines.isEmpty() ? "" : lines.get(0);
        }
    }

    /**
     * Reads the converted file and shows the page at the byte offset. tag is the text the page
     * should start with when known (a bookmark's first line); it is not needed to place the page.
     */
    public void loadFile(String fileName, int offset, String tag) throws IOException {
        File file = new File(fileName);
        // The whole file is read into memory at once, before the lock is taken, so paging on the
        // main thread isn't blocked during the read.
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            // read may return fewer bytes than asked, so the loop goes on until the buffer is full
            // or the stream ends; after an early end the remaining bytes stay zero.
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        String content = new String(bytes, "UTF-16LE");
        synchronized (this) {
            text = content;
            totalLength = bytes.length;
            // 书架上的那本书，没有时新建
            bookInfo = BookshelfManager.getInstance().getBookByPath(fileName);
            // A book not on the shelf gets a new BookInfo, filled from this file and the
            // activity's author and folder.
            if (bookInfo == null) {
                bookInfo = new BookInfo();
            }
            bookInfo.setBookPath(fileName);
            bookInfo.setBookName(file.getName());
            bookInfo.setBookAuthor(activity.bookAuthor);
            bookInfo.setFolderId(activity.folderId);
            // The byte offset becomes a char index before layout.
            currentPage = layoutFrom(toChar(offset));
        }
        // Drawn after the lock is released.
        postInvalidate();
    }

    private int toChar(int offset) {
        // An odd byte offset rounds down to the char before it, so 101 becomes char 50; negative
        // values become 0 and values past the text become text.length().
        int c = offset / 2;
        if (c < 0) {
            c = 0;
        }
        if (c > text.length()) {
            c = text.length();
        }
        return c;
    }

    // ---- 排版 ----

    private void measure() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Before the canvas is laid out, its size is 0 and the screen size is used.
        int w = activity.canvasView != null ? activity.canvasView.getWidth() : 0;
        int h = activity.canvasView != null ? activity.canvasView.getHeight() : 0;
        width = w > 0 ? w : dm.widthPixels;
        height = h > 0 ? h : dm.heightPixels;
        BookSettingInfo settings = activity.getBookSettings();
        float density = dm.density;
        // Font sizes are in sp and the margins and gaps in dp, so the page scales with the screen
        // density and the user's font scale.
        textPaint.setTextSize(settings.getFontSize() * dm.scaledDensity);
        textPaint.setColor(settings.getFontColor());
        backgroundColor = settings.getBgColor();
        textPaint.setTypeface(loadTypeface(settings.getFontStyle()));
        footPaint.setTextSize(12 * dm.scaledDensity);
        footPaint.setColor(settings.getFontColor());
        margin = (int) (16 * density);
        topGap = (int) (30 * density);
        bottomGap = (int) (30 * density);
        // 行距 0..3: 0 最紧
        float[] spacing = {0.2f, 0.4f, 0.6f, 0.9f};
        // Levels outside 0..3 fall back to level 1.
        int level = settings.getLineSpace();
        if (level < 0 || level > 3) {
            level = 1;
        }
        // For example, a font spacing of 40 px at level 1 gives 40 * 1.4 = 56 px per line.
        lineHeight = textPaint.getFontSpacing() * (1 + spacing[level]);
    }

    private Typeface loadTypeface(String fontId) {
        // A null id or "default" uses the system font; a missing or unreadable font file also
        // falls back to it.
        if (fontId == null || "default".equals(fontId)) {
            return Typeface.DEFAULT;
        }
        File font = new File(AppUtil.getStorageRoot() + AppConstants.FONT_DIR + fontId + ".ttf");
        if (font.exists()) {
            try {
                return Typeface.createFromFile(font);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Typeface.DEFAULT;
    }

    private int linesPerPage() {
        // For example, a height of 1920 with 90 px gaps top and bottom and 56 px lines gives 1740
        // / 56, which is 31 lines; the minimum is 1.
        int n = (int) ((height - topGap - bottomGap) / lineHeight);
        return n < 1 ? 1 : n;
    }

    private static boolean skipped(char c) {
        // These chars take no width and are not drawn, but they still count in offsets.
        return c == '\r' || c == '\uFEFF';
    }

    /**
     * Breaks the text from char index from into lines, stopping at limit or after max lines. Each
     * line is {start, end} in chars; a paragraph ends at '\n'.
     */
    private List<int[]> breakLines(int from, int limit, int max) {
        List<int[]> result = new ArrayList<>();
        int pos = from;
        // The usable line width is the view width minus the margin on both sides.
        float avail = width - 2 * margin;
        while (pos < limit && result.size() < max) {
            int start = pos;
            float used = 0;
            while (pos < limit) {
                char c = text.charAt(pos);
                // The '\n' belongs to the line it ends, so a paragraph's next line starts after
                // it; an empty paragraph yields a line of one char with empty text.
                if (c == '\n') {
                    pos++;
                    break;
                }
                if (!skipped(c)) {
                    float w = textPaint.measureText(text, pos, pos + 1);
                    // pos > start keeps at least one char on every line, even one wider than the
                    // space, so the loop always moves forward.
                    if (used + w > avail && pos > start) {
                        break;
                    }
                    used += w;
                }
                pos++;
            }
            // Each line is a char range {start, end}, end exclusive; the last one may stop at
            // limit and not at a break.
            result.add(new int[]{start, pos});
        }
        return result;
    }

    private String lineText(int[] line) {
        StringBuilder sb = new StringBuilder();
        for (int i = line[0]; i < line[1]; i++) {
            char c = text.charAt(i);
            if (c != '\n' && !skipped(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private Page layoutFrom(int charStart) {
        measure();
        Page page = new Page();
        List<int[]> lines = breakLines(charStart, text.length(), linesPerPage());
        for (int[] line : lines) {
            page.lines.add(lineText(line));
            // Offsets are stored as bytes, twice the char index.
            page.lineStarts.add(line[0] * 2);
        }
        page.start = charStart * 2;
        // With no lines, because the start is at the end of the text, end equals start.
        page.end = (lines.isEmpty() ? charStart : lines.get(lines.size() - 1)[1]) * 2;
        return page;
    }

    /** The page that ends where the char index end begins. */
    private Page layoutBefore(int end) {
        // Builds a page backwards by breaking whole paragraphs from their starts, so line breaks
        // match those that forward paging would make.
        measure();
        int max = linesPerPage();
        List<int[]> lines = new ArrayList<>();
        int pos = end;
        // Paragraphs are gathered until at least one page of lines exists or the text start is
        // reached.
        while (pos > 0 && lines.size() < max) {
            // 上一段的开头
            int paragraphStart = text.lastIndexOf('\n', pos - 2) + 1;
            // Searching from pos - 2 skips the '\n' that normally ends the previous paragraph at
            // pos - 1; for "ab\ncd\n" and end 6 the search finds index 2, so the paragraph runs
            // from 3 to 6.
            List<int[]> paragraph = breakLines(paragraphStart, pos, Integer.MAX_VALUE);
            // Earlier paragraphs go to the front, so the list stays in text order.
            lines.addAll(0, paragraph);
            pos = paragraphStart;
        }
        // Only the last max lines are kept, and the page is then laid out forward from the first
        // of them.
        int first = lines.size() > max ? lines.size() - max : 0;
        return layoutFrom(lines.isEmpty() ? 0 : lines.get(first)[0]);
    }

    // ---- 翻页 ----

    public synchronized boolean nextPage() {
        // Both the byte length and the text length are checked; at the end a toast shows and false
        // tells callers such as auto paging and speech to stop.
        if (currentPage == null || currentPage.end >= totalLength || currentPage.end / 2 >= text.length()) {
            AppUtil.showToast("已经是最后一页了", false);
            return false;
        }
        currentPage = layoutFrom(currentPage.end / 2);
        postInvalidate();
        // runOnUiThread ensures checkRedPaper runs on the main thread, whichever thread turned the
        // page.
        activity.runOnUiThread(new RedPaperCheck(activity));
        return true;
    }

    public synchronized boolean prevPage() {
        // 文件开头的字节序标记不算一页
        int first = text.length() > 0 && text.charAt(0) == '\uFEFF' ? 2 : 0;
        // With a byte-order mark, a page that starts at byte 2 already counts as the first page.
        if (currentPage == null || currentPage.start <= first) {
            AppUtil.showToast("已经是第一页了", false);
            return false;
        }
        currentPage = layoutBefore(currentPage.start / 2);
        postInvalidate();
        return true;
    }

    /** Shows the page starting at the byte offset. */
    public synchronized void jumpTo(int offset) {
        int c = toChar(offset);
        // An offset at or past the end shows the last full page rather than an empty one; empty
        // text goes to layoutFrom(0).
        if (c >= text.length() && c > 0) {
            // 跳到最后：显示最后一页
            currentPage = layoutBefore(text.length());
        } else {
            // Otherwise the page starts exactly at the char for the offset.
            currentPage = layoutFrom(c);
        }
        postInvalidate();
    }

    // ---- 绘制 ----

    /** Draws the current page into pageBitmap and lets the canvas view show it. */
    public void postInvalidate() {
        // Rendering runs on the calling thread; any exception is printed so that paging still
        // finishes.
        try {
            render();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.canvasView != null) {
            // postInvalidate on a view is allowed from any thread, so the loader thread can also
            // trigger the redraw.
            activity.canvasView.postInvalidate();
        }
    }

    private synchronized void render() {
        // Nothing is drawn before the first load has made a page.
        if (currentPage == null) {
            return;
        }
        measure();
        // A new bitmap is made only when there is none yet or the size has changed.
        if (pageBitmap == null || pageBitmap.getWidth() != width || pageBitmap.getHeight() != height) {
            pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(pageBitmap);
        canvas.drawColor(backgroundColor);
        // ascent is negative, so the tops of the first line's glyphs sit at topGap.
        float y = topGap - textPaint.ascent();
        for (String line : currentPage.lines) {
            canvas.drawText(line, margin, y, textPaint);
            y += lineHeight;
        }
        // The footer baseline is a third of the bottom gap above the bottom edge.
        float footY = height - bottomGap / 3f;
        // The progress is shown with two decimals, so 12.3456 prints as "12.35%".
        canvas.drawText(new java.text.DecimalFormat("0.00").format(getReadProgress()) + "%", margin, footY, footPaint);
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        String battery = MyBookActivity.batteryLevel + "%";
        // Time and battery are right-aligned by subtracting their measured width from the right
        // margin.
        canvas.drawText(time + "  " + battery, width - margin - footPaint.measureText(time + "  " + battery), footY, footPaint);
        // The bookmark lookup queries the database on every render.
        if (hasBookmark()) {
            Bitmap mark = getNightModeBitmap();
            if (mark != null) {
                canvas.drawBitmap(mark, width - margin - mark.getWidth(), 0, null);
            }
        }
    }

    // ---- 给菜单和书签用 ----

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public Page getReadPosition() {
        return currentPage;
    }

    public Page getCurrentPage() {
        return currentPage;
    }

    public int getPageStartOffset() {
        return currentPage == null ? 0 : currentPage.start;
    }

    public int getPageEndOffset() {
        return currentPage == null ? 0 : currentPage.end;
    }

    public String getPageFirstLine() {
        return currentPage == null ? "" : currentPage.toString();
    }

    public boolean hasBookmark() {
        if (currentPage == null || activity.bookPath == null) {
            return false;
        }
        // An empty page still gets a range one byte long, so a bookmark at its start is found.
        int end = currentPage.end > currentPage.start ? currentPage.end : currentPage.start + 1;
        return new BookMarkDao().queryBookmarks(activity.bookPath, currentPage.start, end).size() > 0;
    }

    /** The bookmark corner for the current day or night mode. */
    public Bitmap getNightModeBitmap() {
        // Both marks are decoded on the first call and reused afterwards.
        if (dayMark == null) {
            dayMark = BitmapFactory.decodeResource(activity.getResources(), R.drawable.book_mark);
            nightMark = BitmapFactory.decodeResource(activity.getResources(), R.drawable.book_mark_n);
        }
        return activity.getBookSettings().isNightMode() ? nightMark : dayMark;
    }

    /** Percent read, 0..100, at the start of the current page. */
    public float getReadProgress() {
        if (totalLength <= 0 || currentPage == null) {
            return 0;
        }
        // The last page reports 100 even though its start lies before the end.
        if (currentPage.end >= totalLength) {
            return 100f;
        }
        // For example, a start of 50000 in a 200000-byte file gives 25.
        return currentPage.start * 100f / totalLength;
    }

    public int getTotalLength() {
        return totalLength;
    }

    /** Lays the current page out again (settings changed) and draws it. */
    public synchronized void refresh(boolean relayout) {
        // Layout starts again from the same first char, so a font change keeps the top line in
        // place; without relayout only the colours and footer are redrawn.
        if (currentPage != null && relayout) {
            currentPage = layoutFrom(currentPage.start / 2);
        }
        postInvalidate();
    }

    public void refresh() {
        refresh(true);
    }

    public void redraw() {
        postInvalidate();
    }

    /** Each page read forward may bring a red packet. */
    static class RedPaperCheck implements Runnable {
        final MyBookActivity activity;

        RedPaperCheck(MyBookActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.checkRedPaper();
        }
    }

    // ---- 消息 ----

    /** 1 = auto page: turn one page and wait for the next turn; 0 = redraw. */
    public void onMessage(int what) {
        switch (what) {
            case 0:
                redraw();
                break;
            case 1:
                // A message that arrives after auto paging was stopped does nothing.
                if (activity.autoReading) {
                    // Each successful turn schedules the next one; the last page ends auto paging.
                    if (nextPage()) {
                        activity.scheduleAutoPage();
                    } else {
                        activity.stopAutoScroll();
                    }
                }
                break;
            default:
                break;
        }
    }

    /** The footer shows no network state; the redraw keeps time and battery current. */
    public void onNetworkChanged() {
        // A redraw also refreshes the time and battery in the footer.
        redraw();
    }

    public void showRedPaper(MyBookActivity act, RedpaperGetBean.Data data) {
        act.menuManager.showRedPaperDialog(act, data);
    }
}
