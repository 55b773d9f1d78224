/*
 * Holds shared values used across the app: numeric status codes and counters, string codes, tag
 * strings for local messages, intent action names, bundle keys, file extensions and storage paths.
 * Most fields are compile-time constants, which the compiler copies into each caller, so changing
 * one needs its callers recompiled. Fields built from AppUtil or Environment calls are instead
 * computed once, when the class is first initialised, in declaration order. Fields without final
 * can be reassigned at run time, and every later reader then sees the new value.
 */
package com.tallatix.android.common.util;

import android.os.Environment;

import com.tallatix.android.app.FlavorConstants;

/**
 * 常量
 */

public class AppConstants {

    /**
     * Only this one and TIMEOUT_10000_MS state their unit in the name; the unit of the others is
     * fixed by the code that reads them.
     */
    public static final long DELAY_500_MS = 500L;
    public static final long TIMEOUT_1800 = 1800L;
    public static final long TIMEOUT_30000 = 30000L;
    public static final long TIMEOUT_10000_MS = 10000L;
    public static final long TIMEOUT_300 = 300L;
    public static final long TIMEOUT_3600 = 3600L;

    /**
     * Negative, so it can never equal any of the positive STATUS_ codes below.
     */
    public static final int ERROR_CODE_NEGATIVE = -99;

    // 用户反馈的 appKey 与 appSecret
    public static final String APP_CONFIG_K = "YOUR_FEEDBACK_APP_KEY";
    public static final String APP_CONFIG_L = "YOUR_FEEDBACK_APP_SECRET";

    /**
     * Status codes compared as ints; in this package the login callbacks treat STATUS_100 as
     * success and STATUS_171 as the case that opens the switch-account dialog.
     */
    public static final int STATUS_100 = 100;
    public static final int STATUS_101 = 101;
    public static final int STATUS_102 = 102;
    public static final int STATUS_104 = 104;
    public static final int STATUS_105 = 105;
    /**
     * Same value as STATUS_105, so the two cannot both be case labels in one switch, since Java
     * rejects duplicate case labels at compile time.
     */
    public static final int STATUS_105_ALT = 105;
    public static final int STATUS_106 = 106;
    public static final int STATUS_107 = 107;
    public static final int STATUS_120 = 120;
    public static final int STATUS_121 = 121;
    public static final int STATUS_123 = 123;
    public static final int STATUS_140 = 140;
    public static final int STATUS_141 = 141;
    public static final int STATUS_142 = 142;
    public static final int STATUS_143 = 143;
    public static final int STATUS_147 = 147;
    public static final int STATUS_148 = 148;
    public static final int STATUS_149 = 149;
    public static final int STATUS_150 = 150;
    public static final int STATUS_152 = 152;

    /**
     * Declared ahead of 161 to 178, so the list is not in numeric order; search by value rather
     * than by position.
     */
    public static final int STATUS_175 = 175;
    public static final int STATUS_161 = 161;
    public static final int STATUS_162 = 162;
    public static final int STATUS_163 = 163;
    public static final int STATUS_164 = 164;
    public static final int STATUS_165 = 165;
    public static final int STATUS_166 = 166;
    public static final int STATUS_167 = 167;
    public static final int STATUS_168 = 168;
    public static final int STATUS_169 = 169;
    public static final int STATUS_170 = 170;
    public static final int STATUS_171 = 171;
    public static final int STATUS_172 = 172;
    public static final int STATUS_177 = 177;
    public static final int STATUS_178 = 178;
    public static final int STATUS_199 = 199;
    public static final int STATUS_501 = 501;

    /**
     * Text forms of codes, for comparing with strings; a String never equals an int, so matching
     * one against STATUS_101 needs a conversion first, e.g. String.valueOf(101) gives "101".
     */
    public static final String CODE_101_TEXT = "101";
    public static final String CODE_102_TEXT = "102";
    public static final String CODE_103_TEXT = "103";
    public static final String SHOW_ERROR_TEXT = "show error";
    public static final String CACHE_ERROR_TEXT = "cache error";
    public static final String COMPOSE_ERROR_TEXT = "compose error";
    public static final String CODE_600_TEXT = "600";
    public static final String CODE_601_TEXT = "601";
    public static final String CODE_602_TEXT = "602";

