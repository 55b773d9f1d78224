/*
 * Serves the reader's secondary screens from in-memory state kept per server: addTo builds one
 * instance and registers it in a weak map so that of(server) can find it, then installs routes
 * that read and change its lists and maps under the instance's lock. Fonts cannot be paid for
 * here. A paid font (isCharged 3 or 4) answers 141 unless the user already owns it, and a free
 * font is recorded as owned by that user. Paragraph comments are stored under
 * "bookid/chapterid/duannum" keys. The list route pages them newest first, ten per page, and the
 * bullet-comment route groups one chapter's keys by paragraph number. Each freeUntil entry makes
 * its chapter readable until that millisecond deadline, which freeTime checks against the current
 * clock.
 */
package standin;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The requests of the reader's other screens: the font list, buying a font (always unpaid: no
 * payment can be made here, so a paid font answers 141, balance too low; a free one is handed out),
 * the font files, chapter error reports, a book's pictures (one per chapter), and paragraph
 * comments (list, post, like) with the bullet comments of a chapter computed from them.
 */
public final class ReaderScreenRoutes {
    private static final Map<StandInServer, ReaderScreenRoutes> ALL = Collections.synchronizedMap(new WeakHashMap<StandInServer, ReaderScreenRoutes>());
    /** 余额不足 */
    static final int NOT_ENOUGH = 141;
    static final int PAGE_SIZE = 10;

    /** A font the list offers. isCharged: 1 free, 3 on sale, 4 full price. */
    public static final class Font {
        public final int id;
        public final String name;
        public final int isCharged;
        public final int price;
        public final int sale;

        Font(int id, String name, int isCharged, int price, int sale) {
            this.id = id;
            this.name = name;
            this.isCharged = isCharged;
            this.price = price;
            this.sale = sale;
        }
    }

    /** A paragraph comment. */
    public static final class Comment {
        public final int id;
        public final int userId;
        public final String nickname;
        public final String content;
        public final Set<Integer> likers = new HashSet<>();

        Comment(int id, int userId, String nickname, String content) {
            this.id = id;
            this.userId = userId;
            this.nickname = nickname;
            this.content = content;
        }
    }

    public final List<Font> fonts = new ArrayList<>();
    /** Fonts handed out by /ci/font/pay, by user id. */
    public final Map<Integer, Set<Integer>> owned = new LinkedHashMap<>();
    /** Chapter error reports, as posted. */
    public final List<Map<String, String>> errorReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Comments by "bookid/chapterid/duannum", oldest first. */
    public final Map<String, List<Comment>> comments = new LinkedHashMap<>();
    private int nextCommentId = 1;
    /** Red packets on offer while reading: id -> amount of tadou. */
    public final Map<Long, Integer> redPackets = new LinkedHashMap<>();
    /** Red packets taken, by user id. */
    public final Map<Integer, Set<Long>> redPacketsTaken = new LinkedHashMap<>();
    /** Seconds between two red packet offers. */
    public long redPacketInterval = 600;
    /** Paid chapters free for a while: "bookId/chapterNum" -> end of the free time (ms). */
    public final Map<String, Long> freeUntil = Collections.synchronizedMap(new LinkedHashMap<String, Long>());
    private final byte[] fontFile = fontBytes();

    private ReaderScreenRoutes() {
        fonts.add(new Font(1, "清新楷体", 1, 0, 0));
        fonts.add(new Font(2, "典雅宋体", 4, 200, 0));
        fonts.add(new Font(3, "圆润黑体", 3, 300, 150));
    }

    public static ReaderScreenRoutes of(StandInServer server) {
        return ALL.get(server);
    }

    /** End of the chapter's free time if it is free for a while now, else null. */
    Long freeTime(SampleBooks.Book book, SampleBooks.Chapter chapter) {
        Long until = freeUntil.get(book.id + "/" + chapter.number);
        return until != null && until > System.currentTimeMillis() ? until : null;
    }

