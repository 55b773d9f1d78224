/*
 * Builds the line list of one chapter. reload reads the chapter's characters, and Line.appendChar
 * decides where each line is full; the lines are then numbered by their list position. The list is
 * only replaced after a complete build, so a failed reload keeps the previous pages and dirty
 * flag.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.view.reader.compose.exception.FileCorruptedException;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * 上下滚动里一章排出的行：第 0 章是封面；其它章先是章名，再是正文各行，最后一条间隔线。
 * 在线书读章节文件（<书号>_<章号>.TDZ），本地书读文件里第 n 个 8192 字节（UTF-16LE）。
 */
public class ChapterPages {

    /** 本地书每个虚拟章节的字节数 */
    static final int LOCAL_CHAPTER_BYTES = 8192;

    final Book book;
    final Chapter chapter;
    /** 设置变了，下次取行时重排 */
    boolean dirty;
    private List<Line> pages;

    /**
     * The chapter is laid out at once, so a missing or unreadable file throws before any object
     * exists.
     */
    public ChapterPages(Book book, Chapter chapter) throws FileCorruptedException {
        this.book = book;
        this.chapter = chapter;
        reload();
    }

    public List<Line> getPages() {
        return pages;
    }

    public void reload() throws FileCorruptedException {
        List<Line> lines = new ArrayList<Line>();
        // The cover is a single type 1 line, and no text is read for it.
        if (chapter.chapterNum == 0 && !book.isLocalBook()) {
            lines.add(new Line(book, chapter, 1));
        } else {
            char[] text = readText();
            // chapter.size records the character count of the chapter text.
            chapter.size = text.length;
            if (!book.isLocalBook()) {
                Line title = new Line(book, chapter, 2);
                String name = chapter.chapterName == null ? "" : chapter.chapterName;
                for (int i = 0; i < name.length(); i++) {
                    // The title is kept to one line: characters that do not fit are dropped.
                    if (!title.appendChar(name.charAt(i))) {
                        break;
                    }
                }
                title.setPosition(0);
                lines.add(title);
            }
            layoutText(text, lines);
            lines.add(new Line(book, chapter, 5));
        }
        for (int i = 0; i < lines.size(); i++) {
            // Each line's page index is its position in this list, counting the title and the
            // spacer.
            lines.get(i).setPageIndex(i);
        }
        pages = lines;
        dirty = false;
    }

    /** 按段落排行，段首缩进两格，一行放不下就换行 */
    private void layoutText(char[] text, List<Line> lines) {
        // The type 3 first line marks a chapter start. In local books only virtual chapter 0 gets
        // it, because the other virtual chapters begin partway through the text.
        boolean first = !book.isLocalBook() || chapter.chapterNum == 0;
        Line line = null;
        boolean paragraphStart = true;
        for (int i = 0; i < text.length; i++) {
            char ch = text[i];
            if (ch == '\n') {
                if (line != null) {
                    lines.add(line);
                    line = null;
                }
                paragraphStart = true;
                continue;
            }
            if (line == null) {
                if (paragraphStart && (ch == ' ' || ch == '\u3000')) {
                    continue;
                }
                line = new Line(book, chapter, first ? 3 : 0);
                first = false;
                line.setPosition(i);
                if (paragraphStart) {
                    line.appendChar('\u3000');
                    line.appendChar('\u3000');
                    paragraphStart = false;
                }
            }
            // When appendChar reports the line full, that line is kept, and the character starts a
            // new unindented line at its own text offset.
            if (!line.appendChar(ch)) {
                lines.add(line);
                line = new Line(book, chapter, 0);
                line.setPosition(i);
                line.appendChar(ch);
            }
        }
        if (line != null) {
            lines.add(line);
        }
    }

    private char[] readText() throws FileCorruptedException {
        if (book.isLocalBook()) {
            RandomAccessFile in = null;
            try {
                in = new RandomAccessFile(book.filePath, "r");
                // Virtual chapter n starts at byte n × 8192, and the byte count is clamped to what
                // remains. In a 20000-byte file, chapter 2 reads 3616 bytes (1808 characters), and
                // a chapter past the end reads none.
                long start = (long) chapter.chapterNum * LOCAL_CHAPTER_BYTES;
                int count = (int) Math.max(0, Math.min(LOCAL_CHAPTER_BYTES, in.length() - start));
                byte[] bytes = new byte[count];
                in.seek(start);
                in.readFully(bytes);
                char[] text = new char[count / 2];
                for (int i = 0; i < text.length; i++) {
                    // Each character is two bytes, low byte first, and an odd trailing byte is
                    // dropped by count / 2. Carriage returns and byte-order marks become spaces,
                    // so only '\n' breaks paragraphs.
                    text[i] = (char) ((bytes[i * 2] & 0xff) | ((bytes[i * 2 + 1] & 0xff) << 8));
                    if (text[i] == '\r' || text[i] == '\ufeff') {
                        text[i] = ' ';
                    }
                }
                return text;
            } catch (Exception e) {
                // Any failure while opening, seeking or reading becomes a FileCorruptedException
                // carrying the file path.
                throw new FileCorruptedException("文件读取失败", 1, book.filePath);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        File file = new File(BookDirectoryUtil.resolvePath(AppConstants.BOOKS_DIR + book.bookId + "/"
                + book.bookId + "_" + chapter.chapterNum + ".TDZ"));
        // An online chapter file must exist as a regular file; its content is decoded by
        // CompressedTextReader.
        if (!file.isFile()) {
            throw new FileCorruptedException("章节文件不存在", 1, file.getPath());
        }
        return CompressedTextReader.readCompressedChars(file);
    }
}