    public static final String CODE_6004 = "6004";
    public static final String ERROR_CODE_603 = "603";

    /**
     * Integers named after their values; later ALT fields repeat these numbers (COUNT_1_ALT,
     * COUNT_1_ALT2 and COUNT_1_ALT3 all equal 1), so the fields cannot be told apart at run time.
     */
    public static final int COUNT_0 = 0;
    public static final int COUNT_1 = 1;
    public static final int COUNT_3 = 3;
    public static final int COUNT_4 = 4;
    public static final int COUNT_5 = 5;
    public static final int COUNT_8 = 8;
    public static final int COUNT_13 = 13;
    public static final int COUNT_30 = 30;
    /*********************** 本地通信标识 ************************/

    public static final String TAG_OPEN_TASK = "tadu:opentask"; // 打开任务
    /**
     * The tags share one prefix but differ in letter case (opentask is all lower case,
     * sessionFailRefresh is camel case), and String.equals is case-sensitive, so a tag must be
     * copied exactly wherever it is matched.
     */
    public static final String TAG_OPEN_CREDITS = "tadu:openCredits"; // 打开积分墙
    public static final String TAG_CUP_WECHAT_PAYMENT = "tadu:cupWeChatPayment"; // 微信支付
    public static final String TAG_QQ_WALLET_PAYMENT = "tadu:qqWalletPayment"; // QQ钱包支付
    public static final String TAG_MM_PAYMENT = "tadu:mmPayment"; // MM支付
    public static final String TAG_SESSION_FAIL_REFRESH = "tadu:sessionFailRefresh"; // 会话失效-刷新
    public static final String TAG_ALIPAY = "tadu:alipay";
    public static final String TAG_DOWNLOAD_APP = "tadu:downloaddApp"; // 下载App
    public static final String TAG_TURN_TO_CATEGORY = "tadu:turntocategory"; // 分类跳转
    public static final String TAG_TURN_TO_SUBCATEGORY = "tadu:turntosubcategory"; // 二级分类跳转
    public static final String TAG_BOOK_INFO = "tadu:bookinfo"; // 书籍信息
    public static final String TAG_ENTRY_USER_SPACE = "tadu:entryuserspace"; // 进入个人空间
    public static final String TAG_ROLE_DETAIL = "tadu:roledetail"; // 角色详情
    public static final String TAG_ROLE_TRIBE = "tadu:roletribe"; // 角色部落
    public static final String TAG_LABEL_SELECT = "tadu:labelselect"; // 标签选择
    public static final String TAG_CATEGORY_ENTRY_LABEL = "tadu:categoryentrylabel"; // 分类进入标签

    /**
     * Bare name=value pairs with no leading ? or &, so the caller must add the separator when
     * appending one to a URL.
     */
    public static final String QUERY_REFRESH_0 = "_refresh=0";
    public static final String QUERY_IN_HISTORY_0 = "_in_history=0";

    /*********************** URL ************************/

