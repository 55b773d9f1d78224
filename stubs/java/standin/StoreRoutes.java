package standin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The requests of the book store, answered from {@link SampleBooks}: the book page, adding a book to
 * the shelf, search (default word, hot words, suggestions, results), category filters and lists,
 * the label filters and the label book-list page, recommend votes, the reader's vote and reward
 * pages, the share text, the recharge page and the charges (QQ wallet, Alipay, WeChat pay, month
 * subscription: always unpaid). Search really matches titles and authors; categories and labels
 * really filter; the book page previews the comments posted on it.
 */
final class StoreRoutes {
    static final int OK = StartRoutes.OK;
    static final int SESSION_LOST = StartRoutes.SESSION_LOST;
    /** A payment that was not made. */
    static final int UNPAID = ListsRoutes.UNPAID;
    /** Books per page of search results and category lists. */
    static final int PAGE_SIZE = 10;
    /** Votes each reader may give in a day. */
    static final int DAILY_VOTES = 3;
    /** The recharge choices (yuan), and tadou per yuan. */
    static final int[] RECHARGE_YUAN = {10, 30, 50};
    static final int TADOU_PER_YUAN = 100;
    /** Label book-list page path (the tag URLs the label filter hands out). */
    static final String LABEL_PAGE = "/android/qingmeng/label/books";

    private StoreRoutes() {
    }