    static void addTo(StandInServer server) {
        final ReaderScreenRoutes routes = new ReaderScreenRoutes();
        ALL.put(server, routes);
        final ServerState state = server.state;

        // 字体列表
        server.route("/ci/font/list", r -> {
            List<Object> list = new ArrayList<>();
            ServerState.Account account = state.bySession(r.sessionId());
            for (Font f : routes.fonts) {
                boolean mine = account != null && routes.owns(account.userId, f.id);
                list.add(Json.obj("id", f.id, "name", f.name, "fileUrl", "/ci/font/file/" + f.id + ".ttf",
                        "fileLength", routes.fontFile.length, "image", "/ci/font/image/" + f.id + ".png",
                        "isCharged", mine ? 0 : f.isCharged, "price", f.price, "sale", f.sale));
            }
            return Reply.json(Json.result(StartRoutes.OK, "", Json.obj("fontList", list)));
        });

        // 购买字体：免费的直接给；收费的没法付钱，永远余额不足
        server.route("/ci/font/pay", r -> {
            Font font = routes.font(r.param("font_id"));
            if (font == null)
                return Reply.json(Json.result(StartRoutes.REFUSED, "字体不存在", null));
            ServerState.Account account = state.bySession(r.sessionId());
            if (font.isCharged == 3 || font.isCharged == 4) {
                if (account == null || !routes.owns(account.userId, font.id))
                    return Reply.json(Json.result(NOT_ENOUGH, "余额不足", null));
            }
            if (account != null)
                routes.give(account.userId, font.id);
            return Reply.json(Json.result(StartRoutes.OK, "", Json.obj("fontList", new ArrayList<Object>())));
        });

        // 字体文件
        server.routePrefix("/ci/font/file/", r -> new Reply(200, "application/octet-stream", routes.fontFile));

        // 字体预览图：字体名画成的图
        server.routePrefix("/ci/font/image/", r -> {
            Font font = routes.font(r.path.substring("/ci/font/image/".length()).replace(".png", ""));
            if (font == null)
                return Reply.notFound();
            return new Reply(200, "image/png", preview(font.name));
        });

        // 章节报错
        server.route("/ci/book/chapter/error", r -> {
            if (Request.isEmpty(r.param("bookid")) || Request.isEmpty(r.param("type")))
                return Reply.json(Json.result(StartRoutes.REFUSED, "参数错误", null));
            routes.errorReports.add(new LinkedHashMap<>(r.params));
            return Reply.json(Json.result(StartRoutes.OK, "提交成功，感谢您的反馈！", null));
        });

        // 书内插图：样书每章一幅，画着章名
        server.route("/ci/qingmeng/resources/list", r -> {
            SampleBooks.Book book = SampleBooks.byId(r.param("book_id", ""));
            List<Object> list = new ArrayList<>();
            if (book != null) {
                for (SampleBooks.Chapter c : book.chapters) {
                    String url = server.baseUrl() + "/ci/qingmeng/resources/image/" + book.id + "/" + c.number + ".png";
                    list.add(Json.obj("resourceUrl", url, "md5", "", "narrowImage", url, "resourceType", 1));
                }
            }
            return Reply.json(Json.result(StartRoutes.OK, "", Json.obj("bookEpisodes", list)));
        });

        // 插图文件
        server.routePrefix("/ci/qingmeng/resources/image/", r -> {
            String[] parts = r.path.substring("/ci/qingmeng/resources/image/".length()).replace(".png", "").split("/");
            SampleBooks.Book book = parts.length == 2 ? SampleBooks.byId(parts[0]) : null;
            SampleBooks.Chapter c = book == null ? null : book.chapterAt(ListsRoutes.parseInt(parts[1], -1));
            if (c == null)
                return Reply.notFound();
            return new Reply(200, "image/png", preview(c.title));
        });

        // 阅读红包：有没领过的就给出
        server.route("/ci/redpaper/get", r -> {
            ServerState.Account account = state.bySession(r.sessionId());
            long next = System.currentTimeMillis() / 1000 + routes.redPacketInterval;
            long packet = account == null ? 0 : routes.offer(account.userId);
            return Reply.json(Json.result(StartRoutes.OK, "", Json.obj("packetid", packet, "nextMayBeCanGet", next)));
        });

        // 拆红包：1 领到，3 已领过，-1 已失效
        server.route("/ci/redpaper/pull", r -> {
            ServerState.Account account = state.bySession(r.sessionId());
            if (account == null)
                return Reply.json(Json.result(StartRoutes.SESSION_LOST, "请重新登录", null));
            long id = parse(r.param("packetid"), 0);
            synchronized (routes) {
                Integer amount = routes.redPackets.get(id);
                if (amount == null)
                    return Reply.json(Json.result(StartRoutes.OK, "", Json.obj("status", -1, "receive_num", 0, "type", "")));
                Set<Long> taken = routes.redPacketsTaken.get(account.userId);
                if (taken == null)
                    routes.redPacketsTaken.put(account.userId, taken = new HashSet<>());
                if (!taken.add(id))
                    return Reply.json(Json.result(StartRoutes.OK, "", Json.obj("status", 3, "receive_num", 0, "type", "")));
                account.tadou += amount;
                return Reply.json(Json.result(StartRoutes.OK, "", Json.obj("status", 1, "receive_num", amount, "type", "塔豆")));
            }
        });

        // 段评列表，分页
        server.route("/ci/qingmeng/tucao/tucaos", r -> {
            ServerState.Account account = state.bySession(r.sessionId());
            int me = account == null ? 0 : account.userId;
            // 页号从 0 起（客户端的 dataVersion）
            int page = Math.max(parse(r.param("page"), 0), 0);
            List<Comment> all = routes.list(key(r));
            List<Object> items = new ArrayList<>();
            // 新的在前
            int from = page * PAGE_SIZE;
            for (int i = all.size() - 1 - from; i >= 0 && items.size() < PAGE_SIZE; i--) {
                Comment c = all.get(i);
                items.add(Json.obj("id", c.id, "userId", c.userId, "nickname", c.nickname, "headImage", "",
                        "content", c.content, "likeNums", c.likers.size(), "likeIt", c.likers.contains(me)));
            }
            boolean more = all.size() > from + items.size();
            return Reply.json(Json.result(StartRoutes.OK, "", Json.obj("domain", "http://" + r.header("Host"),
                    "userId", me, "haveMore", more, "tuCaos", items)));
        });

        // 点赞
        server.route("/ci/qingmeng/tucao/zan", r -> {
            ServerState.Account account = state.bySession(r.sessionId());
            if (account == null)
                return Reply.json(Json.result(StartRoutes.SESSION_LOST, "请重新登录", null));
            Comment c = routes.find(key(r), parse(r.param("tucaoid"), -1));
            if (c == null)
                return Reply.json(Json.result(StartRoutes.REFUSED, "吐槽不存在", null));
            synchronized (routes) {
                c.likers.add(account.userId);
            }
            return Reply.json(Json.result(StartRoutes.OK, "", null));
        });

        // 发段评
        server.route("/ci/qingmeng/tucao/tucao", r -> {
            ServerState.Account account = state.bySession(r.sessionId());
            if (account == null)
                return Reply.json(Json.result(StartRoutes.SESSION_LOST, "请重新登录", null));
            String content = r.param("content", "").trim();
            if (content.isEmpty())
                return Reply.json(Json.result(StartRoutes.REFUSED, "内容不能为空", null));
            Comment c;
            synchronized (routes) {
                c = new Comment(routes.nextCommentId++, account.userId,
                        account.nickname == null ? account.username : account.nickname, content);
                routes.list(key(r)).add(c);
            }
            return Reply.json(Json.result(StartRoutes.OK, "", Json.obj("text", content, "tucaoid", c.id)));
        });

        // 一章的弹幕：每段的段评数和内容
        server.route("/ci/qingmeng/tucao/danmu", r -> {
            String book = r.param("bookid", "");
            String chapter = r.param("chapterid", "");
            String prefix = book + "/" + chapter + "/";
            List<Object> stats = new ArrayList<>();
            synchronized (routes) {
                for (Map.Entry<String, List<Comment>> e : routes.comments.entrySet()) {
                    if (!e.getKey().startsWith(prefix) || e.getValue().isEmpty())
                        continue;
                    List<Object> danmus = new ArrayList<>();
                    for (Comment c : e.getValue())
                        danmus.add(Json.obj("id", c.id, "content", c.content));
                    stats.add(Json.obj("duanNum", parse(e.getKey().substring(prefix.length()), 0),
                            "tucaoNum", e.getValue().size(), "tucaos", danmus));
                }
            }
            return Reply.json(Json.result(StartRoutes.OK, "", Json.obj("tuCaoDanMu",
                    Json.obj("bookId", book, "chapterId", chapter, "tuCaoStatisticals", stats))));
        });
    }