    public static final String RECHARGE_TYPE_PATH = "/android/recharge_type/";
    /**
     * Built at class initialisation from AppUtil.getVersionName(), so the version is read once and
     * then stays fixed for the process; the path already holds a query, so further parameters must
     * be joined with &.
     */
    public static final String BOOK_FRIEND_COMMENT_PATH = "/android/bookFriendComment/?v=" + AppUtil.getVersionName();
    /**
     * Ends with the valueless parameter diszip, so a pair such as QUERY_REFRESH_0 appended here
     * needs a leading &.
     */
    public static final String CLOUD_BOOKSHELF_PATH = "/android/cloudBookShelfAction/?v=" + AppUtil.getVersionName() + "&diszip";
    public static final String QINGMENG_INDEX_PATH = "/android/qingmeng/index/?v=" + AppUtil.getVersionName() + "&diszip";
    public static final String QINGMENG_SUBSCRIBE_PATH = "/android/qingMengBaoYue/subscribe/";
    /**
     * More tags in the same prefix and case-sensitive form as those above; RETURN_TAG_PARAM below
     * is not a tag but another bare query pair.
     */
    public static final String TAG_OPEN_MYSHELF = "tadu:myshelf";// 打开书架
    public static final String TAG_OPEN_READHISTORY = "tadu:readhistory";// 打开阅读记录
    public static final String TAG_OPEN_ADD_FAVORITES = "tadu:addfavorites";//加入收藏夹
    public static final String TAG_SUBSCRIBE_CHAPTER = "tadu:subscribeChapter"; // 购买章节
    public static final String TAG_SUBSCRIBE_MONTH = "tadu:subscribeMonth"; // 包月购买
    public static final String TAG_READ_BOOK = "tadu:readbook"; // 阅读书籍
    public static final String TAG_READ_WITH_MUSIC = "tadu:readwithmusic";//读书音乐
    public static final String TAG_CHANGE_PASSWORD = "tadu:changePassword";// 修改密码
    public static final String TAG_SWITCH_USER = "tadu:switchUser";// 切换用户
    public static final String TAG_LOGIN_NOW = "tadu:loginNow";// 马上登录
    public static final String TAG_BOOK_DIRECTORY = "tadu:bookdirectory";// 书籍目录
    public static final String TAG_SEND_COMMENT = "tadu:sendcomment"; // 发布评论
    public static final String TAG_READ_CHAPTER = "tadu:readchapter"; // 阅读章节
    public static final String TAG_ADD_CHILD_COMMENT = "tadu:addChildComment"; // 添加子评论
    public static final String TAG_INVOKE_BROWSER = "tadu:invokebrowser";
    public static final String TAG_UNICOM_RDO_RECHARGE = "tadu:unicomRdoRecharge"; // 联通充值
    public static final String TAG_FINISH = "tadu:finish";
    public static final String TAG_FLUSH_PAGE = "tadu:flushPage";
    public static final String RETURN_TAG_PARAM = "rtntag=1";

    public static final String TAG_OPEN_DIALOG_BROWSER = "tadu:openDialogBrowser"; // 以弹窗形式打开浏览器

    public static final String TAG_SEND_SMS = "tadu:sendSMS";
    public static final String TAG_SEND_BIND_PHONE_SMS = "tadu:sendBindPhoneNumSMS";//绑定手机号
    public static final String TAG_SEND_PAY_SMS2 = "tadu:sendPaySMS2";
    public static final String TAG_SEND_LDYS_PAY_SMS2 = "tadu:sendLDYSPaySMS2";

    /*********************** 文件扩展名/文件名称 ************************/

    public static final String EXT_TDAZ = ".TDAZ"; // 资源文件扩展名
    public static final String AD_XML_NAME = "ad.xml"; // 广告配置文件名称
    /**
     * Extensions carry their leading dot, so a file name is base + EXT_PNG; .TDAZ and .TDZ are
     * upper case while the others are lower case, and endsWith is case-sensitive.
     */
    public static final String EXT_PNG = ".png"; // 图片扩展名
    public static final String EXT_HTML = ".html"; // html扩展名
    public static final String EXT_TTF = ".ttf"; // 字体文件扩展名
    public static final String EXT_DAT = ".dat"; // 二进制文件扩展名
    public static final String LOG_DIR_NAME = "log";//log文件夹
    /**
     * Not final, so it can be reassigned, is not inlined into callers, and each reader gets
     * whatever value is current.
     */
    public static String BEHAVIOR_DIR_NAME = "behavior";//用户行为文件夹
    public static final String BOOKSHELF_XML_NAME = "bookshelf.xml";//书架配置文件
    public static final String TOKEN_DIR_NAME = "tk";

    /*********************** 页面皮肤 ************************/

    public static final String BG_PNG_PATH = "pages/bg.png"; // 页面背景图片路径
    /**
     * Read from Environment when the class is initialised; IP_FILE_PATH is built on it, and Java
     * forbids a forward reference by simple name, so it must stay declared before that field.
     */
    public static final String EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory().getPath();
    /**
     * Environment.getDataDirectory() returns a File whose path string is used in the
     * concatenation; with a data directory of /data and a package p, the result is
     * /data/data/p/files/, ending in a slash.
     */
    public static final String DATA_FILES_DIR = Environment.getDataDirectory() + "/data/" + AppUtil.getPackageName() + "/files/"; // data/files/路径

