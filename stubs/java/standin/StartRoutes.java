package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The requests of the program start and the home tabs: anonymous registration and re-login, the
 * splash logos, the update check, push settings, user info, month-pay status (always unpaid: no
 * payment can be made here), the default search word and the tab pages.
 */
final class StartRoutes {
    /** Status codes the app's tasks test: 100 OK, 152 session lost, 101 refused. */
    static final int OK = 100;
    static final int SESSION_LOST = 152;
    static final int REFUSED = 101;
    /** Growth points of one daily task. */
    static final int GROWTH_REWARD = 10;
    /** The 包月 page's link to the month-pay sheet (the page bridge's showBorrowCardBuyBottomDialog), 15 yuan. */
    static final String MONTH_PAY_SHEET = "<p><a href=\"javascript:TaduNative.showBorrowCardBuyBottomDialog("
            + "'{money:15,isShowWechat:0,isShowAliPay:0,isShowQQPay:0}')\">开通包月</a></p>";
    /** The scheme of the app's own links in the pages (view.browser.UrlSchemeHandler reads them). */
    static final String LINK = "tadu:";

    private StartRoutes() {
    }

    static void addTo(StandInServer server) {
        final ServerState state = server.state;

        // 匿名注册：每台设备（uuid）一个游客账号，每次开新会话
        server.route("/api4/register_new/", r -> {
            ServerState.Account account = state.registerGuest(r.header("uuid"));
            return loginInfo(account, state.openSession(account));
        });

        // 账号登录（重新登录）
        server.route("/api4/login_new/", r -> {
            ServerState.Account account = state.account(r.param("username"));
            if (account == null || !passwordMatches(account, r.param("password")))
                return new Xml(REFUSED, "用户名或密码错误").reply();
            return loginInfo(account, state.openSession(account));
        });

        // 闪屏广告：一张在投的图，点开下载应用（交给下载服务）
        server.route("/api4/get_loading_logo_list/", r -> {
            long now = System.currentTimeMillis();
            return new Xml(OK, "").open("infos").element("loadingLogoInfo", Json.obj(
                    "logoName", "standin_logo.png",
                    "logoUrl", server.baseUrl() + "/standin/logo.png",
                    "logoStartTime", now - 86400000L,
                    "logoStopTime", now + 30 * 86400000L,
                    "logoDisplayTime", 3000,
                    "visitLink", "tadu:downloaddApp/" + server.baseUrl() + "/download/standin-app.apk")).close("infos").reply();
        });
        // 闪屏图：一块纯色
        server.route("/standin/logo.png", r -> {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(0x2e7d32));
            g.fillRect(0, 0, 48, 80);
            g.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return new Reply(200, "image/png", out.toByteArray());
        });

        // 检查更新
        server.route("/api4/update/", r -> {
            Xml xml = new Xml(OK, "");
            String latest = state.latestVersion;
            if (latest != null)
                xml.leaf("updateVersion", latest).leaf("forceUpdate", "false")
                        .leaf("updateInfo", "新版本 " + latest).leaf("src", server.baseUrl() + "/download/app-" + latest + ".apk");
            return xml.reply();
        });

        // 安装包下载：检查更新给出的 /download/app-版本.apk
        server.routePrefix("/download/", r -> new Reply(200, "application/vnd.android.package-archive", apkBytes()));

        // 用户空间（我的页）
        server.route("/ci/space/userSpace", r -> {
            ServerState.Account account = state.bySession(r.sessionId());
            if (account == null)
                return Reply.json(Json.result(SESSION_LOST, "请重新登录", null));
            return Reply.json(Json.result(OK, "", userInfo(account, SpaceRoutes.progress(server, account))));
        });

