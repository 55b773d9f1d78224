package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * The requests of the online reader: a chapter of a sample book (its record, and the chapter file
 * it names, encoded here in the app's chapter-file format), the directory of a book, and the free
 * check. The sample books' first {@link ListsRoutes#FREE_CHAPTERS} chapters are free, and a later
 * one while {@link ReaderScreenRoutes#freeUntil} makes it free for a while; other chapters answer
 * {@link #NOT_PAID} (no payment can be made here, so they are never bought).
 */
final class ReaderRoutes {
    /** Where the chapter files are served. */
    static final String CHAPTER_FILE = "/book/chapter/file/";
    /** Status of a chapter the stand-in does not have. */
    static final int NO_CHAPTER = 104;
    /** Status of a paid chapter the reader has not bought. */
    static final int NOT_PAID = 120;

    private ReaderRoutes() {
    }

    static void addTo(StandInServer server) {
        // 取章节：章节信息和章节文件的地址
        StandInServer.Route chapter = r -> {
            SampleBooks.Book book = SampleBooks.byId(r.param("book_id", ""));
            if (book == null)
                return new Xml(NO_CHAPTER, "书籍不存在").reply();
            int num = parseInt(r.param("chapter_num"), 1);
            SampleBooks.Chapter c = book.chapterAt(num);
            if (c == null)
                c = book.chapter(r.param("chapter_id", ""));
            if (c == null)
                return new Xml(NO_CHAPTER, "章节不存在").reply();
            // 最近在读：这个用户要过章节的书，最近的在前
            ServerState.Account reader = server.state.bySession(r.sessionId());
            if (reader != null) {
                synchronized (reader) {
                    java.util.List<String> read = SpaceRoutes.progress(server, reader).readBooks;
                    read.remove(book.id);
                    read.add(0, book.id);
                }
            }
            Long freeTime = ReaderScreenRoutes.of(server).freeTime(book, c);
            if (!ListsRoutes.free(c) && freeTime == null)
                return new Xml(NOT_PAID, "本章需要订阅").reply();
            SampleBooks.Chapter prev = book.chapterAt(c.number - 1);
            SampleBooks.Chapter next = book.chapterAt(c.number + 1);
            Xml xml = new Xml(StartRoutes.OK, "");
            xml.open("bookInfo").leaf("bookId", book.id).leaf("bookName", book.title)
                    .leaf("bookAuthor", book.author).leaf("chapterTotalSize", book.chapters.size()).leaf("canRead", 1)
                    .leaf("isCategory270", "270".equals(book.subCategoryId)).close("bookInfo");
            xml.open("chapterInfo").leaf("bookId", book.id).leaf("chapterId", c.id).leaf("chapterName", c.title)
                    .leaf("chapterNum", c.number).leaf("size", c.text.length())
                    .leaf("chapterUrl", CHAPTER_FILE + "?book_id=" + book.id + "&chapter_num=" + c.number)
                    .leaf("isFree", freeTime == null ? 0 : 1).leaf("freeEndTime", freeTime == null ? 0 : freeTime);
            // 章节资源（插图）：地址、类型（1 图片，2 视频）、md5
            if (SampleBooks.PICTURE_CHAPTER.equals(c.id))
                xml.open("resourceList").open("item").leaf("label", server.baseUrl() + "/ci/qingmeng/resources/image/"
                        + book.id + "/" + c.number + ".png").leaf("priority", 1).leaf("description", "").close("item").close("resourceList");
            xml.close("chapterInfo");
            xml.leaf("preChapterID", prev == null ? "" : prev.id).leaf("nextChapterID", next == null ? "" : next.id);
            return xml.reply();
        };
        server.route("/api4/get_chapter_tdz/", chapter);
        server.route("/api4/get_chapterCache_tdz/", chapter);

        // 章节文件
        server.route(CHAPTER_FILE, r -> {
            SampleBooks.Book book = SampleBooks.byId(r.param("book_id", ""));
            SampleBooks.Chapter c = book == null ? null : book.chapterAt(parseInt(r.param("chapter_num"), 0));
            if (c == null || !ListsRoutes.free(c) && ReaderScreenRoutes.of(server).freeTime(book, c) == null)
                return Reply.notFound();
            try {
                return new Reply(200, "application/octet-stream", chapterFile(c));
            } catch (IOException e) {
                return new Reply(500, "text/plain", e.toString());
            }
        });

        // 目录
        server.route("/api4/get_directory/", r -> {
            SampleBooks.Book book = SampleBooks.byId(r.param("book_id", ""));
            if (book == null)
                return new Xml(NO_CHAPTER, "书籍不存在").reply();
            Xml xml = new Xml(StartRoutes.OK, "").open("list");
            for (SampleBooks.Chapter c : book.chapters)
                xml.open("item").leaf("chapterNum", c.number).leaf("chapterID", c.id)
                        .leaf("chapterName", c.title).close("item");
            return xml.close("list").reply();
        });

        // 章节是否可读：免费章节和限时免费中的章节可读（没有包月）
        server.route("/api4/get_free_chapter_reader/", r -> {
            SampleBooks.Book book = SampleBooks.byId(r.param("book_id", ""));
            SampleBooks.Chapter c = book == null ? null : book.chapterAt(parseInt(r.param("chapter_num"), 0));
            boolean canRead = c != null && (ListsRoutes.free(c) || ReaderScreenRoutes.of(server).freeTime(book, c) != null);
            return new Xml(StartRoutes.OK, "").leaf("canRead", canRead ? "1" : "0")
                    .leaf("isBaoYue", "false").leaf("oneYuan", "false").reply();
        });
    }

    /**
     * The chapter file: a short header (4 bytes, 4 bytes, an 8-byte block starting with the name's
     * length, the name, and two 8-byte blocks, the last starting with the reader's buffer size),
     * then the text as UTF-16LE, gzip-compressed.
     */
    static byte[] chapterFile(SampleBooks.Chapter c) throws IOException {
        byte[] name = c.id.getBytes(StandardCharsets.UTF_8);
        byte[] text = c.text.getBytes(StandardCharsets.UTF_16LE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{'T', 'D', 'Z', 0});
        out.write(le(1, 4));
        out.write(le(name.length, 8));
        out.write(name);
        out.write(le(text.length, 8));
        out.write(le(4096, 8));
        GZIPOutputStream gz = new GZIPOutputStream(out);
        gz.write(text);
        gz.finish();
        return out.toByteArray();
    }

    /** value little-endian in the first bytes of a block of the given size */
    private static byte[] le(int value, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < 4 && i < size; i++)
            b[i] = (byte) (value >>> (8 * i));
        return b;
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