    /*********************** Native ************************/

    public static final String NATIVE_TAG = "TaduNative";
    public static final String SKIN_TAG = "Skin:"; // 皮肤
    public static final String MNT_PATH = "/mnt"; // mnt
    public static final String STORAGE_PATH = "/storage"; // storage
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";
    public static final String FILE_PREFIX = "file://";
    public static final String DEFAULT_PAGE_URL = "file:///android_asset/pages/default_page.html"; // 默认页面的URL
    /**
     * FILE_PREFIX joined with this path gives exactly the text of ERROR_PAGE_URL_ALT, including
     * the three slashes after file:, and both are constant expressions, so both are compile-time
     * constants.
     */
    public static final String ERROR_PAGE_URL = FILE_PREFIX + "/android_asset/pages/error_page.html"; // 错误页面的URL
    public static final String ERROR_PAGE_URL_ALT = "file:///android_asset/pages/error_page.html"; // 错误页面的URL

    public static final int STATUS_159 = 159;
    /**
     * Same values as STATUS_161 and STATUS_170, so each pair is interchangeable in comparisons but
     * clashes as case labels within one switch.
     */
    public static final int STATUS_161_ALT = 161;
    public static final int STATUS_170_ALT = 170;
    public static final int STATUS_1003 = 1003;

    public static String PUSH_APP_ID = "PUSH_APP_ID_PLACEHOLDER";

    public static final String ENCODED_TOKEN_A = "5aGU6K+7";
    public static final String ENCODED_TOKEN_B = "e[m1SwF5";
    public static final String CODE_297 = "297";

    /**
     * Its 16 ASCII characters give 16 bytes under CHARSET_UTF8; neither field is final, so
     * reassigning either changes what every later caller gets.
     */
    public static String AES_IV_TEXT = "ReaderLocalKey16";
    public static String CHARSET_UTF8 = "utf-8";

    public static final String APP_CODE = "APP_CODE_PLACEHOLDER";

    public static final String CALLBACK_KEY = "callbackkey";

    /**
     * Key strings; the code that writes a value and the code that reads it must use the same text,
     * so renaming one here changes it for every caller compiled against it.
     */
    public static final String COMMENT_ID_KEY = "commentId"; // 评论ID
    public static final String ZAN_COUNT_KEY = "zanCount"; // 赞总数
    public static final String ZAN_STATUS_KEY = "zanStatus"; // 赞状态
    public static final String ACTION_KEY = "action";

    /*********************** 其他 ************************/

    public static final String IMAGE_MIME_PREFIX = "image/";//mime类型的前缀

    /**
     * Starts false and is not final, so any code may switch it on at run time; it is not a
     * compile-time constant, so the compiler does not remove checks on it.
     */
    public static boolean DEBUG_FLAG = false;

    public static final String CODE_HEX_KEY = "HEX_KEY_PLACEHOLDER";


    /**
     * 文件目录常量
     */
    public static final String TADU_DIR_PATH = "/tadu/";
    public static final String TADU_PREFIX_PATH = "/tadu_";
    /**
     * Taken from AppUtil at class initialisation and joined to suffixes such as page/ with no
     * separator added, so it must end with a separator for PAGE_DIR and the others to name
     * subfolders.
     */
    public static final String BASE_DIR = AppUtil.getBaseDir();
    /**
     * Adds the storage root in front, unlike PAGE_DIR, BOOKS_DIR, FONT_DIR, LOGO_DIR and
     * CACHE_DIR, which stay relative to BASE_DIR alone.
     */
    public static final String BASE_TADU_DIR = AppUtil.getStorageRoot() + BASE_DIR;
    /**
     * Built on a fixed folder name rather than BASE_DIR, so it does not move when getBaseDir
     * returns a different value.
     */
    public static final String DOWNLOAD_DIR = AppUtil.getStorageRoot() + "/tadu/download/";
    public static final String PAGE_DIR = BASE_DIR + "page/";
    public static final String BOOKS_DIR = BASE_DIR + "books/";
    public static final String FONT_DIR = BASE_DIR + "font/";