        // 包月：checkBaoYue 查询状态，否则为包月页
        server.route("/android/qingMengBaoYue/subscribe/", r -> {
            ServerState.Account account = state.bySession(r.sessionId());
            String expire = account == null ? null : account.monthPayExpireDate;
            if ("true".equals(r.param("checkBaoYue")))
                return Reply.json(Json.write(Json.obj("isBaoYue", expire != null,
                        "expireDate", expire == null ? "" : expire)));
            return Reply.html(page("包月", expire == null
                    ? "<p>包月未开通</p><p>此处不能支付。</p>" + MONTH_PAY_SHEET : "<p>" + expire + "到期</p>"));
        });

        // 搜索框默认词
        server.route("/ci/defaultWord/getRandomWord", r -> Reply.json(Json.result(OK, "",
                Json.obj("defaultWord", state.nextSearchWord(), "defaultLinkTitle", "", "defaultLink", ""))));

        // 推送设置：按用户保存
        StandInServer.Route pushSettings = r -> {
            ServerState.Account account = state.bySession(r.sessionId());
            if (account == null)
                return Reply.json(Json.result(SESSION_LOST, "请重新登录", null));
            synchronized (account) {
                for (Map.Entry<String, String> e : r.params.entrySet())
                    account.pushSettings.put(e.getKey(), e.getValue());
                return Reply.json(Json.result(OK, "", new java.util.LinkedHashMap<String, Object>(account.pushSettings)));
            }
        };
        server.route("/ci/push/setting", pushSettings);
        server.routePrefix("/ci/push/", pushSettings);

        // 每日登录领成长值（任务 7）：每个用户每天一次
        server.route("/ci/user/growth/reward", r -> {
            ServerState.Account account = state.bySession(r.sessionId());
            if (account == null)
                return Reply.json(Json.result(SESSION_LOST, "请重新登录", null));
            String today = java.time.LocalDate.now().toString();
            synchronized (account) {
                if (today.equals(account.rewardTasks.get(r.param("task_id", ""))))
                    return Reply.json(Json.result(REFUSED, "今天已经领过了", null));
                account.rewardTasks.put(r.param("task_id", ""), today);
                account.score += GROWTH_REWARD;
                return Reply.json(Json.result(OK, "", Json.obj("score", account.score)));
            }
        });

        // 云书架备份：记下书架上的书和阅读进度
        server.route("/ci/cloudBookShelf/backup", r -> {
            ServerState.Account account = state.bySession(r.sessionId());
            if (account == null)
                return Reply.json(Json.result(SESSION_LOST, "请重新登录", null));
            synchronized (account) {
                account.cloudBookShelf = r.param("cloudBookShelfList", "[]");
            }
            return Reply.json(Json.result(OK, "", null));
        });

        // 域名解析（HostService）：这里只认得本机
        server.route("/d", r -> new Reply(200, "text/plain; charset=utf-8",
                "localhost".equals(r.param("dn")) ? server.host() : ""));

