/*
 * Turns a book's downloaded chapter files into per-character page elements. loadChapter and
 * readChapter decode files into char arrays, keyed by chapter number and type. They keep at most
 * MAX_CACHE of them, with the chapter's media list kept alongside. moveTo selects one chapter and
 * an offset, and the element getters then read relative to that position. Text positions come
 * first and media items follow, so a chapter's size is its character count plus its media count.
 */
package com.tallatix.android.view.reader.compose.loader;

import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.database.ChapterResourceDao;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.compose.exception.FileCorruptedException;
import com.tallatix.android.view.reader.element.ChapterSegment;
import com.tallatix.android.view.reader.element.CharElement;
import com.tallatix.android.view.reader.element.ItemInfo;
import com.tallatix.android.view.reader.element.MediaPageElement;
import com.tallatix.android.view.reader.element.PageElement;
import com.tallatix.android.view.reader.view.animation.upanddown.CompressedTextReader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 章节内容的读取：把下载到本地的章节文件（<书号>_<章号>.TDZ，章前后的广告页为 _p.TDAZ、_e.TDAZ）
 * 解成文字，按章号和类型（-1 章前页，0 正文，1 章后页）给出；排版时按字逐个取出。
 * 正文章节的图片、视频（章节资源）接在文字之后，每项一个插页元素。
 * 第 0 章是封面。
 */
public class ChapterLoader {

    /** 最多留在内存里的章节数 */
    private static final int MAX_CACHE = 5;

    private String bookId;
    private ChapterInfo chapterInfo;
    /**
     * Insertion-ordered, not access-ordered: eviction drops the chapter decoded longest ago, even
     * if it was read recently.
     */
    private final LinkedHashMap<String, char[]> texts = new LinkedHashMap<String, char[]>();
    /** 各章的图片、视频，和 texts 同时读入、同时丢掉 */
    private final Map<String, List<ItemInfo>> medias = new LinkedHashMap<String, List<ItemInfo>>();
    /** 当前读到的章节内容和位置 */
    private char[] current;
    private List<ItemInfo> currentMedias;
    /**
     * Chapter number from the last moveTo; used in media file names.
     */
    private int currentNum;
    /**
     * Cursor into the combined text-then-media index space. It is not bounds-checked; out-of-range
     * positions just yield null elements.
     */
    private int position;

    public ChapterLoader() {
    }

    /**
     * 读入一章，结果交给回调：null 为成功，失败时为 FileCorruptedException。
     */
    public void loadChapter(String bookId, String chapterId, int chapterNum, int offset, boolean needStyle,
                            CallBackInterface callback) {
        // Switching books drops every cached chapter so keys from two books never mix.
        if (this.bookId == null || !this.bookId.equals(bookId)) {
            clearAll();
        }
        this.bookId = bookId;
        Object result = null;
        // Chapter 0 (cover) and negative numbers skip loading and report success with a null
        // result.
        if (chapterNum > 0) {
            try {
                // Removing the cached text forces a fresh decode from disk, so a re-downloaded
                // file replaces a stale copy.
                texts.remove(key(chapterNum, 0));
                // A null read means no file exists. That is reported with code 1, so the caller
                // keeps the path instead of deleting it.
                if (readChapter(chapterNum, 0) == null) {
                    result = new FileCorruptedException("章节文件不存在", 1, chapterPath(chapterNum, 0));
                }
            } catch (FileCorruptedException e) {
                result = e;
            }
        }
        if (callback != null) {
            callback.callBack(result);
        }
    }

    /** 记下当前阅读的章节，清缓存时保留它 */
    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    /** 只保留当前阅读的章节 */
    public void clearCache() {
        // With no chapter recorded, the key is null, nothing matches, and every entry is removed.
        String keep = chapterInfo == null ? null : key(chapterInfo.getChapterNum(), chapterInfo.getChapterType());
        Iterator<Map.Entry<String, char[]>> i = texts.entrySet().iterator();
        while (i.hasNext()) {
            if (!i.next().getKey().equals(keep)) {
                i.remove();
            }
        }
        // Keeps the media map to the same keys as the text map.
        medias.keySet().retainAll(texts.keySet());
    }

    private void clearAll() {
        texts.clear();
        medias.clear();
        current = null;
        position = 0;
    }

    /**
     * 取一章：本地没有该章的文件时返回 null。
     */
    public ChapterSegment getChapter(int chapterNum, int type) {
        if (chapterNum < 0) {
            return null;
        }
        if (chapterNum == 0) {
            if (type != 0) {
                return null;
            }
            // The cover is a one-position segment and only exists as type 0.
            ChapterSegment cover = new ChapterSegment(ChapterInfo.getBookCover());
            cover.setBookID(bookId);
            cover.setSize(1);
            cover.setLineLength(1);
            return cover;
        }
        char[] text;
        try {
            text = readChapter(chapterNum, type);
        } catch (FileCorruptedException e) {
            e.printStackTrace();
            return null;
        }
        // A missing, unreadable or empty file all return null; corruption is only printed here,
        // not passed on.
        if (text == null || text.length == 0) {
            return null;
        }
        ChapterInfo stored = new ChapterDao().getChapter(bookId, chapterNum);
        ChapterSegment segment = stored != null ? new ChapterSegment(stored) : new ChapterSegment();
        segment.setBookID(bookId);
        segment.setChapterNum(chapterNum);
        segment.setChapterType(type);
        // Example: 3000 characters plus 2 media items gives size 3002, with positions 3000 and
        // 3001 being the media.
        int size = text.length + medias.get(key(chapterNum, type)).size();
        segment.setSize(size);
        segment.setChapterOffset(0);
        segment.setLineLength(size);
        return segment;
    }