    //TTS
    public static final String READ_PLUG_DIR = AppUtil.getStorageRoot() + BASE_DIR + "readPlug/";
    //TTS文本前缀
    public static final String TTS_TEXT_TAG = "bd_etts_text";
    //TTS男生
    public static final String TTS_MALE_TAG = "bd_etts_speech_male";
    //TTS女生
    public static final String TTS_FEMALE_TAG = "bd_etts_speech_female";
    /**
     * 资源目录
     */
    public static final String LOGO_DIR = BASE_DIR + "logo/";
    public static String LOADING_LOGO_NAME = "loadinglogo.png";
    public static final String OPERATION_DIR = BASE_DIR + "operation/";
    public static final String COVER_DIR = BASE_DIR + "cover/";

    /*********************** Cache相关 ************************/

    public static final String IP_FILE_PATH = EXTERNAL_STORAGE_DIR + BASE_DIR + "IP.txt"; // IP地址配置文件路径
    /**
     * The leading dot makes this a hidden folder under Unix naming.
     */
    public static final String CACHE_DIR = BASE_DIR + ".cache/"; // 缓存路径
    /**
     * A bare folder name with no slashes, unlike CACHE_DIR, so callers join it to a parent
     * themselves.
     */
    public static final String LOG_CACHE_DIR = "logCache"; // 缓存路径
    /**
     * Uses AppUtil.getStorageRoot() as its root, as DATE_FILE_PATH does, while IP_FILE_PATH uses
     * EXTERNAL_STORAGE_DIR; the two roots are read from different sources.
     */
    public static final String SCREEN_IMAGE_PATH = AppUtil.getStorageRoot() + BASE_DIR + "screen.jpg"; //截屏文件路径

    /**
     * .tdz文件扩展名
     */
    public static final String EXT_TDZIP = ".tdzip";
    public static final String EXT_TDZ = ".TDZ";
    public static final String EXT_TXT = ".txt";

    /**
     * Reaches BASE_DIR through the class name, which the compiler allows even before BASE_DIR is
     * set; it works only because BASE_DIR is declared earlier, and moving this line above it would
     * put the text null into the path.
     */
    public static final String DATE_FILE_PATH = AppUtil.getStorageRoot() + AppConstants.BASE_DIR + "date.txt";
    public static final int COUNT_15 = 15;
    public static final int COUNT_16 = 16;
    public static final int COUNT_17 = 17;
    public static final int COUNT_18 = 18;
    public static final int COUNT_19 = 19;
    public static final int COUNT_20 = 20;
    public static final int COUNT_21 = 21;
    public static final int COUNT_22 = 22;
    public static final int COUNT_23 = 23;
    public static final int COUNT_24 = 24;

    public static final String CHECKIN_INFO_KEY = "checkin_info";
    public static final String IS_FROM_USER_LAYOUT_KEY = "isFromUserLayout";


    public static final String APP_SECRET_TEXT = "APP_SECRET_PLACEHOLDER";
    public static String PAY_PLUGIN_CMD = "cmd_pay_plugin";

    //版本信息
    public static final String VERSION_INFO_KEY = "taduVersionInfo";

    public static final String APP_ID = "APP_ID_PLACEHOLDER";
    public static final String APP_KEY_HEX = "APP_KEY_PLACEHOLDER";
    public static final int COUNT_25 = 25;
    public static final int COUNT_26 = 26;
    public static final int COUNT_27 = 27;
    public static final int COUNT_28 = 28;
    public static final int COUNT_29 = 29;

    /**
     * Copied from FlavorConstants; if that field is itself a compile-time constant, this one is
     * too, and otherwise it is fixed when this class is initialised.
     */
    public static final String CP_ID = FlavorConstants.cpId;

    public static final String SIGNATURE = FlavorConstants.signature;

    /**
     * Platform tags passed as the first argument to AppNavigator.requestWithCallback by the
     * matching LoginContinueCallBack classes in this package.
     */
    public static final String WECHAT_PLATFORM_TAG = "tecent_wx";

    public static final String QQ_PLATFORM_TAG = "tecent_qq";

    public static final String WEIBO_PLATFORM_TAG = "sina_weibo";

    public static final String CATEGORY_FLAG_KEY = "categoryFlag";

    public static final int COUNT_3_ALT = 3;

