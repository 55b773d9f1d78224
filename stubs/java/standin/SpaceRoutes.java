package standin;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The requests of the user's own pages: the task centre (task lists by type, claiming a finished
 * task's reward), the daily check-in (the week's days, today's check-in, filling a missed day for
 * tadou, the full-week gift), the points summary, history and mall, the growth levels and their
 * rewards, the user spaces and reading lists, the account page, the messages and the pulled push
 * list, and the role pictures (placeholder images made here). Each user's tasks, check-in days,
 * points, growth and level are kept in {@link Progress}.
 */
public final class SpaceRoutes {
    static final int OK = StartRoutes.OK;
    static final int SESSION_LOST = StartRoutes.SESSION_LOST;
    static final int REFUSED = StartRoutes.REFUSED;
    /** fillCheck: not enough tadou */
    static final int LACK_TADOU = 141;
    /** tadou a missed day costs, tadou a check-in gives */
    static final int FILL_COST = 10;
    static final int CHECKIN_TADOU = 5;
    /** growth value each level needs */
    static final int[] LEVEL_GROWTH = {0, 0, 100, 300, 600, 1000, 2000};

    /** What one user has done. */
    public static final class Progress {
        /** task id -> 0 claimable, 1 to do, 2 claimed (daily tasks: of today; weekly: of this week) */
        final Map<Integer, Integer> taskStatus = new LinkedHashMap<>();
        String taskDay = "";
        String taskWeek = "";
        final Set<LocalDate> checkIns = new LinkedHashSet<>();
        /** the Monday of the week whose gift was taken */
        LocalDate giftWeek;
        int growth;
        final Set<Integer> levelRewardsTaken = new LinkedHashSet<>();
        final List<Map<String, Object>> scoreRecords = new ArrayList<>();
        /** books read, latest first (ids of SampleBooks) */
        public final List<String> readBooks = new ArrayList<>();
        /** comments written: book id and text */
        public final List<String[]> comments = new ArrayList<>();
        /** books kept in the user's favourites (ids of SampleBooks) */
        public final List<String> favorites = new ArrayList<>();
        /** role pictures liked */
        final Set<String> likedRoles = new LinkedHashSet<>();
        /** messages to the user: time (yyyy-MM-dd HH:mm:ss), title, text, link; only tests add them */
        public final List<String[]> messages = new ArrayList<>();
    }

    /** One role picture; the image is a plain placeholder made here. */
    static final class Role {
        final String id, categoryId, name, bookId, intro;

        Role(String id, String categoryId, String name, String bookId, String intro) {
            this.id = id;
            this.categoryId = categoryId;
            this.name = name;
            this.bookId = bookId;
            this.intro = intro;
        }
    }

    /** The screen the account page's 我的评论 opens through the page bridge. */
    static final String MY_COMMENTS = "com.tallatix.android.view.listPage.BookMyCommentActivity";

    static final String[] CATEGORIES = {"情感本原", "逻辑本质", "生活模式", "宇宙洪荒"};
    static final List<Role> ROLES = new ArrayList<>();

    static {
        String[] names = {"星海旅人", "图书馆员", "雨夜的猫", "白鸟", "灯塔守望者", "炼金学徒", "流浪剑士",
                "机械少女", "老船长", "占星师", "花店店主", "夜行列车长", "风之子", "冰原猎人"};
        for (int i = 0; i < names.length; i++)
            ROLES.add(new Role(String.valueOf(1001 + i), String.valueOf(i % CATEGORIES.length + 1), names[i],
                    "", "角色「" + names[i] + "」的介绍。"));
    }

    /**
     * The progress the stand-in keeps for a user: the chapter, comment and favourite requests fill
     * its reading records, comments and favourites; tests add messages here.
     */
    static final Map<StandInServer, Map<String, Progress>> PROGRESS_OF_SERVER = new java.util.WeakHashMap<>();

    public static Progress progress(StandInServer server, ServerState.Account account) {
        Map<String, Progress> map;
        synchronized (PROGRESS_OF_SERVER) {
            map = PROGRESS_OF_SERVER.get(server);
        }
        return progressOf(map, account);
    }

    static Progress progressOf(Map<String, Progress> progress, ServerState.Account account) {
        synchronized (progress) {
            Progress p = progress.get(account.username);
            if (p == null) {
                p = new Progress();
                progress.put(account.username, p);
            }
            return p;
        }
    }