    synchronized long offer(int userId) {
        Set<Long> taken = redPacketsTaken.get(userId);
        for (Long id : redPackets.keySet())
            if (taken == null || !taken.contains(id))
                return id;
        return 0;
    }

    static String key(Request r) {
        return r.param("bookid", "") + "/" + r.param("chapterid", "") + "/" + r.param("duannum", "0");
    }

    static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    synchronized Font font(String id) {
        int n = parse(id, -1);
        for (Font f : fonts)
            if (f.id == n)
                return f;
        return null;
    }

    synchronized boolean owns(int userId, int fontId) {
        Set<Integer> mine = owned.get(userId);
        return mine != null && mine.contains(fontId);
    }

    synchronized void give(int userId, int fontId) {
        Set<Integer> mine = owned.get(userId);
        if (mine == null)
            owned.put(userId, mine = new HashSet<>());
        mine.add(fontId);
    }

    synchronized List<Comment> list(String key) {
        List<Comment> list = comments.get(key);
        if (list == null)
            comments.put(key, list = new ArrayList<>());
        return list;
    }

    synchronized Comment find(String key, int id) {
        for (Comment c : list(key))
            if (c.id == id)
                return c;
        return null;
    }

    /** A picture of the font's name, as the list shows it. */
    static byte[] preview(String name) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(240, 40, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        try {
            g.setColor(java.awt.Color.DARK_GRAY);
            g.drawString(name, 4, 28);
        } catch (Throwable e) {
            // 没有可用字体时留白
        } finally {
            g.dispose();
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A small font of the machine's (DejaVu), so a downloaded font really loads. */
    private static byte[] fontBytes() {
        String[] candidates = {"/usr/share/fonts/truetype/dejavu/DejaVuSansMono.ttf", "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"};
        for (String path : candidates) {
            try {
                File f = new File(path);
                if (f.isFile())
                    return Files.readAllBytes(f.toPath());
            } catch (Exception e) {
                // next one
            }
        }
        return "font".getBytes();
    }
}