    public static final int COUNT_1_ALT = 1;

    public static final int COUNT_6 = 6;

    public static final String ENCODED_LONG_TEXT = "aHR0cDovL21haWwuYm9vazM4LmNvbS9nb29nbGUvbWFya2V0L2luZm8=";
    public static final String ENCODED_SHORT_TEXT = "dGFkdQ==";

    public static final int COUNT_1_ALT2 = 1;
    public static final int COUNT_2 = 2;
    public static final int COUNT_3_ALT2 = 3;
    public static final int COUNT_4_ALT = 4;
    public static final int COUNT_5_ALT = 5;
    public static final int COUNT_7 = 7;

    public static final int COUNT_1_ALT3 = 1;
    public static final int COUNT_2_ALT = 2;
    public static final int COUNT_3_ALT3 = 3;
    public static final int COUNT_4_ALT2 = 4;
    public static final int COUNT_5_ALT2 = 5;

    /**
     * Thirteen rows, indexed 0 to 12, each holding three string names: a base name followed by its
     * _help and _reward forms, in that order. Rows 0, 2, 3 and 10 hold only empty strings, so a
     * lookup there returns "" rather than throwing, while an index below 0 or above 12 throws
     * ArrayIndexOutOfBoundsException. For example, row 6 gives myspace_task_30min,
     * myspace_task_30min_help and myspace_task_30min_reward. final fixes only the array reference,
     * so the rows themselves can still be overwritten.
     */
    public static final String[][] TASK_TEXT_TABLE = {{"", "", ""},
            {"myspace_task_bound_phone_number", "myspace_task_bound_phone_number_help", "myspace_task_bound_phone_number_reward"},
            {"", "", ""},
            {"", "", ""},
            {"myspace_task_collect", "myspace_task_collect_help", "myspace_task_collect_reward"},
            {"myspace_task_Perfect_information", "myspace_task_Perfect_information_help", "myspace_task_Perfect_information_reward"},
            {"myspace_task_30min", "myspace_task_30min_help", "myspace_task_30min_reward"},
            {"myspace_task_start", "myspace_task_start_help", "myspace_task_start_reward"},
            {"myspace_task_share", "myspace_task_share_help", "myspace_task_share_reward"},
            {"myspace_task_comment", "myspace_task_comment_help", "myspace_task_comment_reward"},
            {"", "", ""},
            {"myspace_task_reply", "myspace_task_reply_help", "myspace_task_reply_reward"},

            {"myspace_task_Reward", "myspace_task_Reward_help", "myspace_task_Reward_reward"}};

    /**
     * Intent action strings qualified by the package name; an intent filter matches only the exact
     * action text.
     */
    public static final String ACTION_OPEN_TASK = "com.tallatix.android.OPEN_TASK"; // 打开任务
    public static final String ACTION_OPEN_CHECKIN = "com.tallatix.android.OPEN_CHECKIN"; // 打开签到
    public static final String ACTION_OPEN_CREDITS = "com.tallatix.android.OPEN_CREDITS"; // 打开积分墙
    public static final String ACTION_OPEN_RANK = "com.tallatix.android.OPEN_RANK"; // 打开排行榜
    public static final String ACTION_OPEN_SPACE = "com.tallatix.android.OPEN_SPACE"; // 打开空间
    public static final String ACTION_OPEN_PROFILE = "com.tallatix.android.OPEN_PROFILE"; // 打开个人中心
    public static final String ACTION_OPEN_BOOKINFO = "com.tallatix.android.OPEN_BOOKINFO"; // 打开书籍信息
    public static final String ACTION_OPEN_MONTHPAY = "com.tallatix.android.OPEN_MONTHPAY"; // 打开包月

    public static final String UNLOGIN_OPEN_PROFILE = "unlogin_open_profile"; // 未登录打开个人中心

    public static final String URL_IP_119 = "http://119.29.29.29";
    public static final String URL_IP_203 = "http://203.107.1.1";
    public static final String URL_IP_203_HTTPS = "https://203.107.1.1";

    public static final String ACCOUNT_PREF_NAME = "TADU_TDACCOUNT";

    public static final String SIGN_KEY_HEX = "SIGN_KEY_PLACEHOLDER";


}
