package standin;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The requests of the comment screens and of the directory and batch download. It keeps the
 * comments, their replies and the likes per book and per user: the book's
 * lists, a comment's detail, "my comments" and the book page's preview are read back from them, and
 * a comment on a book goes into the writer's space. Commenting and liking need
 * a session. The sample books' first {@link #FREE_CHAPTERS} chapters are free, the others cost
 * {@link #CHAPTER_PRICE} tadou; no payment can be made here, so buying answers unpaid.
 */
final class ListsRoutes {
    static final int OK = StartRoutes.OK;
    static final int SESSION_LOST = StartRoutes.SESSION_LOST;
    /** checkPay: chapters left unpaid (BatchPayCallback shows them). */
    static final int UNPAID = 105;
    static final int FREE_CHAPTERS = 3;
    static final int CHAPTER_PRICE = 10;
    static final int PAGE_SIZE = 10;

    /** A comment on a book, or a reply to one. */
    static final class Comment {
        final String id;
        final String bookId;
        final ServerState.Account user;
        final String content;
        final String date;
        final long order;
        final Set<Integer> likes = new LinkedHashSet<>();
        final List<Comment> replies = new ArrayList<>();

        Comment(String id, String bookId, ServerState.Account user, String content, long order) {
            this.id = id;
            this.bookId = bookId;
            this.user = user;
            this.content = content;
            this.order = order;
            this.date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        }
    }

    private static final Map<StandInServer, ListsRoutes> ALL = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<StandInServer, ListsRoutes>());
    /** Comments the book page previews. */
    static final int PREVIEW_SIZE = 3;
    private final ServerState state;
    /** Comments by book, oldest first. */
    private final Map<String, List<Comment>> byBook = new LinkedHashMap<>();
    /** Comments and replies by id. */
    private final Map<String, Comment> byId = new LinkedHashMap<>();
    private long next = 1;

    private ListsRoutes(ServerState state) {
        this.state = state;
    }

    static void addTo(StandInServer server) {
        final ListsRoutes lists = new ListsRoutes(server.state);
        ALL.put(server, lists);
        final ServerState state = server.state;

        // 发表评论前的权限检查：登录即可
        server.route("/ci/book/comment/checkUser", r -> state.bySession(r.sessionId()) == null
                ? Reply.json(Json.result(SESSION_LOST, "请重新登录", null))
                : Reply.json(Json.result(OK, "", null)));

        // 书评列表：type 0 最热（赞多在前），其他为最新
        server.route("/ci/book/comment/friend", r -> {
            ServerState.Account viewer = state.bySession(r.sessionId());
            List<Comment> all = lists.comments(r.param("bookId", ""), "0".equals(r.param("type", "1")));
            int page = parseInt(r.param("page"), 1);
            List<Object> items = new ArrayList<>();
            for (Comment c : page(all, page))
                items.add(lists.commentInfo(c, viewer));
            return Reply.json(Json.result(OK, "", Json.obj("isBinding", viewer != null, "is4Level", viewer != null,
                    "isEnd", page * PAGE_SIZE >= all.size(), "bookInfo", Json.obj(), "commentList", items)));
        });

        // 评论或回复：type 0 评论书，其他回复 commentId
        server.route("/ci/book/comment/addOrReplyComment", r -> {
            ServerState.Account user = state.bySession(r.sessionId());
            if (user == null)
                return Reply.json(Json.result(SESSION_LOST, "请重新登录", null));
            String content = r.param("content", "").trim();
            if (content.isEmpty())
                return Reply.json(Json.result(202, "评论内容不能为空", null));
            Comment c = "0".equals(r.param("type", "0"))
                    ? lists.add(r.param("bookId", ""), user, content)
                    : lists.reply(r.param("commentId"), user, content);
            if (c == null)
                return Reply.json(Json.result(101, "评论不存在", null));
            if ("0".equals(r.param("type", "0")))
                written(server, user, c);
            return Reply.json(Json.result(OK, "", Json.obj("discordContent", "", "reply", lists.replyInfo(c, user))));
        });

        // 书评详情：评论和它的回复
        server.route("/ci/book/comment/detail", r -> {
            ServerState.Account viewer = state.bySession(r.sessionId());
            Comment c = lists.get(r.param("commentId"));
            if (c == null)
                return Reply.json(Json.result(101, "评论不存在", null));
            List<Comment> replies;
            synchronized (lists) {
                replies = new ArrayList<>(c.replies);
            }
            int page = parseInt(r.param("page"), 1);
            List<Object> items = new ArrayList<>();
            for (Comment reply : page(replies, page))
                items.add(lists.replyInfo(reply, viewer));
            return Reply.json(Json.result(OK, "", Json.obj("isBinding", viewer != null, "is4Level", viewer != null,
                    "isEnd", page * PAGE_SIZE >= replies.size(), "commentInfo", lists.commentInfo(c, viewer),
                    "replyList", items)));
        });

        // 点赞 operate 1 / 取消 0：每人每条一次
        server.route("/ci/comment/like/zan", r -> {
            ServerState.Account user = state.bySession(r.sessionId());
            if (user == null)
                return Reply.json(Json.result(SESSION_LOST, "请重新登录", null));
            Comment c = lists.get(r.param("id"));
            if (c == null)
                return Reply.json(Json.result(101, "评论不存在", null));
            synchronized (lists) {
                if ("1".equals(r.param("operate")))
                    c.likes.add(user.userId);
                else
                    c.likes.remove(user.userId);
                return Reply.json(Json.result(OK, "", Json.obj("zanCount", c.likes.size())));
            }
        });

        // 我的书评（userIdTA：别人的）
        server.route("/ci/qingmeng/comment/mycomments/", r -> {
            ServerState.Account viewer = state.bySession(r.sessionId());
            if (viewer == null)
                return Reply.json(Json.result(SESSION_LOST, "请重新登录", null));
            String of = r.param("userIdTA");
            List<Comment> mine = lists.commentsOf(of == null ? viewer.userId : parseInt(of, -1));
            int page = parseInt(r.param("pageNO"), 1);
            List<Object> items = new ArrayList<>();
            for (Comment c : page(mine, page))
                items.add(lists.myCommentInfo(c, viewer));
            return Reply.json(Json.result(OK, "", Json.obj("isEnd", page * PAGE_SIZE >= mine.size(), "myCommentList", items)));
        });

        // 旧接口：发表评论、回复评论（XML）
        server.route("/api4/add_comment/", r -> {
            ServerState.Account user = state.bySession(r.sessionId());
            if (user == null)
                return new Xml(SESSION_LOST, "请重新登录").reply();
            written(server, user, lists.add(r.param("book_id", ""), user, r.param("comment", "").trim()));
            return new Xml(OK, "评论成功").reply();
        });
        server.route("/api4/add_childComment/", r -> {
            ServerState.Account user = state.bySession(r.sessionId());
            if (user == null)
                return new Xml(SESSION_LOST, "请重新登录").reply();
            if (lists.reply(r.param("comment_id"), user, r.param("child_comment", "").trim()) == null)
                return new Xml(101, "评论不存在").reply();
            return new Xml(OK, "回复成功").reply();
        });

        // 目录：sort asc / desc
        server.route("/ci/qingmeng/book/directory/list", r -> {
            SampleBooks.Book book = SampleBooks.byId(r.param("book_id", ""));
            if (book == null)
                return Reply.json(Json.result(101, "书籍不存在", null));
            List<Object> chapters = new ArrayList<>();
            for (SampleBooks.Chapter ch : book.chapters)
                chapters.add(Json.obj("chapterNum", ch.number, "chapterId", ch.id, "chapterName", ch.title,
                        "status", free(ch) ? 0 : -1));
            if ("desc".equals(r.param("sort")))
                java.util.Collections.reverse(chapters);
            return Reply.json(Json.result(OK, "", Json.obj("chapters", chapters)));
        });

        // 批量下载：章节、价格和余额
        server.route("/ci/book/batch/list", r -> {
            ServerState.Account user = state.bySession(r.sessionId());
            SampleBooks.Book book = SampleBooks.byId(r.param("book_id", ""));
            if (book == null)
                return Reply.json(Json.result(101, "书籍不存在", null));
            List<Object> chapters = new ArrayList<>();
            for (SampleBooks.Chapter ch : book.chapters)
                chapters.add(Json.obj("bookId", book.id, "chapterId", ch.id, "chapterNum", ch.number,
                        "chapterName", ch.title, "status", free(ch) ? 0 : -1, "isFree", free(ch) ? 1 : 0,
                        "price", free(ch) ? 0 : CHAPTER_PRICE,
                        "chapterUrl", "/book/chapter/" + book.id + "/" + ch.number));
            return Reply.json(Json.result(OK, "", Json.obj(
                    "bookInfo", Json.obj("bookId", book.id, "bookName", book.title, "bookAuthor", book.author),
                    "chapters", chapters, "domain", "http://" + r.header("Host"), "isActivity", false,
                    "discounts", new ArrayList<>(), "tadou", user == null ? 0 : user.tadou,
                    "taquan", user == null ? 0 : user.taquan, "oneYuan", false, "isBaoYue", false,
                    "isShow1yuanDialog", 0)));
        });

        // 免费章节下载登记
        server.route("/ci/book/batch/freeToLog", r -> Reply.json(Json.result(OK, "", null)));

        // 购买：这里不能付款，有收费章节就答未购买
        server.route("/ci/book/batch/checkPay", r -> {
            ServerState.Account user = state.bySession(r.sessionId());
            if (user == null)
                return Reply.json(Json.result(SESSION_LOST, "请重新登录", null));
            SampleBooks.Book book = SampleBooks.byId(r.param("book_id", ""));
            for (String id : r.param("chapterIds", "").split(",")) {
                SampleBooks.Chapter ch = book == null ? null : book.chapter(id);
                if (ch != null && !free(ch))
                    return Reply.json(Json.result(UNPAID, "塔豆余额不足", null));
            }
            return Reply.json(Json.result(OK, "", Json.obj("account", account(user))));
        });

        // 账户余额
        server.route("/ci/user/account/get", r -> {
            ServerState.Account user = state.bySession(r.sessionId());
            if (user == null)
                return Reply.json(Json.result(SESSION_LOST, "请重新登录", null));
            return Reply.json(Json.result(OK, "", Json.obj("account", account(user))));
        });

        // 章节正文下载：只给免费章节
        server.routePrefix("/book/chapter/", r -> {
            String[] parts = r.path.substring("/book/chapter/".length()).split("/");
            SampleBooks.Book book = parts.length == 2 ? SampleBooks.byId(parts[0]) : null;
            SampleBooks.Chapter ch = book == null ? null : book.chapterAt(parseInt(parts[1], -1));
            if (ch == null || !free(ch))
                return Reply.notFound();
            return new Reply(200, "application/octet-stream",
                    (ch.title + "\n" + ch.text).getBytes(StandardCharsets.UTF_8));
        });
    }

    static ListsRoutes of(StandInServer server) {
        return ALL.get(server);
    }

    /** A comment on a book goes into the writer's space too (newest first). */
    static void written(StandInServer server, ServerState.Account user, Comment c) {
        synchronized (user) {
            SpaceRoutes.progress(server, user).comments.add(0, new String[]{c.bookId, c.content});
        }
    }

    /** The book page's preview: the book's most liked comments, as the viewer sees them. */
    synchronized List<Object> preview(String bookId, ServerState.Account viewer) {
        List<Object> list = new ArrayList<>();
        for (Comment c : comments(bookId, true))
            if (list.size() < PREVIEW_SIZE)
                list.add(commentInfo(c, viewer));
        return list;
    }

    static boolean free(SampleBooks.Chapter ch) {
        return ch.number <= FREE_CHAPTERS;
    }

    static Map<String, Object> account(ServerState.Account user) {
        return Json.obj("tadou", user.tadou, "taquan", user.taquan);
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    synchronized Comment add(String bookId, ServerState.Account user, String content) {
        Comment c = new Comment(String.valueOf(next), bookId, user, content, next++);
        byBook.computeIfAbsent(bookId, k -> new ArrayList<>()).add(c);
        byId.put(c.id, c);
        return c;
    }

    synchronized Comment reply(String commentId, ServerState.Account user, String content) {
        Comment parent = byId.get(commentId);
        if (parent == null)
            return null;
        Comment c = new Comment(String.valueOf(next), parent.bookId, user, content, next++);
        parent.replies.add(0, c);
        byId.put(c.id, c);
        return c;
    }

    synchronized Comment get(String id) {
        return id == null ? null : byId.get(id);
    }

    /** A book's comments: newest first, or (hot) most liked first. */
    synchronized List<Comment> comments(String bookId, boolean hot) {
        List<Comment> list = new ArrayList<>(byBook.getOrDefault(bookId, new ArrayList<Comment>()));
        list.sort((a, b) -> hot && a.likes.size() != b.likes.size()
                ? b.likes.size() - a.likes.size() : Long.compare(b.order, a.order));
        return list;
    }

    /** A user's comments on books, newest first. */
    synchronized List<Comment> commentsOf(int userId) {
        List<Comment> list = new ArrayList<>();
        for (List<Comment> book : byBook.values())
            for (Comment c : book)
                if (c.user.userId == userId)
                    list.add(c);
        list.sort((a, b) -> Long.compare(b.order, a.order));
        return list;
    }

    /** model.json.result.CommentInfo */
    synchronized Map<String, Object> commentInfo(Comment c, ServerState.Account viewer) {
        return Json.obj("commentId", c.id, "nickname", c.user.nickname, "isAuthor", false, "comment", c.content,
                "userHeadImage", c.user.userImage, "isTop", false, "isTip", false, "isHighLight", false, "tipTadou", 0,
                "submitDate", c.date, "zanCount", c.likes.size(), "replyCount", c.replies.size(),
                "zanStatus", viewer != null && c.likes.contains(viewer.userId),
                "userId", String.valueOf(c.user.userId), "isLoginUser", viewer != null && viewer.userId == c.user.userId);
    }

    /** model.json.result.CommentReplyInfo */
    synchronized Map<String, Object> replyInfo(Comment c, ServerState.Account viewer) {
        return Json.obj("id", c.id, "nickname", c.user.nickname, "isAuthor", false, "content", c.content,
                "userHeadImage", c.user.userImage, "submitDate", c.date, "zanCount", c.likes.size(),
                "zanStatus", viewer != null && c.likes.contains(viewer.userId),
                "userId", String.valueOf(c.user.userId), "isLoginUser", viewer != null && viewer.userId == c.user.userId);
    }

    /** model.json.result.CommentMyInfo: the comment and its book */
    synchronized Map<String, Object> myCommentInfo(Comment c, ServerState.Account viewer) {
        Map<String, Object> info = commentInfo(c, viewer);
        SampleBooks.Book book = SampleBooks.byId(c.bookId);
        info.put("bookId", c.bookId);
        if (book != null) {
            List<Object> tags = new ArrayList<>();
            for (String label : book.labels)
                tags.add(Json.obj("name", label));
            info.put("bookTitle", book.title);
            info.put("author", book.author);
            info.put("coverImage", "");
            info.put("numOfChars", String.valueOf(book.wordCount()));
            info.put("tags", tags);
        }
        return info;
    }
}