    /**
     * 把读的位置移到该章的偏移处
     */
    public void moveTo(ChapterInfo chapter) {
        try {
            // If the read fails, current is null and every element getter returns null until the
            // next successful moveTo.
            current = readChapter(chapter.getChapterNum(), chapter.getChapterType());
        } catch (FileCorruptedException e) {
            current = null;
        }
        currentMedias = medias.get(key(chapter.getChapterNum(), chapter.getChapterType()));
        currentNum = chapter.getChapterNum();
        // The offset is taken as is; clamping is up to callers such as getEndPosition.
        position = chapter.getChapterOffset();
    }

    public PageElement currentElement() {
        return elementAt(position);
    }

    public PageElement nextElement() {
        // Peeks without moving the cursor; moveToNext advances it.
        return elementAt(position + 1);
    }

    public PageElement previousElement() {
        return elementAt(position - 1);
    }

    public void moveToNext() {
        position++;
    }

    public void moveToPrevious() {
        position--;
    }

    public int getCurrentPosition() {
        return position;
    }

    /**
     * 从后往前排一页时，页面最后一个字的位置
     */
    public int getEndPosition(int offset, ChapterInfo chapter) {
        int last = chapter.getSize() - 1;
        // Clamps to the chapter's last position. Example: size 100 with offset 150 gives 99;
        // offset 40 stays 40.
        return offset > last ? last : offset;
    }

    /** 每次取字都给一个新的元素，排版时设置的位置不会影响别的页 */
    private PageElement elementAt(int index) {
        // Positions past the text map onto media. Example: text length 3000 and index 3001 gives
        // mediaAt(1).
        if (current != null && currentMedias != null && index >= current.length && index < current.length + currentMedias.size()) {
            return mediaAt(index - current.length);
        }
        // Any index outside the text, including negative ones from previousElement at position 0,
        // yields null.
        if (current == null || index < 0 || index >= current.length) {
            return null;
        }
        CharElement element = new CharElement();
        element.setCharacter(current[index]);
        // 段落的最后一个字做上标记：排版据此记下段落结尾的位置（段评按它分段）
        element.setMarked(isParagraphEnd(index));
        return element;
    }

    /**
     * 章节资源的一项：地址（label）、类型（priority，1 图片，2 视频）、md5（description）；
     * 下载到书的目录下，插页画出它，点图片打开大图，点视频播放
     */
    private PageElement mediaAt(int n) {
        ItemInfo item = currentMedias.get(n);
        MediaPageElement element = new MediaPageElement();
        element.setDownloadUrl(item.getLabel());
        element.setMediaType(item.getPriority());
        element.setResourceId(item.getDescription());
        // The name combines book and chapter number with the media index within the chapter, so it
        // is the same on every call for the same item.
        element.setFileName(bookId + "/" + bookId + "_" + currentNum + "_" + n);
        return element;
    }

    /** 该字不是空白，且它之后到换行（或文字的末尾）之间只有空白 */
    private boolean isParagraphEnd(int index) {
        // Example: in "ab \ncd", 'b' at index 1 is followed only by a space before the newline, so
        // it ends a paragraph. The space itself never does. The last non-blank character of the
        // text also counts.
        if (Character.isWhitespace(current[index])) {
            return false;
        }
        for (int i = index + 1; i < current.length; i++) {
            if (current[i] == '\n') {
                return true;
            }
            if (!Character.isWhitespace(current[i])) {
                return false;
            }
        }
        return true;
    }

    private String key(int chapterNum, int type) {
        // Example: chapter 12 in its trailing page gives "12:1".
        return chapterNum + ":" + type;
    }

    private String chapterPath(int chapterNum, int type) {
        // Type -1 is the leading page, 1 the trailing page, and any other type the chapter body.
        String suffix = type == -1 ? "_p.TDAZ" : type == 1 ? "_e.TDAZ" : ".TDZ";
        return BookDirectoryUtil.resolvePath(AppConstants.BOOKS_DIR + bookId + "/" + bookId + "_" + chapterNum + suffix);
    }

    private char[] readChapter(int chapterNum, int type) throws FileCorruptedException {
        String k = key(chapterNum, type);
        char[] text = texts.get(k);
        if (text != null) {
            return text;
        }
        File file = new File(chapterPath(chapterNum, type));
        // A missing file is not an error here; callers decide what null means.
        if (!file.isFile()) {
            return null;
        }
        try {
            text = CompressedTextReader.readCompressedChars(file);
        } catch (FileCorruptedException e) {
            // Read failures are rethrown with code 0 and the file path, the code that marks the
            // file for deletion and re-download.
            throw new FileCorruptedException(e.getMessage(), 0, file.getPath());
        }
        texts.put(k, text);
        // Only the chapter body has resources. The leading and trailing pages get an empty list,
        // so media lookups for them never return null.
        medias.put(k, type == 0 ? new ChapterResourceDao().getChapterResources(bookId, chapterNum) : new ArrayList<ItemInfo>());
        while (texts.size() > MAX_CACHE) {
            // Evicts the oldest inserted chapters until five remain. The chapter just added is
            // last in order, so it survives.
            texts.remove(texts.keySet().iterator().next());
        }
        // Drops media for evicted chapters so the two maps stay in step.
        medias.keySet().retainAll(texts.keySet());
        return text;
    }
}