    /** One task as the task centre lists it: type 0 daily, 1 growth, 2 weekly. */
    static final class TaskDef {
        final int id, type, tadou, growth;
        final String name, vice;

        TaskDef(int id, int type, String name, String vice, int tadou, int growth) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.vice = vice;
            this.tadou = tadou;
            this.growth = growth;
        }
    }

    static final List<TaskDef> TASKS = new ArrayList<>();

    static {
        TASKS.add(new TaskDef(7, 0, "每日登录", "每天登录即可领取", 2, 10));
        TASKS.add(new TaskDef(15, 0, "每日签到", "到签到页签到一次", 3, 10));
        TASKS.add(new TaskDef(8, 0, "分享一本书", "把喜欢的书分享给朋友", 5, 10));
        TASKS.add(new TaskDef(22, 1, "新手礼包", "新用户专享", 20, 50));
        TASKS.add(new TaskDef(1, 1, "绑定手机", "绑定手机号，账号更安全", 10, 50));
        TASKS.add(new TaskDef(5, 1, "完善资料", "填写昵称、生日和性别", 10, 50));
        TASKS.add(new TaskDef(25, 2, "本周签到 5 天", "签到满 5 天可领取", 20, 100));
    }

    private SpaceRoutes() {
    }

    static void addTo(StandInServer server) {
        final ServerState state = server.state;
        final Map<String, Progress> progress = new LinkedHashMap<>();
        synchronized (PROGRESS_OF_SERVER) {
            PROGRESS_OF_SERVER.put(server, progress);
        }

        // 任务页标签：有可领奖励的标签带红点，默认显示每日任务
        server.route("/ci/user/task/getTaskTab", r -> withUser(state, progress, r, (a, p) -> {
            List<Object> tabs = new ArrayList<>();
            int[] tabOfType = {1, 0, 2};
            for (TaskDef t : TASKS) {
                Integer tab = tabOfType[t.type];
                if (offered(state, t) && status(p, t, a) == 0 && !tabs.contains(tab))
                    tabs.add(tab);
            }
            return Json.result(OK, "", Json.obj("showTab", 1, "noFinishTaskTabs", tabs));
        }));

        // 任务列表：tasktype 0 每日、1 成长、2 每周
        server.route("/ci/user/task/getTaskList", r -> withUser(state, progress, r, (a, p) -> {
            int type = Integer.parseInt(r.param("tasktype", "0"));
            List<Object> list = new ArrayList<>();
            for (TaskDef t : TASKS) {
                if (t.type == type && offered(state, t))
                    list.add(task(t, status(p, t, a), p, a));
            }
            String key = type == 0 ? "userDateTasksList" : type == 1 ? "growthList" : "weekList";
            return Json.result(OK, "", Json.obj(key, list));
        }));

        // 领取任务奖励：只有完成了、还没领的任务能领
        server.route("/ci/user/task/add", r -> withUser(state, progress, r, (a, p) -> {
            TaskDef t = find(r.param("taskid", ""));
            if (t == null || !offered(state, t))
                return Json.result(REFUSED, "没有这个任务", null);
            int s = status(p, t, a);
            if (s == 2)
                return Json.result(REFUSED, "奖励已经领过了", null);
            if (s != 0)
                return Json.result(REFUSED, "任务还没有完成", null);
            p.taskStatus.put(t.id, 2);
            a.tadou += t.tadou;
            p.growth += t.growth;
            return Json.result(OK, "", Json.obj("tadou", t.tadou, "score", 0, "growth", t.growth));
        }));

        // 本周签到：同时记下今天的签到（今天已签过就不再记），刚签上时 messagePrompt 为 1
        server.route("/ci/user/checkin/weekData", r -> withUser(state, progress, r, (a, p) -> {
            LocalDate today = LocalDate.now();
            boolean signedNow = p.checkIns.add(today);
            if (signedNow)
                a.tadou += CHECKIN_TADOU;
            return Json.result(OK, "", week(p, signedNow ? 1 : 0));
        }));

        // 补签：只能补本周今天以前漏签的日子，每次花塔豆
        server.route("/ci/user/checkin/fillCheck", r -> withUser(state, progress, r, (a, p) -> {
            int day = Integer.parseInt(r.param("weekdaynum", "0"));
            LocalDate monday = monday();
            LocalDate date = monday.plusDays(day - 1);
            if (day < 1 || day > 7 || !date.isBefore(LocalDate.now()) || p.checkIns.contains(date))
                return Json.result(REFUSED, "这一天不能补签", null);
            if (a.tadou < FILL_COST)
                return Json.result(LACK_TADOU, "补签需要 " + FILL_COST + " 塔豆，塔豆不足", null);
            a.tadou -= FILL_COST;
            p.checkIns.add(date);
            return Json.result(OK, "", null);
        }));

        // 新人礼包：新手礼包任务的奖励领过以后不再给
        server.route("/ci/user/task/getNewUserTask", r -> withUser(state, progress, r, (a, p) -> {
            if (status(p, find("22"), a) == 2)
                return Json.result(REFUSED, "新人礼包已经领过了", null);
            return Json.result(OK, "", Json.obj("name", "新人礼包", "taquan", 20, "expire", 7, "score", 0,
                    "growth", 50, "books", new ArrayList<Object>()));
        }));

        // 签满一周的礼包：每周一次
        server.route("/ci/user/checkin/getGift", r -> withUser(state, progress, r, (a, p) -> {
            if (giftState(p) != 2)
                return Json.result(REFUSED, giftState(p) == 3 ? "礼包已经领过了" : "本周还没有签满", null);
            p.giftWeek = monday();
            a.taquan += 10;
            earn(p, a, "签到礼包", 20);
            p.growth += 50;
            return Json.result(OK, "", Json.obj("name", "签到礼包", "taquan", 10, "expire", 7, "score", 20,
                    "growth", 50, "books", new ArrayList<Object>()));
        }));

        addCreditsRoutes(server, state, progress);
        addSpaceRoutes(server, state, progress);
    }

    /** The points summary, history and mall, and the growth levels with their rewards. */
    static void addCreditsRoutes(final StandInServer server, final ServerState state, final Map<String, Progress> progress) {
        // 积分概况：这里的积分不过期
        server.route("/ci/exchange/userScore", r -> withUser(state, progress, r, (a, p) ->
                Json.result(OK, "", Json.obj("usablesocre", a.score, "expiringscore", 0, "expiringDate", ""))));

        // 积分收入明细，每页 10 条，最新的在前
        server.route("/ci/exchange/scoreIncomeList", r -> withUser(state, progress, r, (a, p) -> {
            int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
            List<Object> list = new ArrayList<>();
            for (int i = (page - 1) * 10; i < Math.min(page * 10, p.scoreRecords.size()); i++)
                list.add(p.scoreRecords.get(i));
            return Json.result(OK, "", Json.obj("hasNext", page * 10 < p.scoreRecords.size() ? 1 : 0,
                    "userScoreIncomeList", list));
        }));

        // 积分商城地址：一张本地的网页
        server.route("/ci/exchange/url", r -> withUser(state, progress, r, (a, p) ->
                Json.result(OK, "", Json.obj("url", server.baseUrl() + "/standin/mall.html"))));
        server.route("/standin/mall.html", r -> new Reply(200, "text/html; charset=utf-8",
                ("<html><head><title>积分商城</title></head><body><p>积分商城</p></body></html>")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8)));

        // 我的等级：各级所需成长值和奖励；status -1 未达到，0 可领，1 已领
        server.route("/ci/user/growth/levels", r -> withUser(state, progress, r, (a, p) -> {
            int level = level(p.growth);
            List<Object> levels = new ArrayList<>();
            for (int i = 1; i < LEVEL_GROWTH.length; i++) {
                int status = i > level ? -1 : p.levelRewardsTaken.contains(i) ? 1 : 0;
                levels.add(Json.obj("growthLevel", i, "growthValue", LEVEL_GROWTH[i], "status", status,
                        "tadou", levelTadou(i), "point", levelScore(i)));
            }
            int next = level + 1 < LEVEL_GROWTH.length ? LEVEL_GROWTH[level + 1] : 0;
            return Json.result(OK, "", Json.obj("growth", Json.obj("currentLevel", level,
                    "currentGrowthValue", p.growth, "nextGrowthValue", next, "levels", levels)));
        }));

        // 领取等级奖励：达到的等级每级一次
        server.route("/ci/user/growth/take", r -> withUser(state, progress, r, (a, p) -> {
            int level = Integer.parseInt(r.param("level", "0"));
            if (level < 1 || level > level(p.growth))
                return Json.result(REFUSED, "还没有达到这一等级", null);
            if (!p.levelRewardsTaken.add(level))
                return Json.result(REFUSED, "奖励已经领过了", null);
            // 等级列表的 tadou 字段，应用显示为塔券，记到塔券上
            a.taquan += levelTadou(level);
            earn(p, a, "Lv." + level + " 等级奖励", levelScore(level));
            return Json.result(OK, "", Json.obj("name", "Lv." + level + " 等级奖励", "tadou", levelTadou(level),
                    "score", levelScore(level), "books", new ArrayList<Object>()));
        }));
    }

    static int levelTadou(int level) {
        return level * 10;
    }

    static int levelScore(int level) {
        return level * 5;
    }

    /** Gives a user points and keeps the record the history lists. */
    public static void earn(Progress p, ServerState.Account a, String source, int score) {
        a.score += score;
        p.scoreRecords.add(0, Json.obj("source", source, "incomeDate", LocalDate.now().toString(), "score", "+" + score));
    }

    /** Gives a user growth (tests use it to reach a level). */
    public static void grow(Progress p, int growth) {
        p.growth += growth;
    }

    /** The user spaces, reading lists and role pictures. */
    static void addSpaceRoutes(final StandInServer server, final ServerState state, final Map<String, Progress> progress) {
        // 我的空间
        server.route("/ci/userSpace/mySpaces", r -> withUser(state, progress, r, (a, p) ->
                Json.result(OK, "", Json.obj("isEnd", true, "myCommentList", comments(a, p), "userMap", userMap(a, p)))));

        // 旧的个人空间（BaseBeen）
        server.route("/ci/userinfo/mySpace", r -> withUser(state, progress, r, (a, p) ->
                Json.result(OK, "", Json.obj("isEnd", true, "myCommentList", comments(a, p), "userMap", userMap(a, p)))));

        // 我的书单：网页，列出收藏的书
        server.route("/android/myFavorite/", r -> {
            ServerState.Account a = state.bySession(r.sessionId());
            StringBuilder html = new StringBuilder("<html><head><title>我的书单</title></head><body><h3>我的书单</h3>");
            if (a == null) {
                html.append("<p>请先登录</p>");
            } else {
                synchronized (a) {
                    Progress p = progressOf(progress, a);
                    if (p.favorites.isEmpty())
                        html.append("<p>还没有收藏的书</p>");
                    for (String id : p.favorites) {
                        SampleBooks.Book book = SampleBooks.byId(id);
                        if (book != null)
                            html.append("<p><a href=\"").append(StartRoutes.LINK).append("bookinfo/").append(book.id).append("\">")
                                    .append(book.title).append("</a> ").append(book.author).append("</p>");
                    }
                }
            }
            return Reply.html(html.append("</body></html>").toString());
        });

        // 我的账户：余额，修改密码、切换账号、积分商城、充值，我的评论（经网页桥 openActivity 打开）
        server.route("/android/account/", r -> {
            ServerState.Account a = state.bySession(r.sessionId());
            if (a == null)
                return Reply.html(StartRoutes.page("我的账户", "<p>请先登录</p>"));
            String link = StartRoutes.LINK;
            return Reply.html(StartRoutes.page("我的账户", "<p>" + a.nickname + "</p><p>塔豆：" + a.tadou
                    + "</p><p>塔券：" + a.taquan + "</p><ul>"
                    + "<li><a href=\"/android/recharge_type/\">充值</a></li>"
                    + "<li><a href=\"" + link + "openCredits\">积分商城</a></li>"
                    + "<li><a href=\"javascript:TaduNative.openActivity('" + MY_COMMENTS + "')\">我的评论</a></li>"
                    + "<li><a href=\"" + link + "changePassword\">修改密码</a></li>"
                    + "<li><a href=\"" + link + "switchUser\">切换账号</a></li></ul>"));
        });

        // 我的消息：发给这个用户的消息，新的在前
        server.route("/android/message/unread/", r -> {
            ServerState.Account a = state.bySession(r.sessionId());
            if (a == null)
                return Reply.html(StartRoutes.page("我的消息", "<p>请先登录</p>"));
            StringBuilder body = new StringBuilder("<ul>");
            synchronized (a) {
                List<String[]> messages = progressOf(progress, a).messages;
                for (int i = messages.size() - 1; i >= 0; i--) {
                    String[] m = messages.get(i);
                    body.append("<li><p>").append(m[1]).append(" ").append(m[0]).append("</p><p>").append(m[2]).append("</p></li>");
                }
                if (messages.isEmpty())
                    body.append("<li>没有新消息</li>");
            }
            return Reply.html(StartRoutes.page("我的消息", body.append("</ul>").toString()));
        });

        // 拉取推送：这个用户在 publicTime 之后的消息
        server.route("/api4/push/", r -> {
            ServerState.Account a = state.account(r.param("username"));
            if (a == null)
                return new Xml(SESSION_LOST, "请重新登录").reply();
            String since = r.param("publicTime", "");
            Xml xml = new Xml(OK, "").open("pushInfoList");
            synchronized (a) {
                for (String[] m : progressOf(progress, a).messages) {
                    if (m[0].compareTo(since) > 0)
                        xml.open("pushInfo").leaf("pushTime", m[0]).leaf("pushTitle", m[1]).leaf("pushInfo", m[2])
                                .leaf("pushUrl", m[3]).close("pushInfo");
                }
            }
            return xml.close("pushInfoList").reply();
        });

        // 他人的空间：最近在读前 3 本和评论；没有这个用户时 102
        server.route("/ci/userSpace/otherSpace", r -> {
            ServerState.Account other = byId(state, r.param("userId"));
            if (other == null)
                return Reply.json(Json.result(102, "用户不存在", null));
            synchronized (other) {
                Progress p = progressOf(progress, other);
                List<Object> books = readBooks(p, 1, 3);
                return Reply.json(Json.result(OK, "", Json.obj("books", books, "isEndBook", p.readBooks.size() <= 3,
                        "isEndComment", true, "myCommentList", comments(other, p), "userMap", userMap(other, p))));
            }
        });

        // 他人近期在读，每页 10 本
        server.route("/ci/userSpace/lastReading", r -> {
            ServerState.Account other = byId(state, r.param("userId"));
            if (other == null)
                return Reply.json(Json.result(102, "用户不存在", null));
            synchronized (other) {
                Progress p = progressOf(progress, other);
                int page = Math.max(1, Integer.parseInt(r.param("pageNO", "1")));
                return Reply.json(Json.result(OK, "", Json.obj("books", readBooks(p, page, 10),
                        "isEndBook", page * 10 >= p.readBooks.size())));
            }
        });

        // 角色部落首页：热门角色（点赞最多的 5 个）和分类
        server.route("/ci/bookRolePic/rolePicIndex", r -> withUser(state, progress, r, (a, p) -> {
            List<Role> hot = new ArrayList<>(ROLES);
            hot.sort((x, y) -> likes(server, y) - likes(server, x));
            List<Object> hotList = new ArrayList<>();
            for (Role role : hot.subList(0, 5))
                hotList.add(role(server, role, p));
            List<Object> categories = new ArrayList<>();
            for (int i = 0; i < CATEGORIES.length; i++)
                categories.add(Json.obj("id", i + 1, "image", server.baseUrl() + "/standin/role/c" + (i + 1) + ".png",
                        "isNew", i == 0));
            return Json.result(OK, "", Json.obj("hotBookRolePic", hotList, "categorys", categories));
        }));

        // 某一分类的角色图，每页 2 个
        server.route("/ci/bookRolePic/getRolePics", r -> withUser(state, progress, r, (a, p) -> {
            String category = r.param("categoryId", "0");
            int page = Math.max(1, Integer.parseInt(r.param("pageNo", "1")));
            List<Role> inCategory = new ArrayList<>();
            for (Role role : ROLES) {
                if (role.categoryId.equals(category))
                    inCategory.add(role);
            }
            List<Object> list = new ArrayList<>();
            for (int i = (page - 1) * 2; i < Math.min(page * 2, inCategory.size()); i++)
                list.add(role(server, inCategory.get(i), p));
            return Json.result(OK, "", Json.obj("bookRolePicList", list, "isEnd", page * 2 >= inCategory.size()));
        }));

        // 角色图详情
        server.route("/ci/bookRolePic/detail", r -> withUser(state, progress, r, (a, p) -> {
            Role role = roleById(r.param("rolePicId"));
            if (role == null)
                return Json.result(REFUSED, "角色不存在", null);
            return Json.result(OK, "", Json.obj("bookRolePic", role(server, role, p)));
        }));

        // 点赞：每人每张一次
        server.route("/ci/bookRolePic/zan", r -> withUser(state, progress, r, (a, p) -> {
            Role role = roleById(r.param("rolePicId"));
            if (role == null)
                return Json.result(REFUSED, "角色不存在", null);
            if (!p.likedRoles.add(role.id))
                return Json.result(REFUSED, "已经赞过了", null);
            return Json.result(OK, "", role(server, role, p));
        }));

        // 占位的角色图：一张纯色图
        server.routePrefix("/standin/role/", r -> {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(60, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(0x60000000 | (r.path.hashCode() & 0xffffff)));
            g.fillRect(0, 0, 60, 80);
            g.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return new Reply(200, "image/png", out.toByteArray());
        });
    }

    static ServerState.Account byId(ServerState state, String userId) {
        for (ServerState.Account a : state.accounts()) {
            if (String.valueOf(a.userId).equals(userId))
                return a;
        }
        return null;
    }

    static Role roleById(String id) {
        for (Role role : ROLES) {
            if (role.id.equals(id))
                return role;
        }
        return null;
    }

    /** The likes of a role picture: the users of this server who liked it. */
    static int likes(StandInServer server, Role role) {
        Map<String, Progress> map;
        synchronized (PROGRESS_OF_SERVER) {
            map = PROGRESS_OF_SERVER.get(server);
        }
        int n = 0;
        synchronized (map) {
            for (Progress p : map.values()) {
                if (p.likedRoles.contains(role.id))
                    n++;
            }
        }
        return n;
    }

    static Map<String, Object> role(StandInServer server, Role role, Progress p) {
        int likes = likes(server, role);
        String image = server.baseUrl() + "/standin/role/" + role.id + ".png";
        return Json.obj("id", role.id, "bookId", role.bookId, "roleName", role.name, "categoryId", role.categoryId,
                "title", CATEGORIES[Integer.parseInt(role.categoryId) - 1], "intro", role.intro,
                "thumbnailImageView", image, "originalImageView", image, "popView", "", "numOfChars", String.valueOf(likes * 10),
                "isHot", "0", "zanCount", String.valueOf(likes), "isNew", false, "isZan", p.likedRoles.contains(role.id));
    }

    /** model.json.UserSpaceMap */
    static Map<String, Object> userMap(ServerState.Account a, Progress p) {
        return Json.obj("nickName", a.nickname, "userImage", a.userImage, "growUpLev", level(p.growth),
                "tadou", a.tadou, "userStatus", 0, "vipLevel", a.vipLevel, "userId", a.userId,
                "lstMedals", new ArrayList<Object>(), "isPerfect", 0);
    }

    static int level(int growth) {
        int level = 1;
        for (int i = 1; i < LEVEL_GROWTH.length; i++) {
            if (growth >= LEVEL_GROWTH[i])
                level = i;
        }
        return level;
    }

    /** model.json.result.CommentMyInfo */
    static List<Object> comments(ServerState.Account a, Progress p) {
        List<Object> list = new ArrayList<>();
        for (String[] c : p.comments) {
            SampleBooks.Book book = SampleBooks.byId(c[0]);
            list.add(Json.obj("bookId", c[0], "comment", c[1], "bookTitle", book == null ? "" : book.title,
                    "author", book == null ? "" : book.author, "coverImage", "", "numOfChars", "",
                    "submitDate", LocalDate.now().toString(), "zanCount", 0, "replyCount", 0,
                    "tags", new ArrayList<Object>()));
        }
        return list;
    }

    /** model.json.OtherUserLateRead, a page of the books read */
    static List<Object> readBooks(Progress p, int page, int size) {
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(page * size, p.readBooks.size()); i++) {
            SampleBooks.Book book = SampleBooks.byId(p.readBooks.get(i));
            if (book == null)
                continue;
            String last = book.chapters.isEmpty() ? "" : book.chapters.get(book.chapters.size() - 1).title;
            list.add(Json.obj("id", book.id, "title", book.title, "authors", book.author, "intro", book.intro,
                    "coverImage", "", "newPartTitle", last));
        }
        return list;
    }

    interface UserAnswer {
        String answer(ServerState.Account account, Progress progress) throws Exception;
    }

    static Reply withUser(ServerState state, Map<String, Progress> progress, Request r, UserAnswer answer) throws Exception {
        ServerState.Account account = state.bySession(r.sessionId());
        if (account == null)
            return Reply.json(Json.result(SESSION_LOST, "请重新登录", null));
        synchronized (account) {
            return Reply.json(answer.answer(account, progressOf(progress, account)));
        }
    }

    /** Weekly tasks are listed only while the server runs them. */
    static boolean offered(ServerState state, TaskDef t) {
        return t.type != 2 || state.weeklyTasks;
    }

    static TaskDef find(String id) {
        for (TaskDef t : TASKS) {
            if (String.valueOf(t.id).equals(id))
                return t;
        }
        return null;
    }

    static LocalDate monday() {
        return LocalDate.now().with(DayOfWeek.MONDAY);
    }

    /** Daily statuses start over each day, weekly ones each week; a finished task is claimable. */
    static int status(Progress p, TaskDef t, ServerState.Account a) {
        String day = LocalDate.now().toString();
        String week = monday().toString();
        if (!day.equals(p.taskDay)) {
            p.taskDay = day;
            for (TaskDef d : TASKS) {
                if (d.type == 0)
                    p.taskStatus.remove(d.id);
            }
        }
        if (!week.equals(p.taskWeek)) {
            p.taskWeek = week;
            for (TaskDef d : TASKS) {
                if (d.type == 2)
                    p.taskStatus.remove(d.id);
            }
        }
        Integer s = p.taskStatus.get(t.id);
        if (s != null && s == 2)
            return 2;
        return finished(p, t, a) ? 0 : 1;
    }

    static boolean finished(Progress p, TaskDef t, ServerState.Account a) {
        switch (t.id) {
            case 7:
            case 22:
                return true;
            case 15:
                return p.checkIns.contains(LocalDate.now());
            case 25:
                return weekCheckIns(p) >= 5;
            case 1:
                return a.phone != null;
            case 5:
                return !a.birthday.isEmpty() && !a.gender.isEmpty();
            default:
                return false;
        }
    }

    static int weekCheckIns(Progress p) {
        int n = 0;
        LocalDate monday = monday();
        for (LocalDate d : p.checkIns) {
            if (!d.isBefore(monday) && d.isBefore(monday.plusDays(7)))
                n++;
        }
        return n;
    }

    /** 1 not yet, 2 can take, 3 taken */
    static int giftState(Progress p) {
        if (monday().equals(p.giftWeek))
            return 3;
        return weekCheckIns(p) >= 7 ? 2 : 1;
    }

    static Map<String, Object> task(TaskDef t, int status, Progress p, ServerState.Account a) {
        String progressText = t.id == 25 ? Math.min(weekCheckIns(p), 5) + "/5" : "";
        return Json.obj("id", t.id, "taskName", t.name, "viceTitle", t.vice, "finishCondition", t.vice,
                "finishProgress", progressText, "tadou", t.tadou, "taquan", 0, "growth", t.growth,
                "taskStatus", status, "url", "", "responseDataType", 0, "monthCardTask", false);
    }

    /** model.json.result.CheckInResult: status 1 signed, 2 missed, 0 to come */
    static Map<String, Object> week(Progress p, int prompt) {
        LocalDate monday = monday();
        LocalDate today = LocalDate.now();
        List<Object> days = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            LocalDate d = monday.plusDays(i - 1);
            int status = p.checkIns.contains(d) ? 1 : d.isBefore(today) ? 2 : 0;
            days.add(Json.obj("giftType", 1, "id", i, "num", CHECKIN_TADOU, "status", status, "weekDayNum", i));
        }
        return Json.obj("currentWeekNum", today.getDayOfWeek().getValue(), "buttonStatus", giftState(p),
                "userSignNum", weekCheckIns(p), "messagePrompt", prompt, "lostSignTadou", FILL_COST, "data", days);
    }
}