    static void addTo(StandInServer server) {
        final ServerState state = server.state;
        /** votes given per book, and votes left per user today */
        final Map<String, Integer> bookVotes = new ConcurrentHashMap<>();
        final Map<Integer, Integer> votesLeft = new ConcurrentHashMap<>();

        // 书籍详情
        server.route("/ci/qingmeng/book/info/", r -> {
            SampleBooks.Book book = SampleBooks.byId(r.param("book_id", ""));
            if (book == null)
                return Reply.json(Json.result(178, "书籍不存在", null));
            ListsRoutes lists = ListsRoutes.of(server);
            return Reply.json(Json.result(OK, "", bookInfo(book, bookVotes.getOrDefault(book.id, 0),
                    lists.preview(book.id, state.bySession(r.sessionId())), lists.comments(book.id, false).size())));
        });

        // 加入书架
        server.route("/api4/add_favorite/", r -> {
            ServerState.Account account = state.bySession(r.sessionId());
            if (account == null)
                return new Xml(SESSION_LOST, "请重新登录").reply();
            SampleBooks.Book book = SampleBooks.byId(r.param("book_id", ""));
            if (book == null)
                return new Xml(101, "书籍不存在").reply();
            // 记入我的书单，新加的在前
            synchronized (account) {
                List<String> favorites = SpaceRoutes.progress(server, account).favorites;
                favorites.remove(book.id);
                favorites.add(0, book.id);
            }
            Xml xml = new Xml(OK, "");
            xml.leaf("bookId", book.id).leaf("bookName", book.title).leaf("bookAuthor", book.author)
                    .leaf("bookCoverPicUrl", "").leaf("bookStatus", book.status == 0)
                    .leaf("chapterTotalSize", book.chapters.size()).leaf("bookTotalSize", book.wordCount())
                    .leaf("canRead", 1);
            return xml.reply();
        });

        // 搜索：热门词和标签
        server.route("/ci/search/index", r -> {
            List<String> words = new ArrayList<>();
            for (SampleBooks.Book b : SampleBooks.all())
                words.add(b.title);
            words.add(SampleBooks.all().get(0).author);
            List<Object> tags = new ArrayList<>();
            for (String label : SampleBooks.allLabels())
                tags.add(label(label));
            return Reply.json(Json.result(OK, "", Json.obj("hotWord", String.join("/", words),
                    "highlightWord", words.get(0), "tags", tags)));
        });

        // 搜索联想：书名、作者、标签
        server.route("/ci/search/lenovo", r -> {
            String word = r.param("searchContent", r.param("searchcontent", "")).trim();
            List<Object> tips = new ArrayList<>();
            if (!word.isEmpty()) {
                for (SampleBooks.Book b : SampleBooks.all()) {
                    if (b.title.contains(word))
                        tips.add(Json.obj("name", b.title, "type", 3));
                }
                List<String> authors = new ArrayList<>();
                for (SampleBooks.Book b : SampleBooks.all()) {
                    if (b.author.contains(word) && !authors.contains(b.author)) {
                        authors.add(b.author);
                        tips.add(Json.obj("name", b.author, "type", 1));
                    }
                }
                for (String label : SampleBooks.allLabels()) {
                    if (label.contains(word))
                        tips.add(Json.obj("name", label, "type", 2, "id", label, "url", labelUrl(label)));
                }
            }
            return Reply.json(Json.result(OK, "", Json.obj("searchLeno", tips)));
        });

        // 搜索结果（按书名、作者匹配，分页）
        server.route("/ci/search/result", r -> {
            String word = r.param("searchcontent", "");
            int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
            List<SampleBooks.Book> found = SampleBooks.search(word);
            List<Object> books = new ArrayList<>();
            for (SampleBooks.Book b : page(found, page))
                books.add(Json.obj("bookId", b.id, "name", b.title, "author", b.author,
                        "categoryName", b.categoryName, "description", b.intro, "picUrl", "",
                        "weekPop", ""));
            return Reply.json(Json.result(OK, "", Json.obj("books", books, "tip", word)));
        });

        // 分类筛选项：三级分类（这个分类下的子分类）、活动、完结状态、排序
        server.route("/ci/categories/filter/", r -> {
            String categoryId = r.param("categoryid", "");
            List<Object> third = new ArrayList<>();
            third.add(Json.obj("id", "0", "name", "全部"));
            List<String> seen = new ArrayList<>();
            for (SampleBooks.Book b : SampleBooks.inCategory(categoryId, null)) {
                if (!seen.contains(b.subCategoryId)) {
                    seen.add(b.subCategoryId);
                    third.add(Json.obj("id", b.subCategoryId, "name", b.subCategoryName));
                }
            }
            return Reply.json(Json.result(OK, "", Json.obj(
                    "thirdCategory", third,
                    "activityType", Arrays.asList(Json.obj("id", "0", "name", "全部")),
                    "bookStatus", Arrays.asList(Json.obj("id", "0", "name", "全部"),
                            Json.obj("id", "1", "name", "连载"), Json.obj("id", "2", "name", "完结")),
                    "sortType", Arrays.asList(Json.obj("id", "0", "name", "人气"),
                            Json.obj("id", "1", "name", "字数")))));
        });

        // 分类书籍列表（按子分类、完结状态筛选，按人气或字数排序，分页）
        server.route("/ci/categories/list/", r -> {
            List<SampleBooks.Book> books = new ArrayList<>(SampleBooks.inCategory(r.param("categoryid", ""),
                    r.param("thirdcategory", "0")));
            String status = r.param("bookstatus", "0");
            books.removeIf(b -> ("1".equals(status) && b.status != 0) || ("2".equals(status) && b.status != 1));
            if ("1".equals(r.param("sorttype", "0")))
                books.sort(Comparator.comparingInt(SampleBooks.Book::wordCount).reversed());
            else
                books.sort(Comparator.comparingInt((SampleBooks.Book b) -> bookVotes.getOrDefault(b.id, 0)).reversed());
            int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
            List<Object> list = new ArrayList<>();
            for (SampleBooks.Book b : page(books, page))
                list.add(Json.obj("bookId", b.id, "title", b.title, "authors", b.author, "intro", b.intro,
                        "numOfPopularity", String.valueOf(bookVotes.getOrDefault(b.id, 0)),
                        "numOfChars", String.valueOf(b.wordCount()), "tags", String.join(" ", b.labels),
                        "coverImage", ""));
            return Reply.json(Json.result(OK, "", Json.obj("books", list)));
        });

        // 标签筛选项
        server.route("/ci/qingmeng/category/filter", r -> {
            List<Object> hot = new ArrayList<>();
            List<Object> common = new ArrayList<>();
            List<String> labels = SampleBooks.allLabels();
            for (int i = 0; i < labels.size(); i++)
                (i < 3 ? hot : common).add(label(labels.get(i)));
            return Reply.json(Json.result(OK, "", Json.obj(
                    "hotTags", hot, "commonTags", common,
                    "bookStatus", Arrays.asList(Json.obj("id", "1", "name", "连载"), Json.obj("id", "2", "name", "完结")),
                    "updateTime", Arrays.asList(Json.obj("id", "3", "name", "三日内")),
                    "words", Arrays.asList(Json.obj("id", "1", "name", "30万字以下"), Json.obj("id", "2", "name", "30万字以上")),
                    "sortType", Arrays.asList(Json.obj("id", "1", "name", "按人气"), Json.obj("id", "2", "name", "按字数")))));
        });

        // 标签书单网页：带上全部所选标签的书，可按完结状态筛选，按人气或字数排序
        server.route(LABEL_PAGE, r -> {
            List<String> labels = new ArrayList<>();
            for (String l : r.param("tags", r.param("tag", "")).split(","))
                if (!l.trim().isEmpty())
                    labels.add(l.trim());
            List<SampleBooks.Book> books = new ArrayList<>(SampleBooks.withLabels(labels));
            String status = r.param("bookstatus", "");
            books.removeIf(b -> ("1".equals(status) && b.status != 0) || ("2".equals(status) && b.status != 1));
            if ("2".equals(r.param("sorttype", "1")))
                books.sort(Comparator.comparingInt(SampleBooks.Book::wordCount).reversed());
            StringBuilder body = new StringBuilder("<ul>");
            for (SampleBooks.Book b : books) {
                body.append("<li><a href=\"tadu:bookinfo/").append(b.id).append("\">").append(b.title)
                        .append("</a> ").append(b.author);
                for (String l : b.labels) // each label links the label's own list page
                    body.append(" <a href=\"").append(server.baseUrl()).append(labelUrl(l)).append("\">").append(l)
                            .append("</a>");
                body.append("</li>");
            }
            body.append("</ul>");
            if (books.isEmpty())
                body.append("<p>没有符合条件的书</p>");
            String title = labels.isEmpty() ? "全部作品" : String.join("、", labels);
            return Reply.html(StartRoutes.page(title, body.toString()));
        });

        // QQ 钱包充值：这里不能付款，永远答未支付（不带消息，由 app 提示支付失败）
        server.route("/ci/recharge/qq/wallet", r -> Reply.json(Json.result(UNPAID, "", null)));

        // 支付宝充值（包月页的支付宝）：同样永远未支付
        server.route("/ci/chargeAjax/alipay", r -> Reply.json(Json.result(UNPAID, "", null)));

        // 微信支付：这里不能付款，答未支付，app 显示这条消息
        server.route("/api4/wxPay/", r -> new Xml(UNPAID, "未支付：这里不能付款").reply());

        // 包月订阅：没有付款就没有订阅，答余额不足并给出充值页
        server.route("/api4/zone_subscribe/", r -> {
            if (state.bySession(r.sessionId()) == null)
                return new Xml(SESSION_LOST, "请重新登录").reply();
            return new Xml(UNPAID, "余额不足，请先充值").leaf("rechargeUrl", "/android/recharge_type/").reply();
        });

        // 充值页：余额和各种充值方式的链接，每种都答未支付
        server.route("/android/recharge_type/", r -> {
            ServerState.Account account = state.bySession(r.sessionId());
            if (account == null)
                return Reply.html(StartRoutes.page("充值", "<p>请先登录</p>"));
            StringBuilder body = new StringBuilder("<p>塔豆：" + account.tadou + "</p><ul>");
            for (int yuan : RECHARGE_YUAN) {
                String button = URLEncoder.encode(yuan + "元", StandardCharsets.UTF_8.name());
                String json = URLEncoder.encode("{\"money\":" + yuan + "}", StandardCharsets.UTF_8.name());
                body.append("<li>").append(yuan).append("元 = ").append(yuan * TADOU_PER_YUAN).append("塔豆 ")
                        .append(payLink("alipay/" + URLEncoder.encode("money=" + yuan, StandardCharsets.UTF_8.name()) + "/" + button, "支付宝"))
                        .append(payLink("qqWalletPayment/" + yuan + "/" + button + "/" + json, "QQ钱包"))
                        .append(payLink("cupWeChatPayment/" + yuan + "/" + button + "/" + json, "微信支付"))
                        .append("</li>");
            }
            return Reply.html(StartRoutes.page("充值", body.append("</ul>").toString()));
        });

        // 分享一本书的文字：code 200，message 里是书名和简介
        server.route("/ci/book/info/share/", r -> {
            SampleBooks.Book book = SampleBooks.byId(r.param("book_id", ""));
            if (book == null)
                return Reply.json(Json.result(101, "书籍不存在", null));
            return Reply.json(Json.result(200, book.intro, null));
        });

        // 推荐票：查询自己的票数、给书投票
        server.route("/android/qingMengVote/votes/", r -> {
            ServerState.Account account = state.bySession(r.sessionId());
            if ("yes".equals(r.param("explain")))
                return Reply.html(StartRoutes.page("推荐票说明", "<p>每天可以投 " + DAILY_VOTES + " 张推荐票。</p>"));
            if (account == null)
                return Reply.json(Json.write(Json.obj("status", SESSION_LOST, "msg", "请先登录")));
            int left = votesLeft.getOrDefault(account.userId, DAILY_VOTES);
            if ("yes".equals(r.param("add"))) {
                int count = Integer.parseInt(r.param("count", "0"));
                SampleBooks.Book book = SampleBooks.byId(r.param("bookId", ""));
                if (book == null)
                    return Reply.json(Json.write(Json.obj("status", 501, "msg", "书籍不存在")));
                if (count <= 0 || count > left)
                    return Reply.json(Json.write(Json.obj("status", 502, "msg", "推荐票不足")));
                votesLeft.put(account.userId, left - count);
                bookVotes.merge(book.id, count, Integer::sum);
                return Reply.json(Json.write(Json.obj("status", OK, "msg", "投票成功")));
            }
            return Reply.json(Json.write(Json.obj("hasVotes", left > 0, "voteCount", left, "totalCount", DAILY_VOTES)));
        });

        // 阅读器菜单的投票页：这本书的票数和自己今天剩下的票
        server.route("/book/vote/", r -> {
            SampleBooks.Book book = SampleBooks.byId(r.param("bookId", ""));
            if (book == null)
                return Reply.html(StartRoutes.page("投票", "<p>书籍不存在</p>"));
            ServerState.Account account = state.bySession(r.sessionId());
            String mine = account == null ? "<p>请先登录</p>"
                    : "<p>今天还有 " + votesLeft.getOrDefault(account.userId, DAILY_VOTES) + " 张推荐票</p>";
            return Reply.html(StartRoutes.page("投票", "<p>" + book.title + "：" + bookVotes.getOrDefault(book.id, 0)
                    + " 张推荐票</p>" + mine));
        });

        // 阅读器菜单的打赏页：打赏要用塔豆，显示余额和充值入口
        server.route("/book/reward/", r -> {
            SampleBooks.Book book = SampleBooks.byId(r.param("bookId", ""));
            if (book == null)
                return Reply.html(StartRoutes.page("打赏", "<p>书籍不存在</p>"));
            ServerState.Account account = state.bySession(r.sessionId());
            String mine = account == null ? "<p>请先登录</p>"
                    : "<p>塔豆余额：" + account.tadou + "</p><p><a href=\"/android/recharge_type/\">充值</a></p>";
            return Reply.html(StartRoutes.page("打赏", "<p>打赏《" + book.title + "》的作者" + book.author + "</p>" + mine));
        });
    }

