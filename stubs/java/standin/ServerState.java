package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the stand-in holds: the accounts (those the app registers anonymously and any a test adds),
 * the open sessions, the default search words, each user's push settings. Every answer is
 * computed from it.
 */
public class ServerState {

    /** One account. A guest is an anonymous registration; a member has signed up. */
    public static class Account {
        public final int userId;
        public final String username;
        public String password;
        public String nickname;
        public boolean member;
        public int level = 1;
        public int score = 0;
        public int tadou = 0;
        public int taquan = 0;
        public int vipLevel = 0;
        public String userImage = "";
        /** Month pay: null while not subscribed (there is no payment here, so it stays null). */
        public String monthPayExpireDate = null;
        public final Map<String, String> pushSettings = new LinkedHashMap<>();
        /** Growth tasks rewarded: task id -> day (yyyy-mm-dd). */
        public final Map<String, String> rewardTasks = new LinkedHashMap<>();
        /** The last cloud backup of the bookshelf (JSON list as the app sends it). */
        public String cloudBookShelf = "[]";
        /** The bound phone number; null while none is bound. */
        public String phone;
        /** The profile (个人资料): e-mail, birthday yyyy-MM-dd, gender "M"/"F". */
        public String email = "";
        public String birthday = "";
        public String gender = "";
        /** The avatar uploaded through the app (PNG bytes); null while none. */
        public byte[] avatar;
        /** Free-period days (免流量) the login reply offers; 0: none (only a test sets them). */
        public int freePeriodDays = 0;

        Account(int userId, String username, String password, String nickname) {
            this.userId = userId;
            this.username = username;
            this.password = password;
            this.nickname = nickname;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    /** The guest of each device: uuid header -> username. */
    private final Map<String, String> guests = new LinkedHashMap<>();
    /** SMS codes issued and not yet used: "type:phone" -> code. No SMS is sent; a test reads them. */
    private final Map<String, String> codes = new LinkedHashMap<>();
    /** Codes asked today: "day:type:phone" -> count. */
    private final Map<String, Integer> codeCounts = new LinkedHashMap<>();
    /** Codes issued with isContinue (the phone may be taken from another account): "type:phone". */
    private final java.util.Set<String> continued = new java.util.HashSet<>();
    /** Phones whose code was checked, for the next set_password: phone -> type. */
    private final Map<String, String> verified = new LinkedHashMap<>();
    private int nextUserId = 10001;
    private int nextWord = 0;

    /** The words the search box of the store shows, in turn. */
    public final List<String> searchWords = new ArrayList<>();
    /** The client logs the app uploaded (/api4/client_log/), the file's text each. */
    public final List<String> clientLogs = java.util.Collections.synchronizedList(new ArrayList<String>());
    /** The behaviour log archives the app uploaded (/ci/upload/file, .tar.gz), the unpacked text each. */
    public final List<String> logArchives = java.util.Collections.synchronizedList(new ArrayList<String>());
    /** Latest app version the update check offers; null: no update. */
    public String latestVersion = null;
    /** Whether the task centre runs weekly tasks; false: the weekly list is empty. */
    public volatile boolean weeklyTasks = true;

    public ServerState() {
        searchWords.add("星海旅人");
        searchWords.add("青梅竹马");
        searchWords.add("异世界图书馆");
    }

    /** An anonymous account, as the app's registration asks for: one per device (its uuid). */
    public synchronized Account registerGuest(String uuid) {
        if (uuid != null && guests.containsKey(uuid))
            return account(guests.get(uuid));
        int id = nextUserId++;
        Account account = new Account(id, "td" + id, token(8), "书友" + id);
        accounts.put(account.username, account);
        if (uuid != null)
            guests.put(uuid, account.username);
        return account;
    }

    /** A signed-up account with the given name and password (for tests and later issues). */
    public synchronized Account addMember(String username, String password, String nickname) {
        Account account = new Account(nextUserId++, username, password, nickname);
        account.member = true;
        accounts.put(username, account);
        return account;
    }

    public synchronized Account account(String username) {
        return username == null ? null : accounts.get(username);
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** Opens a new session for the account and returns its id. */
    public synchronized String openSession(Account account) {
        String id = token(16);
        sessions.put(id, account.username);
        return id;
    }

    /** The account of a session, or null when the session is unknown. */
    public synchronized Account bySession(String sessionId) {
        return sessionId == null ? null : account(sessions.get(sessionId));
    }

    public synchronized String nextSearchWord() {
        if (searchWords.isEmpty())
            return "";
        return searchWords.get(nextWord++ % searchWords.size());
    }

    private String token(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++)
            sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }
    /** The account a phone is bound to, or null. */
    public synchronized Account byPhone(String phone) {
        if (phone == null)
            return null;
        for (Account account : accounts.values()) {
            if (phone.equals(account.phone))
                return account;
        }
        return null;
    }

    /** The account with this nickname, or null. */
    public synchronized Account byNickname(String nickname) {
        for (Account account : accounts.values()) {
            if (account.nickname != null && account.nickname.equals(nickname))
                return account;
        }
        return null;
    }

    /**
     * Issues a six-digit code for the phone; null when more than {@code perDay} were asked today.
     */
    public synchronized String issueCode(String type, String phone, boolean isContinue, int perDay) {
        String day = java.time.LocalDate.now() + ":" + type + ":" + phone;
        int count = codeCounts.containsKey(day) ? codeCounts.get(day) : 0;
        if (count >= perDay)
            return null;
        codeCounts.put(day, count + 1);
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(type + ":" + phone, code);
        if (isContinue)
            continued.add(type + ":" + phone);
        else
            continued.remove(type + ":" + phone);
        return code;
    }

    /** The code last issued for the phone and not yet used, as the phone shows it; null if none. */
    public synchronized String lastCode(String type, String phone) {
        return codes.get(type + ":" + phone);
    }

    /** Whether the code was issued with isContinue. */
    public synchronized boolean isContinued(String type, String phone) {
        return continued.contains(type + ":" + phone);
    }

    /** Checks and uses up the code; true when it is the one issued. */
    public synchronized boolean useCode(String type, String phone, String code) {
        String issued = codes.get(type + ":" + phone);
        if (issued == null || !issued.equals(code))
            return false;
        codes.remove(type + ":" + phone);
        continued.remove(type + ":" + phone);
        return true;
    }

    public synchronized void markVerified(String phone, String type) {
        verified.put(phone, type);
    }

    /** The type the phone was verified for (and forgets it), or null. */
    public synchronized String takeVerified(String phone) {
        return phone == null ? null : verified.remove(phone);
    }
}
