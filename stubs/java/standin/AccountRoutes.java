package standin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The requests of the account screens: password login, phone registration (phone check, SMS code,
 * code check, set password), finding and resetting a password, changing it, binding a phone, the
 * profile (load, save, avatar upload). No SMS is sent: the stand-in keeps the code it issued
 * ({@link ServerState#lastCode}) and a test reads it there, as a user reads a phone. The status
 * codes are the ones the app's callbacks test.
 */
public final class AccountRoutes {
    static final int OK = StartRoutes.OK;
    static final int REFUSED = StartRoutes.REFUSED;
    /** phone_hasregister: the phone is not registered yet. */
    static final int NOT_REGISTERED = -1;
    static final int PROFILE_INVALID = 102;
    static final int PHONE_TAKEN = 162;
    static final int CODE_LIMIT = 163;
    static final int WRONG_CODE = 164;
    static final int PHONE_NOT_BOUND = 166;
    static final int NO_ACCOUNT = 167;
    static final int WRONG_PASSWORD = 168;
    static final int PHONE_ALREADY_YOURS = 172;
    static final int FIND_NOT_BOUND = 175;
    static final int PHONE_ON_OTHER_ACCOUNT = 199;
    /** Codes one phone may ask per day and kind. */
    static final int CODES_PER_DAY = 3;
    /** captcha_type the screens send: register, find password, bind phone. */
    public static final String REGISTER = "1";
    public static final String FIND = "2";
    public static final String BIND = "3";

    private AccountRoutes() {
    }

    static void addTo(StandInServer server) {
        final ServerState state = server.state;

        // 第三方登录（平台 + 平台的用户标识）；初次登录开一个账号
        server.route("/api4/third_party_login_new/", r -> {
            String name = r.param("third_type", "") + ":" + r.param("third_uid", "");
            ServerState.Account account = state.account(name);
            if (account == null)
                account = state.addMember(name, "", r.param("third_nickname", ""));
            return StartRoutes.loginInfo(account, state.openSession(account));
        });

        // 账号密码登录（账号或绑定的手机号）；替换 StartRoutes 的登录，按登录页认得的状态码回答
        server.route("/api4/login_new/", r -> {
            String name = r.param("username", "");
            ServerState.Account account = state.account(name);
            if (account == null)
                account = state.byPhone(name);
            if (account == null)
                return new Xml(NO_ACCOUNT, "账号不存在").reply();
            if (!StartRoutes.passwordMatches(account, r.param("password")))
                return new Xml(WRONG_PASSWORD, "密码错误").reply();
            return StartRoutes.loginInfo(account, state.openSession(account));
        });

        // 手机号是否注册过
        server.route("/api4/phone_hasregister/", r -> state.byPhone(r.param("phone_number")) == null
                ? new Xml(NOT_REGISTERED, "未注册").reply()
                : new Xml(OK, "该手机号已注册").reply());

        // 发验证码
        server.route("/api4/get_phone_captcha/", r -> {
            String phone = r.param("phone_number", "");
            String type = r.param("captcha_type", "");
            boolean isContinue = "1".equals(r.param("isContinue"));
            if (!phone.matches("1\\d{10}"))
                return new Xml(REFUSED, "手机号格式不正确").reply();
            ServerState.Account owner = state.byPhone(phone);
            if (REGISTER.equals(type) && owner != null)
                return new Xml(PHONE_TAKEN, "该手机号已注册").reply();
            if (FIND.equals(type) && owner == null)
                return new Xml(FIND_NOT_BOUND, "该手机号未绑定账号").reply();
            if (BIND.equals(type)) {
                ServerState.Account user = user(state, r);
                if (user == null)
                    return new Xml(StartRoutes.SESSION_LOST, "请重新登录").reply();
                if (owner == user)
                    return new Xml(PHONE_ALREADY_YOURS, "该手机号已与当前账号绑定").reply();
                if (owner != null && !isContinue)
                    return new Xml(PHONE_ON_OTHER_ACCOUNT, "该手机号已绑定账号" + owner.nickname + "，继续将解除原绑定").reply();
            }
            if (state.issueCode(type, phone, isContinue, CODES_PER_DAY) == null)
                return new Xml(CODE_LIMIT, "每日最多获取三次验证码").reply();
            return new Xml(OK, "验证码已发送").reply();
        });

        // 校验验证码；绑定手机时校验通过即绑定
        server.route("/api4/check_phone_captcha/", r -> {
            String phone = r.param("phone_number", "");
            String type = r.param("captcha_type", "");
            ServerState.Account owner = state.byPhone(phone);
            if (FIND.equals(type) && owner == null)
                return new Xml(PHONE_NOT_BOUND, "该手机号未绑定账号").reply();
            if (BIND.equals(type)) {
                ServerState.Account user = user(state, r);
                if (user == null)
                    return new Xml(StartRoutes.SESSION_LOST, "请重新登录").reply();
                if (owner != null && owner != user && !state.isContinued(type, phone))
                    return new Xml(PHONE_ON_OTHER_ACCOUNT, "该手机号已绑定其他账号，是否解绑并继续？").reply();
                if (!state.useCode(type, phone, r.param("captcha")))
                    return new Xml(WRONG_CODE, "验证码错误").reply();
                synchronized (state) {
                    if (owner != null)
                        owner.phone = null;
                    user.phone = phone;
                    user.member = true;
                }
                return new Xml(OK, "绑定成功").reply();
            }
            if (!state.useCode(type, phone, r.param("captcha")))
                return new Xml(WRONG_CODE, "验证码错误").reply();
            state.markVerified(phone, type);
            return new Xml(OK, "验证成功").reply();
        });

        // 验证过手机号后设置密码：注册新账号，或为绑定的账号重设密码；成功即登录
        server.route("/api4/set_password/", r -> {
            String phone = r.param("phone_number");
            String password = password(r.param("password"));
            String verifiedFor = state.takeVerified(phone);
            if (verifiedFor == null || password == null)
                return new Xml(REFUSED, "请先验证手机号").reply();
            ServerState.Account account = state.byPhone(phone);
            if (REGISTER.equals(verifiedFor) && account == null) {
                account = state.addMember(phone, password, "书友" + phone.substring(phone.length() - 4));
                account.phone = phone;
            } else if (FIND.equals(verifiedFor) && account != null) {
                account.password = password;
            } else {
                return new Xml(REFUSED, "请先验证手机号").reply();
            }
            return StartRoutes.loginInfo(account, state.openSession(account));
        });

        // 修改密码：旧密码须对
        server.route("/api4/change_password/", r -> {
            ServerState.Account account = user(state, r);
            if (account == null)
                return new Xml(StartRoutes.SESSION_LOST, "请重新登录").reply();
            String newPassword = password(r.param("new_password"));
            if (!StartRoutes.passwordMatches(account, r.param("old_password")))
                return new Xml(REFUSED, "原密码错误").reply();
            if (newPassword == null || newPassword.length() < 6)
                return new Xml(REFUSED, "新密码至少6位").reply();
            account.password = newPassword;
            return new Xml(OK, "").leaf("isBinding", account.phone != null).reply();
        });

        // 个人资料
        server.route("/ci/userinfo/myinfo", r -> {
            ServerState.Account a = user(state, r);
            if (a == null)
                return Reply.json(Json.result(StartRoutes.SESSION_LOST, "请重新登录", null));
            return Reply.json(Json.result(OK, "", profile(server, a)));
        });

        // 保存个人资料：昵称不能为空、不能和别人重复，邮箱要像邮箱
        server.route("/ci/userinfo/saveMyinfo", r -> {
            ServerState.Account a = user(state, r);
            if (a == null)
                return Reply.json(Json.result(StartRoutes.SESSION_LOST, "请重新登录", null));
            String nickname = r.param("nickname", "").trim();
            String email = r.param("email", "").trim();
            ServerState.Account other = state.byNickname(nickname);
            if (nickname.isEmpty())
                return Reply.json(Json.result(PROFILE_INVALID, "昵称不能为空", null));
            if (other != null && other != a)
                return Reply.json(Json.result(PROFILE_INVALID, "昵称已被使用", null));
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                return Reply.json(Json.result(PROFILE_INVALID, "邮箱格式不正确", null));
            synchronized (a) {
                a.nickname = nickname;
                a.email = email;
                a.birthday = r.param("birthday", "");
                a.gender = r.param("gender", "");
            }
            return Reply.json(Json.result(OK, "保存成功", null));
        });

        // 上传头像（multipart 的 file 部分）；每次上传一个新地址，应用的图片缓存才不会留着旧头像
        final AtomicInteger uploads = new AtomicInteger();
        server.route("/ci/upload/file", r -> {
            ServerState.Account a = user(state, r);
            if (a == null)
                return Reply.json(Json.result(StartRoutes.SESSION_LOST, "请重新登录", null));
            byte[] file = filePart(r);
            if (file == null || file.length == 0)
                return Reply.json(Json.result(REFUSED, "上传失败", null));
            synchronized (a) {
                a.avatar = file;
                a.userImage = server.baseUrl() + "/avatar/" + a.userId + "-" + uploads.incrementAndGet() + ".png";
            }
            return Reply.json(Json.result(OK, "上传成功", profile(server, a)));
        });
        server.routePrefix("/avatar/", r -> {
            for (ServerState.Account a : state.accounts()) {
                if (a.avatar != null && a.userImage.endsWith(r.path))
                    return new Reply(200, "image/png", a.avatar);
            }
            return Reply.notFound();
        });
    }

    /** The user of the request's session (the app sends it as a cookie); null when unknown. */
    static ServerState.Account user(ServerState state, Request r) {
        return state.bySession(r.sessionId());
    }

    /** The password the app sends: Base64 of the password followed by "bookhub". */
    static String password(String sent) {
        if (sent == null)
            return null;
        try {
            String plain = new String(Base64.getDecoder().decode(sent), StandardCharsets.UTF_8);
            return plain.endsWith("bookhub") ? plain.substring(0, plain.length() - "bookhub".length()) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** model.json.UserProfileData */
    static java.util.Map<String, Object> profile(StandInServer server, ServerState.Account a) {
        return Json.obj("userImage", a.userImage, "nickName", a.nickname, "gender", a.gender,
                "birthday", a.birthday, "email", a.email);
    }

    /** The bytes of the multipart body's file part. */
    static byte[] filePart(Request r) {
        String type = r.header("Content-Type");
        if (type == null || !type.contains("boundary="))
            return null;
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (start < 0)
            return null;
        start += 4;
        int end = indexOf(body, ("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), start);
        if (end < 0)
            return null;
        return java.util.Arrays.copyOfRange(body, start, end);
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j])
                    continue outer;
            }
            return i;
        }
        return -1;
    }
}