    static Map<String, Object> bookInfo(SampleBooks.Book b, int votes, List<Object> comments, int commentCount) {
        List<Object> tags = new ArrayList<>();
        for (String l : b.labels)
            tags.add(label(l));
        List<Object> recommend = new ArrayList<>();
        for (SampleBooks.Book other : SampleBooks.all())
            if (!other.id.equals(b.id))
                recommend.add(Json.obj("bookId", other.id, "title", other.title));
        return Json.obj(
                "bookInfo", Json.obj("bookId", b.id, "title", b.title, "authors", b.author,
                        "categoryName", b.subCategoryName, "coverImage", "", "numOfChars", String.valueOf(b.wordCount()),
                        "intro", b.intro, "bookPartsCount", String.valueOf(b.chapters.size()),
                        "newPartUpdateDate", b.chapters.get(b.chapters.size() - 1).title,
                        "isSerial", b.status == 0, "isCategory270", true, "totalView", "0", "commentCount", String.valueOf(commentCount)),
                "commentsObject", Json.obj("commentList", comments),
                "bookList", recommend,
                "relatedBooksList", new ArrayList<>(),
                "tagList", tags,
                "moreCategory", labelUrl(b.labels.get(0)),
                "votesCount", String.valueOf(votes));
    }

    static String payLink(String path, String text) {
        return "<a href=\"" + StartRoutes.LINK + path + "\">" + text + "</a> ";
    }

    static Map<String, Object> label(String name) {
        return Json.obj("id", name, "name", name, "tagUrl", labelUrl(name));
    }

    static String labelUrl(String label) {
        try {
            return LABEL_PAGE + "?tag=" + URLEncoder.encode(label, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return LABEL_PAGE;
        }
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }
}