        // 首页各标签的网页
        server.route("/android/qingmeng/index/", r -> Reply.html(page("书城",
                "<h3>本周推荐</h3><ul>" + bookItems() + "</ul>")));
        server.route("/android/category/", r -> Reply.html(page("分类", categoryItems()
                + "<p><a href=\"" + LINK + "roletribe\">角色部落</a></p>")));
        server.route("/android/cloudBookShelfAction/", r -> {
            ServerState.Account account = state.bySession(r.sessionId());
            return Reply.html(page("云书架", account == null ? "<p>请先登录</p>" : "<p>云书架是空的</p>"));
        });
    }

    /** The app sends the password as Base64 of the password followed by "bookhub" (common.util.ByteCipher). */
    static boolean passwordMatches(ServerState.Account account, String sent) {
        if (sent == null)
            return false;
        String expected = java.util.Base64.getEncoder().encodeToString(
                (account.password + "bookhub").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return sent.equals(expected);
    }

    static Reply loginInfo(ServerState.Account account, String sessionId) {
        return new Xml(OK, "").element("userInfo", Json.obj(
                "username", account.username,
                "password", account.password,
                "serialNumber", String.valueOf(account.userId),
                "nickname", account.nickname,
                "sessionId", sessionId,
                "myAccountURL", "/android/account/",
                "freePeriodDays", account.freePeriodDays,
                "isShowFreePeriodDialog", account.freePeriodDays > 0 ? 1 : 0))
                .open("tabInfoList")
                .element("tabInfo", Json.obj("id", 1, "title", "分类", "tabUrl", "/android/category/?v=1"))
                .element("tabInfo", Json.obj("id", 2, "title", "收藏", "tabUrl", "/android/myFavorite/?v=1"))
                .close("tabInfoList").reply()
                .header("Set-Cookie", "sessionid=" + sessionId + "; Path=/");
    }

    /**
     * model.json.result.UserInfoResult. The level is the account's or the one its growth reached,
     * whichever is higher; the level-up prompt is asked for while that level's reward is not taken.
     */
    static Map<String, Object> userInfo(ServerState.Account a, SpaceRoutes.Progress p) {
        int level = Math.max(a.level, SpaceRoutes.level(p.growth));
        return Json.obj(
                "userMap", Json.obj(
                        "nickName", a.nickname,
                        "tadou", a.tadou,
                        "taquan", a.taquan,
                        "userImage", a.userImage,
                        "userStatus", a.member ? 1 : 0,
                        "vipLevel", a.vipLevel,
                        "userId", a.userId,
                        "growUpLev", level,
                        "showGrowDialog", level > 1 && !p.levelRewardsTaken.contains(level) ? 1 : 0,
                        "score", a.score),
                "lastUnreadMessageTime", newestMessageTime(a, p));
    }

    /** The time (yyyy-MM-dd HH:mm:ss) of the newest message held for the user; empty while none. */
    static String newestMessageTime(ServerState.Account a, SpaceRoutes.Progress p) {
        String newest = "";
        synchronized (a) {
            for (String[] m : p.messages) {
                if (m[0].compareTo(newest) > 0)
                    newest = m[0];
            }
        }
        return newest;
    }

    /** Bytes standing for an installer package (not a real one). */
    static byte[] apkBytes() {
        byte[] body = new byte[30000];
        for (int i = 0; i < body.length; i++)
            body[i] = (byte) (i * 13);
        return body;
    }

    /** The sample books, each with its book page and comment-writing links. */
    static String bookItems() {
        StringBuilder sb = new StringBuilder();
        for (SampleBooks.Book b : SampleBooks.all())
            sb.append("<li><a href=\"").append(LINK).append("bookinfo/").append(b.id).append("\">").append(b.title)
                    .append("</a> ").append(b.author).append(" <a href=\"").append(LINK).append("sendcomment/")
                    .append(b.id).append("\">写书评</a></li>");
        return sb.toString();
    }

    /** The sample books' categories, each with its sub categories. */
    static String categoryItems() throws java.io.UnsupportedEncodingException {
        Map<String, List<SampleBooks.Book>> byCategory = new java.util.LinkedHashMap<>();
        for (SampleBooks.Book b : SampleBooks.all())
            byCategory.computeIfAbsent(b.categoryId, k -> new ArrayList<>()).add(b);
        StringBuilder sb = new StringBuilder("<ul>");
        for (List<SampleBooks.Book> books : byCategory.values()) {
            SampleBooks.Book first = books.get(0);
            String name = java.net.URLEncoder.encode(first.categoryName, "UTF-8");
            sb.append("<li><a href=\"").append(LINK).append("turntocategory/").append(first.categoryId).append('/')
                    .append(name).append("\">").append(first.categoryName).append("</a>");
            List<String> seen = new ArrayList<>();
            for (SampleBooks.Book b : books) {
                if (seen.contains(b.subCategoryId))
                    continue;
                seen.add(b.subCategoryId);
                sb.append(" <a href=\"").append(LINK).append("turntosubcategory/").append(b.categoryId).append('/')
                        .append(name).append('/').append(b.subCategoryId).append('/')
                        .append(java.net.URLEncoder.encode(b.subCategoryName, "UTF-8")).append("\">")
                        .append(b.subCategoryName).append("</a>");
            }
            sb.append("</li>");
        }
        return sb.append("</ul>").toString();
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }
}
