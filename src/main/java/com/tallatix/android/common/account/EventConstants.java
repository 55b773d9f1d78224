/*
 * Holds string keys and integer codes for events sent over a bus, as the block heading says; the
 * class holds only public static final constants and has no state or behavior. A sender and a
 * listener match an event only when both use the identical value, so each constant is a shared
 * contract between them. Changing a value breaks matching with any code that compares the literal
 * instead of the constant.
 */
package com.tallatix.android.common.account;

/**
 * Every member is a compile-time constant, so Java inlines the values into the classes that use
 * them, and changing one means recompiling each of those classes.
 */
public class EventConstants {

    /******* Bus事件Type ******************/
    // 首页刷新关注tab
    public static final String EVENT_TAB_FOLLOW_REFRESH = "event_tab_follow_refresh";
    // 首页刷新推荐tab
    public static final String EVENT_TAB_RECOMMEND_REFRESH = "event_tab_recommend_refresh";
    // 首页刷新发现tab
    public static final String EVENT_TAB_EXPLORE_REFRESH = "event_tab_explore_refresh";
    // 首页刷新我的tab
    public static final String EVENT_TAB_MY_REFRESH = "event_tab_my_refresh";
    // 打开最近浏览的书
    public static final String EVENT_OPEN_LATEST_BOOK = "event_open_latest_book";
    // 切换书架的显示方式
    public static final String EVENT_SWITCH_BOOKSHELF = "event_switch_bookshelf";
    // 备份数据
    public static final String EVENT_BACKUP_DATA = "event_backup_data";
    // 刷新主页
    public static final String EVENT_TD_MAIN_REFRESH = "event_td_main_refresh";
    // 刷新个人中心
    public static final String EVENT_UPDATE_REFRESH_PERSON_CENTER = "event_update_refresh_pensoncenter";
    // 刷新书城
    public static final String EVENT_UPDATE_BOOKSTORE = "event_update_bookstore";
    // 关闭加载页
    public static final String EVENT_CLOSE_LOADING_ACTIVITY = "event_close_loading_activity";
    // 关闭引导页
    public static final String EVENT_CLOSE_GUIDE_ACTIVITY = "event_close_guide_activity";
    // 绑定登录后刷新
    public static final String EVENT_BIND_LOGIN_REFRESH = "event_bind_login_refresh";
    // 搜索书籍刷新
    public static final String EVENT_SEARCH_BOOK_REFRESH = "event_search_book_refresh";
    // web弹框刷新
    public static final String EVENT_POP_BROWSER_REFRESH = "event_pop_browser_refresh";
    // web弹框关闭
    public static final String EVENT_POP_BROWSER_CLOSE = "event_pop_browser_close";
    // 重置书城
    public static final String EVENT_BOOKSTORE_VIEW_INFLATE = "event_bookstore_view_inflate";
    // 重置签到文字
    public static final String EVENT_CHECKIN_TEXT_RESET = "event_checkin_text_reset";
    // 隐藏签到图片
    public static final String EVENT_HIDE_CHECKIN_IMAGE = "event_hide_checkin_imgae";
    // 用户由新转老
    public static final String EVENT_OLD_USER = "event_old_user";
    // 隐藏首页任务新图标
    public static final String EVENT_HIDE_TASK_NEW_ICON = "event_hide_task_new_icon";
    // 刷新任务数据
    public static final String EVENT_REFRESH_TASK_DATA = "event_refresh_task_data";
    // 取消自动滚动
    public static final String EVENT_UP_AND_DOWN_CANCEL_AUTO = "event_upanddown_cancleauto";
    // 刷新主浏览页
    public static final String EVENT_MAIN_BROWSER_REFRESH = "event_main_browser_refresh";
    // 关闭主浏览页
    public static final String EVENT_MAIN_BROWSER_CLOSE = "event_main_browser_close";
    // 刷新书架显示状态
    public static final String EVENT_TD_BOOKSHELF_REFRESH = "event_td_bookshelf_refresh";
    
    /**
     * The constants below have no descriptive comment; listeners match on the string value, not
     * the constant name, so each value must stay exactly as written even where its spelling does
     * not mirror the name.
     */
    public static final String EVENT_LOGIN_CLOSE = "event_login_closs";
    public static final String EVENT_MONTH_PAY_SUCCESS = "event_month_pay_success";
    public static final String EVENT_DIALOG_PRIVILEGE = "event_dialog_privilege";
    /**
     * Integer codes sit among the string keys, and each name repeats its own value. A name
     * therefore gives no hint of meaning and must change together with its value to stay accurate.
     */
    public static final int EVENT_CODE_69633 = 69633;
    public static final String EVENT_SHARE_CLOSE_SPD = "event_share_closspd";
    /**
     * Nothing here enforces that the codes are distinct, so a new code has to be checked by hand
     * against all the existing ones.
     */
    public static final int EVENT_CODE_12289 = 12289;
    public static final int EVENT_CODE_77825 = 77825;
    public static final int EVENT_CODE_81921 = 81921;
    public static final int EVENT_CODE_4097 = 4097;
    public static final int EVENT_CODE_8193 = 8193;
    public static final int EVENT_CODE_8194 = 8194;
    public static final int EVENT_CODE_16385 = 16385;
    public static final int EVENT_CODE_20481 = 20481;
    public static final int EVENT_CODE_24577 = 24577;
    public static final int EVENT_CODE_28673 = 28673;
    public static final int EVENT_CODE_32769 = 32769;
    public static final int EVENT_CODE_36865 = 36865;
    public static final int EVENT_CODE_65537 = 65537;
    public static final int EVENT_CODE_73729 = 73729;
}
