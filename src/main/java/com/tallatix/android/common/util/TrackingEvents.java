/*
 * Holds event-id strings for usage tracking, plus a method that reports one id to two sinks.
 * trackEvent accepts any string, and the constants give callers fixed ids to pass. The string goes
 * first to MobclickAgent.onEvent with the context from ApplicationData.instance, then to
 * LogUploader.INSTANCE.appendLog together with a force flag. The class keeps no state of its own,
 * and the one-argument overload is the two-argument one with the flag set to false. Since
 * trackEvent takes no attribute or value argument, every option, toggle state and screen that must
 * be told apart is folded into a distinct id string.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.common.account.LogUploader;
import com.tallatix.android.common.application.ApplicationData;
import com.umeng.analytics.MobclickAgent;

/**
 * Every constant is a public static final String set from a literal, which makes it a compile-time
 * constant that javac copies into each class using it. After a literal is edited, classes in other
 * compilation units that use it must be recompiled, or they keep sending the old id.
 */
public class TrackingEvents {

    /**
     * The literal, not the constant name, is the event id that reaches both sinks. Renaming
     * MY_BOOKREVIEW leaves the reported id "My-bookreview" unchanged, while editing the string
     * changes what is reported.
     */
    public static final String MY_BOOKREVIEW = "My-bookreview";
    /**
     * Separators and letter case are part of the id and are passed through untouched. This value
     * has an underscore after My, while MY_BOOKREVIEW above has a hyphen, and changing either
     * character changes the id that is reported.
     */
    public static final String MY_MYSPACE = "My_myspace";
    public static final String MY_LOGIN = "My_login";
    public static final String MY_TASK = "My-task";
    public static final String MY_SETTING = "My_setting";
    public static final String MY_ACCOUNT = "My-account";
    public static final String MY_SIGNIN = "My_signin";
    public static final String MY_MESSAGE = "My-message";
    public static final String MY_RECHARGE = "My-recharge";
    /**
     * Ids that share a prefix such as myspace_level form a hierarchy only by naming. trackEvent
     * sends each one as a single flat string and records no parent, so reporting
     * myspace_level_getReward does not also report myspace_level.
     */
    public static final String MYSPACE_PERSONALDATA = "myspace_personalData";
    public static final String MYSPACE_LEVEL = "myspace_level";
    public static final String MYSPACE_LEVEL_INSTRUCTION = "myspace_level_instruction";
    public static final String MYSPACE_LEVEL_GETREWARD = "myspace_level_getReward";
    public static final String MYSPACE_LEVEL_GOTOTASK = "myspace_level_gotoTask";
    public static final String MYSPACE_BINDINGPHONE = "myspace_bindingPhone";
    public static final String MYSPACE_CHANGEPASSWORD = "myspace_changePassword";
    public static final String MYSPACE_CHANGEACCOUNT = "myspace_changeAccount";
    public static final String MYSPACE_BINDINGSOCIALACCOUNT = "myspace_bindingSocialAccount";
    /**
     * Showing this dialog and taking its reward are two separate ids, so each needs its own
     * trackEvent call.
     */
    public static final String WELCOMEBAG_DIALOG = "WelcomeBag_Dialog";
    public static final String WELCOMEBAG_GETREWARDS = "WelcomeBag_GetRewards";
    /**
     * Single-word ids such as Background and Start carry no prefix, so their origin cannot be read
     * from the id alone.
     */
    public static final String BACKGROUND = "Background";
    public static final String START = "Start";
    /**
     * The two choices in one prompt are separate ids rather than one id with a value, because
     * trackEvent has only the id string to carry the choice.
     */
    public static final String INSTALLUPDATE_INSTALLNOW = "installupdate_installnow";
    public static final String INSTALLUPDATE_NOINSTALL = "installupdate_noinstall";
    public static final String READER_HOLDDOWN_SHARE_RETURN = "reader_holddown_share_return";
    public static final String FOCUS_CLICK = "Focus_click";
    public static final String REGISTER_FASTREGISTER_DONE = "register_fastregister_done";
    public static final String TASK_GIVE_UP_DIALOG = "task_give_up_dialog";
    public static final String TASK_GIVE_UP_DIALOG_CLOSED = "task_give_up_dialog_closed";
    public static final String TASK_GIVE_UP_DIALOG_HELP = "task_give_up_dialog_help";
    /**
     * Login_Popup and its Tologin and Later follow-ups are three independent events; nothing in
     * this class ties a follow-up to the popup it came from.
     */
    public static final String LOGIN_POPUP = "Login_Popup";
    public static final String LOGIN_POPUP_TOLOGIN = "Login_Popup_Tologin";
    public static final String LOGIN_POPUP_LATER = "Login_Popup_Later";
    public static final String FRISTCHARGE_REWARDDIALOG = "FristCharge_RewardDialog";
    public static final String FRISTCHARGE_REWARDDIALOG_GETREWARDS = "FristCharge_RewardDialog_GetRewards";
    public static final String READER_READING30M_GETREWARDS = "reader_Reading30M_GetRewards";
    public static final String LOADING_AD_CLICK = "Loading_AD_click";
    /**
     * This id family puts a hyphen after Signin and, in the ChargeDialog ids further down, an
     * underscore deeper in, so one literal can mix both separators.
     */
    public static final String SIGNIN_SIGNIN = "Signin-signin";
    public static final String SIGNIN_BUQIAN = "Signin-buqian";
    public static final String SIGNIN_GIFTBAG = "Signin-giftBag";
    public static final String SIGNIN_GETREWARDSBUTTON = "Signin-getRewardsButton";
    public static final String LOGIN_CANCEL = "login_cancel";
    public static final String LOGIN_RETURN = "login_return";
    public static final String LOGIN_CLEARLY = "login_clearly";
    public static final String LOGIN_REGISTER = "login_register";
    public static final String LOGIN_FORGET = "login_forget";
    public static final String LOGIN_LOGIN = "login_login";
    /**
     * Each login channel has its own id here. The _continue and _cancel ids for the same channels
     * below are reported as further independent events.
     */
    public static final String LOGIN_MICROBLOG = "login_microblog";
    public static final String LOGIN_WECHAT = "login_wechat";
    public static final String LOGIN_QQ = "login_QQ";
    public static final String LOGIN_RETRIEVEPASSWORD_RESET_DONE = "login_retrievepassword_reset_done";
    public static final String LOGIN_RETRIEVEPASSWORD_RESET_RETURN = "login_retrievepassword_reset_return";
    public static final String LOGIN_QQ_CONTINUE = "login_QQ_continue";
    public static final String LOGIN_QQ_CANCEL = "login_QQ_cancel";
    public static final String LOGIN_MICROBLOG_CONTINUE = "login_microblog_continue";
    public static final String LOGIN_MICROBLOG_CANCEL = "login_microblog_cancel";
    public static final String LOGIN_WECHAT_CONTINUE = "login_wechat_continue";
    public static final String LOGIN_WECHAT_CANCEL = "login_wechat_cancel";
    /**
     * Both separators appear in this one literal, the hyphen after Signin and underscores after
     * buqian, and each must stay as written for the id to stay the same.
     */
    public static final String SIGNIN_BUQIAN_CHARGEDIALOG = "Signin-buqian_ChargeDialog";
    public static final String SIGNIN_BUQIAN_CHARGEDIALOG_CHARGE = "Signin-buqian_ChargeDialog_Charge";
    public static final String BINDINGNUM_CONTINUEDIALOG = "bindingnum_continuedialog";
    public static final String BINDINGNUM_EXITDIALOG = "bindingnum_exitdialog";
    public static final String BINDINGNUM_RETURN = "bindingnum_return";
    public static final String BINDINGNUM_GETCODE = "bindingnum_getcode";
    public static final String BINDINGNUM_NEXT = "bindingnum_next";
    public static final String LOGIN_RETRIEVEPASSWORD_RETURN_WAIT = "login_retrievepassword_return_wait";
    public static final String LOGIN_RETRIEVEPASSWORD_RETURN_EXIT = "login_retrievepassword_return_exit";
    public static final String LOGIN_RETRIEVEPASSWORD_RETURN = "login_retrievepassword_return";
    public static final String LOGIN_RETRIEVEPASSWORD_GETCODE = "login_retrievepassword_getcode";
    public static final String LOGIN_RETRIEVEPASSWORD_SUBMIT = "login_retrievepassword_submit";
    /**
     * These four ids extend register_fastregister_getcode, which is declared after them.
     * Declaration order in this class has no effect, since each field is set independently from
     * its own literal.
     */
    public static final String REGISTER_FASTREGISTER_GETCODE_CONTINUE = "register_fastregister_getcode_continue";
    public static final String REGISTER_FASTREGISTER_GETCODE_NOCODE = "register_fastregister_getcode_nocode";
    public static final String REGISTER_FASTREGISTER_GETCODE_CANCEL = "register_fastregister_getcode_cancel";
    public static final String REGISTER_FASTREGISTER_GETCODE_NEXT = "register_fastregister_getcode_next";
    public static final String REGISTER_FASTREGISTER_GETCODE = "register_fastregister_getcode";
    public static final String REGISTER_FASTREGISTER_CANCEL = "register_fastregister_cancel";
    public static final String REGISTER_RETURN = "register_return";
    public static final String REGISTER_FASTREGISTER_NEXT = "register_fastregister_next";
    public static final String BOOKSTORE_CLICK = "Bookstore_click";
    /**
     * The catalog and bookmark tabs, and the clicks inside them, are four separate ids. Reporting
     * a click does not imply the matching tab event was also reported.
     */
    public static final String READER_MENU_CATALOG_CATALOG = "reader_menu_catalog_catalog";
    public static final String READER_MENU_CATALOG_BOOKMARK = "reader_menu_catalog_bookmark";
    public static final String READER_MENU_CATALOG_CATALOG_CLICK = "reader_menu_catalog_catalog_click";
    public static final String READER_MENU_CATALOG_BOOKMARK_CLICK = "reader_menu_catalog_bookmark_click";
    /**
     * The long-press id and its delete, clear-all and cancel outcomes are independent strings, so
     * a dialog flow needs one trackEvent call per step it wants counted.
     */
    public static final String READER_MENU_CATALOG_BOOKMARK_HOLDDOWN = "reader_menu_catalog_bookmark_holddown";
    public static final String READER_MENU_CATALOG_BOOKMARK_HOLDDOWN_DELETE = "reader_menu_catalog_bookmark_holddown_delete";
    public static final String READER_MENU_CATALOG_BOOKMARK_HOLDDOWN_CLEARALL = "reader_menu_catalog_bookmark_holddown_clearall";
    public static final String READER_MENU_CATALOG_BOOKMARK_HOLDDOWN_CANCEL = "reader_menu_catalog_bookmark_holddown_cancel";
    public static final String READER_GETDOWN_LUCKYMONEY = "reader_getdown_luckymoney";
    public static final String READER_SHOWLUCKYMONEY = "reader_showluckymoney";
    public static final String READER_LUCKYMONEY_OPEN = "reader_luckymoney_open";
    public static final String READER_LUCKYMONEY_SUCCESS = "reader_luckymoney_success";
    public static final String READER_START = "reader_start";
    public static final String READER_TASK_30MIN_DIALOG = "reader_task_30min_dialog";
    /**
     * Its off counterpart, reader_menuoff, is declared much further down. Pairs are not kept
     * together in declaration order, so search by the literal before adding a new state.
     */
    public static final String READER_MENUON = "reader_menuon";
    public static final String READER_MENU_CHAPTERSLIDING = "reader_menu_chaptersliding";
    /**
     * On and off are two ids, not one id with a boolean, because trackEvent carries no value; a
     * toggle handler chooses the constant by the new state.
     */
    public static final String READER_MENU_NIGHTON = "reader_menu_nighton";
    public static final String READER_MENU_NIGHTOFF = "reader_menu_nightoff";
    public static final String READER_MENU_TYPE = "reader_menu_type";
    public static final String READER_MENU_TYPE_SYSTEMLIGHTON = "reader_menu_type_systemlighton";
    public static final String READER_MENU_TYPE_SYSTEMLIGHTOFF = "reader_menu_type_systemlightoff";
    public static final String READER_MENU_TYPE_REGULATE = "reader_menu_type_regulate";
    /**
     * Font size down and up are separate ids; the resulting size itself is not reported through
     * this class.
     */
    public static final String READER_MENU_TYPE_CUTSSIZE = "reader_menu_type_cutssize";
    public static final String READER_MENU_TYPE_ADDSIZE = "reader_menu_type_addsize";
    public static final String READER_MENU_TYPE_CHANGETYPE = "reader_menu_type_changetype";
    public static final String READER_MENU_TYPE_DEFAULT = "reader_menu_type_default";
    /**
     * The floating-menu ids under bookshelf_suspend continue much further down with open, closed,
     * edit and others; all of them share only the prefix.
     */
    public static final String BOOKSHELF_SUSPEND_SEARCH_ADDBOOK = "bookshelf_suspend_search_addbook";
    public static final String BOOKSHELF_SUSPEND_SCAN_ADDSHELF = "bookshelf_suspend_scan_addshelf";
    public static final String BOOKSHELF_SUSPEND_SCAN_ALLCHOICE = "bookshelf_suspend_scan_allchoice";
    public static final String BOOKSHELF_SUSPEND_SCAN_RETURN = "bookshelf_suspend_scan_return";
    public static final String BOOKSHELF_SUSPEND_SCAN = "bookshelf_suspend_scan";
    public static final String BOOKSHELF_SUSPEND_SEARCH = "bookshelf_suspend_search";
    public static final String BOOKSHELF_SUSPEND_SCAN_CANCEL = "bookshelf_suspend_scan_cancel";
    /**
     * The four search ids (click, run, association, history) are reported independently, so one
     * search can produce several of them.
     */
    public static final String FOCUS_SEARCH_CLICK = "Focus_Search_Click";
    public static final String FOCUS_SEARCH_DOSEARCH = "Focus_Search_DoSearch";
    public static final String FOCUS_SEARCH_ASSOCIATION = "Focus_Search_Association";
    public static final String FOCUS_SEARCH_HISTORY = "Focus_Search_History";
    public static final String FOCUS_SEARCHRESULTS_ADDTOBOOKSHELF = "Focus_SearchResults_AddtoBookshelf";
    public static final String FOCUS_SEARCHRESULTS_READINGBOOK = "Focus_SearchResults_ReadingBook";
    public static final String FOCUS_SEARCHRESULTS_CLICKBOOK = "Focus_SearchResults_ClickBook";
    /**
     * The same share targets appear under the reader_holddown_share, H5_share and BookDetail_share
     * prefixes. Each prefix yields distinct ids, so a total per target across prefixes has to add
     * them up.
     */
    public static final String H5_SHARE = "H5_share";
    public static final String READER_HOLDDOWN_SHARE_QQFRIENDS = "reader_holddown_share_qqfriends";
    public static final String READER_HOLDDOWN_SHARE_QZONE = "reader_holddown_share_qzone";
    public static final String READER_HOLDDOWN_SHARE_WECHATCIRCLE = "reader_holddown_share_wechatcircle";
    public static final String READER_HOLDDOWN_SHARE_WECHATFRIENDS = "reader_holddown_share_wechatfriends";
    public static final String READER_HOLDDOWN_SHARE_WEIBO = "reader_holddown_share_weibo";
    /**
     * These target suffixes under H5_share are not spelled the same as those under
     * reader_holddown_share for every target; each literal is reported exactly as written.
     */
    public static final String H5_SHARE_QQFRIENDS = "H5_share_qqfriends";
    public static final String H5_SHARE_QZONE = "H5_share_qzone";
    public static final String H5_SHARE_MEMONT = "H5_share_memont";
    public static final String H5_SHARE_WECHATFRIENDS = "H5_share_wechatfriends";
    public static final String H5_SHARE_WEIBO = "H5_share_weibo";
    public static final String QQGUANJIA_EXITPOPUP_CLICK = "QQGuanJia_ExitPopup_click";

    public static final String DISCOVERY_CLICK = "Discovery_click";
    /**
     * The flip-effect options are split: scroll is here, while simulation and smooth are declared
     * further down, and each is its own id.
     */
    public static final String READER_MENU_SETTING_FLIPEFFECT_SCROLL = "reader_menu_setting_flipeffect_scroll";
    /**
     * One id per timeout option, with the value spelled into the literal; adding another timeout
     * needs a new constant rather than a parameter.
     */
    public static final String READER_MENU_SETTING_DIMSCREEN_2MIN = "reader_menu_setting_dimscreen_2min";
    public static final String READER_MENU_SETTING_DIMSCREEN_5MIN = "reader_menu_setting_dimscreen_5min";
    public static final String READER_MENU_SETTING_DIMSCREEN_10MIN = "reader_menu_setting_dimscreen_10min";
    public static final String READER_MENU_SETTING_DIMSCREEN_ALWAYSLIGHT = "reader_menu_setting_dimscreen_alwayslight";
    /**
     * Numeric choices are part of the literal, so _5, _0 and _10 are three separate ids that no
     * code here parses back into numbers.
     */
    public static final String READER_MENU_SETTING_PRESTORECHAPTER_5 = "reader_menu_setting_prestorechapter_5";
    public static final String READER_MENU_SETTING_PRESTORECHAPTER_0 = "reader_menu_setting_prestorechapter_0";
    public static final String READER_MENU_SETTING_PRESTORECHAPTER_10 = "reader_menu_setting_prestorechapter_10";
    public static final String READER_MENU_SETTING_RETURN = "reader_menu_setting_return";
    /**
     * Each setting toggle below comes as an on and off pair of ids, chosen by the caller from the
     * new state.
     */
    public static final String READER_MENU_SETTING_CACHEINWIFI_ON = "reader_menu_setting_cacheinwifi_on";
    public static final String READER_MENU_SETTING_CACHEINWIFI_OFF = "reader_menu_setting_cacheinwifi_off";
    public static final String READER_MENU_SETTING_STATUSON = "reader_menu_setting_statuson";
    public static final String READER_MENU_SETTING_STATUSOFF = "reader_menu_setting_statusoff";
    public static final String READER_MENU_SETTING_VOLUMEKEYON = "reader_menu_setting_volumekeyon";
    public static final String READER_MENU_SETTING_VOLUMEKEYOFF = "reader_menu_setting_volumekeyoff";
    public static final String READER_MENU_SETTING_LEFTFLIPOFF = "reader_menu_setting_leftflipoff";
    public static final String READER_MENU_SETTING_LEFTFLIPON = "reader_menu_setting_leftflipon";
    /**
     * Mixed case inside a lower-case prefix, as in AutoOrderingOn, is kept as written, and
     * lower-casing it would change the reported id.
     */
    public static final String READER_MENU_SETTING_AUTOORDERINGON = "reader_menu_setting_AutoOrderingOn";
    public static final String READER_MENU_SETTING_AUTOORDERINGOFF = "reader_menu_setting_AutoOrderingOff";
    public static final String READER_MENU_SETTING_RESETTING = "reader_menu_setting_resetting";
    /**
     * The font-type sub-screen has separate ids for leaving, using the default, and using or
     * downloading the other type.
     */
    public static final String READER_MENU_TYPE_CHANGETYPE_RETURN = "reader_menu_type_changetype_return";
    public static final String READER_MENU_TYPE_CHANGETYPE_USEDEFAULT = "reader_menu_type_changetype_useDefault";
    public static final String READER_MENU_TYPE_CHANGETYPE_USESYHT = "reader_menu_type_changetype_useSYHT";
    public static final String READER_MENU_TYPE_CHANGETYPE_DOWNLOADSYHT = "reader_menu_type_changetype_downloadSYHT";
    public static final String READER_MENU_RETURN_ADDTOBOOKSHELF = "reader_menu_return_AddtoBookshelf";
    public static final String READER_MENU_RETURN_CANCELADDTOBOOKSHELF = "reader_menu_return_CancelAddtoBookshelf";
    /**
     * Line spacing is reported as one of three size ids, one per option.
     */
    public static final String READER_MENU_TYPE_LEADINGLITTLE = "reader_menu_type_leadinglittle";
    public static final String READER_MENU_TYPE_LEADINGMIDDLE = "reader_menu_type_leadingmiddle";
    public static final String READER_MENU_TYPE_LEADINGLARGE = "reader_menu_type_leadinglarge";
    public static final String READER_MENU_CATALOG = "reader_menu_catalog";
    public static final String READER_MENU_SETTING = "reader_menu_setting";
    public static final String READER_MENUOFF = "reader_menuoff";
    public static final String READER_MENU_RETURN = "reader_menu_return";
    public static final String READER_MENU_MORE_DELETEBOOKMARK = "reader_menu_more_deletebookmark";
    public static final String READER_MENU_MORE_ADDBOOKMARK = "reader_menu_more_addbookmark";
    /**
     * The read-aloud ids cover opening, the two voice choices, exit and speed; the timer choices
     * follow as a further id family.
     */
    public static final String READER_MENU_READING = "reader_menu_reading";
    public static final String READER_MENU_READING_BOY = "reader_menu_reading_boy";
    public static final String READER_MENU_READING_GIRL = "reader_menu_reading_girl";
    public static final String READER_MENU_READING_EXIT = "reader_menu_reading_exit";
    public static final String READER_MENU_READING_SPEED = "reader_menu_reading_speed";

    public static final String READER_MENU_READING_TIMING = "reader_menu_reading_timing";
    /**
     * Each timer length, and turning the timer off, is its own id, with the minutes written into
     * the literal.
     */
    public static final String READER_MENU_READING_TIMING_15 = "reader_menu_reading_timing_15";
    public static final String READER_MENU_READING_TIMING_30 = "reader_menu_reading_timing_30";
    public static final String READER_MENU_READING_TIMING_45 = "reader_menu_reading_timing_45";
    public static final String READER_MENU_READING_TIMING_60 = "reader_menu_reading_timing_60";
    public static final String READER_MENU_READING_TIMING_OFF = "reader_menu_reading_timing_off";

    public static final String READER_FREEEND_OTHERCHAPTER = "reader_freeend_otherchapter";
    public static final String READER_FREEEND_CONTINUE = "reader_freeend_continue";
    public static final String READER_MENU_PULLDELETELBOOKMARK = "reader_menu_PullDeletelBookmark";
    public static final String READER_MENU_PULLADDBOOKMARK = "reader_menu_pulladdbookmark";
    public static final String READER_MENU_SETTING_FLIPEFFECT_SIMULATION = "reader_menu_setting_flipeffect_simulation";
    public static final String READER_MENU_SETTING_FLIPEFFECT_SMOOTH = "reader_menu_setting_flipeffect_smooth";
    public static final String MY_CLICK = "My_click";
    public static final String READER_HOLDDOWN_COMMENT = "reader_holddown_comment";
    public static final String READER_COMMENT_SUBMIT = "reader_comment_submit";
    public static final String READER_COMMENT_POPUP = "reader_comment_popup";
    public static final String READER_COMMENT_LIKE = "reader_comment_like";
    public static final String READER_COMMENT_ADDCOMMENT = "reader_comment_addComment";
    /**
     * The on and off states of this reader feature are two ids, following the same pattern as the
     * other toggles.
     */
    public static final String READER_DANMU_ON = "reader_danmu_on";
    public static final String READER_DANMU_OFF = "reader_danmu_off";
    /**
     * The same search action from three different screens gets three ids that differ only in
     * prefix.
     */
    public static final String BOOKSHELF_SEARCH = "bookshelf_search";
    public static final String DISCOVERY_SEARCH = "discovery_search";
    public static final String BOOKSTORE_SEARCH = "bookstore_search";
    /**
     * The progress panel reports opening, previous, next and slide as four ids.
     */
    public static final String READER_SCHEDULE = "reader_schedule";
    public static final String READER_SCHEDULE_LAST = "reader_schedule_last";
    public static final String READER_SCHEDULE_NEXT = "reader_schedule_next";
    public static final String READER_SCHEDULE_SLIDE = "reader_schedule_slide";
    public static final String READER_SETTINGS_AUTO = "reader_settings_auto";
    public static final String READER_SETTINGS_VOICELISTEN = "reader_settings_voicelisten";
    public static final String READER_SETTINGS_NIGHTMODE = "reader_settings_nightmode";
    public static final String READER_SETTINGS_MORESETTINGS = "reader_settings_moresettings";
    /**
     * The role detail ids cover the book name, like, view-details and back actions, each reported
     * separately.
     */
    public static final String ROLEDETAILS_BOOKNAME = "roledetails_bookname";
    public static final String ROLEDETAILS_LIKE = "roledetails_like";
    public static final String ROLEDETAILS_VIEWBOOKDETAILS = "roledetails_viewbookdetails";
    public static final String ROLEDETAILS_BACK = "roledetails_back";
    /**
     * The role position is spelled out as a word in each id. The fifth and sixth positions are
     * declared further down next to clandetails_back, and another position would need its own
     * constant.
     */
    public static final String CLANDETAILS_HOT_ROLEONE = "clandetails_hot_roleone";
    public static final String CLANDETAILS_HOT_ROLETWO = "clandetails_hot_roletwo";
    public static final String CLANDETAILS_HOT_ROLETHREE = "clandetails_hot_rolethree";
    public static final String CLANDETAILS_HOT_ROLEFOUR = "clandetails_hot_rolefour";
    public static final String READER_MENU_LASTCHAPTER = "reader_menu_lastchapter";
    public static final String READER_MENU_NEXTCHAPTER = "reader_menu_nextchapter";
    public static final String READER_MENU_BOOKREVIEW = "reader_menu_bookreview";
    /**
     * Five numbered color ids, one per choice; the number sits inside the literal and nothing in
     * this class maps it to a table row.
     */
    public static final String READER_MENU_TYPE_COLOR1 = "reader_menu_type_color1";
    public static final String READER_MENU_TYPE_COLOR2 = "reader_menu_type_color2";
    public static final String READER_MENU_TYPE_COLOR3 = "reader_menu_type_color3";
    public static final String READER_MENU_TYPE_COLOR4 = "reader_menu_type_color4";
    public static final String READER_MENU_TYPE_COLOR5 = "reader_menu_type_color5";
    public static final String READER_MENU_MORE_REWARD = "reader_menu_more_reward";
    /**
     * The batch-download screen ids cover entry, back, select-all and its undo, and the two
     * download kinds plus recharge, each reported separately.
     */
    public static final String READER_MENU_BATCHDOWNLOAD = "reader_menu_BatchDownload";
    public static final String READER_MENU_BATCHDOWNLOAD_BACK = "reader_menu_BatchDownload_back";
    public static final String READER_MENU_BATCHDOWNLOAD_SELECTALL = "reader_menu_BatchDownload_SelectAll";
    public static final String READER_MENU_BATCHDOWNLOAD_CANCELSELECTALL = "reader_menu_BatchDownload_CancelSelectAll";
    public static final String READER_MENU_BATCHDOWNLOAD_FREEDOWNLOAD = "reader_menu_BatchDownload_FreeDownload";
    public static final String READER_MENU_BATCHDOWNLOAD_PURCHASEDOWNLOAD = "reader_menu_BatchDownload_PurchaseDownload";
    public static final String READER_MENU_BATCHDOWNLOAD_RECHARGE = "reader_menu_BatchDownload_Recharge";
    public static final String READER_MENU_MORE = "reader_menu_more";
    public static final String READER_MENU_MORE_SHARE = "reader_menu_more_share";
    public static final String READER_MENU_MORE_DETAIL = "reader_menu_more_detail";
    public static final String READER_MENU_MORE_REPORTERRORS = "reader_menu_more_ReportErrors";
    public static final String READER_HOLDDOWN = "reader_holddown";
    public static final String READER_HOLDDOWN_SHARE = "reader_holddown_share";
    public static final String READER_HOLDDOWN_COPY = "reader_holddown_copy";
    public static final String READER_FREEEND_BACK = "reader_freeend_back";
    /**
     * AutoPager on and off are separate ids with mixed case kept as written.
     */
    public static final String READER_MENU_MORE_AUTOPAGER_ON = "reader_menu_more_AutoPager_on";
    public static final String READER_MENU_MORE_AUTOPAGER_OFF = "reader_menu_more_AutoPager_off";
    public static final String FOCUS_BOOKSHELF = "Focus_bookshelf";
    /**
     * The recently-read list and its back action are two ids; the comment-list "more" ids that
     * follow are separate again.
     */
    public static final String HISCENTER_RECENTLY_ALL = "hiscenter_recently_all";
    public static final String HISCENTER_RECENTLY_ALL_BACK = "hiscenter_recently_all_back";
    public static final String HISCENTER_HISCOMMENT_MORE = "hiscenter_hiscomment_more";
    public static final String HISCENTER_MYCOMMENT_MORE = "hiscenter_mycomment_more";
    /**
     * Several ids end with the same headphoto_hiscenter suffix under different prefixes. Each is a
     * distinct event, so totals per suffix must add all of them.
     */
    public static final String BOOKSHELF_SHUYOUCOMMENT_HEADPHOTO_HISCENTER = "bookshelf_shuyoucomment_headphoto_hiscenter";
    public static final String MYCENTER_MYCOMMENT_HEADPHOTO_MYCENTER = "mycenter_mycomment_headphoto_mycenter";
    public static final String MYCENTER_HEADPHOTO_MYCENTER = "mycenter_headphoto_mycenter";
    public static final String BOOKDETAILS_SHUYOUCOMMENT_HEADPHOTO_HISCENTER = "bookdetails_shuyoucomment_headphoto_hiscenter";
    public static final String BOOKDETAILS_SHUYOUCOMMENT_DETAILS_HEADPHOTO_HISCENTER = "bookdetails_shuyoucomment_details_headphoto_hiscenter";
    public static final String READER_TUCAO_HEADPHOTO_HISCENTER = "reader_tucao_headphoto_hiscenter";
    public static final String READER_SETTINGS_SHUYOUCOMMENT_HEADPHOTO_HISCENTER = "reader_settings_shuyoucomment_headphoto_hiscenter";
    /**
     * The push settings come as Open and Close pairs per push category; turning the master push
     * switch does not also report the per-category ids.
     */
    public static final String SETTING_PUSHSET_OPENPUSH = "Setting_pushset_OpenPush";
    public static final String SETTING_PUSHSET_CLOSEPUSH = "Setting_pushset_ClosePush";
    public static final String SETTING_PUSHSET_OPENBOOKUPDATE = "Setting_pushset_OpenBookUpdate";
    public static final String SETTING_PUSHSET_CLOSEBOOKUPDATE = "Setting_pushset_CloseBookUpdate";
    public static final String SETTING_PUSHSET_OPENREMINDEVENT = "Setting_pushset_OpenRemindEvent";
    public static final String SETTING_PUSHSET_CLOSEREMINDEVENT = "Setting_pushset_CloseRemindEvent";
    public static final String SETTING_PUSHSET_OPENSIGNIN = "Setting_pushset_OpenSignin";
    public static final String SETTING_PUSHSET_CLOSESIGNIN = "Setting_pushset_CloseSignin";
    public static final String SETTING_PUSHSET_OPENTAQUAN = "Setting_pushset_OpenTaquan";
    public static final String SETTING_PUSHSET_CLOSETAQUAN = "Setting_pushset_CloseTaquan";
    /**
     * Settings-page actions with no state are single ids.
     */
    public static final String SETTING_CLEARCACHE = "Setting_ClearCache";
    public static final String SETTING_CHECKNEW = "Setting_checknew";
    public static final String SETTING_FEEDBACK = "Setting_feedback";
    public static final String SETTING_SHARE = "Setting_share";
    public static final String SETTING_ABOUT = "Setting_about";
    public static final String CLANDETAILS_HOT_ROLEFIVE = "clandetails_hot_rolefive";
    public static final String CLANDETAILS_HOT_ROLESIX = "clandetails_hot_rolesix";
    public static final String CLANDETAILS_BACK = "clandetails_back";
    public static final String SEARCHHOT_CHANGE = "searchhot_change";

    /**
     * Sorting and filtering are reported as one id per choice.
     */
    public static final String CLASSIFY_SHAIXUANLAN_POPULARITY = "classify_shaixuanlan_popularity";
    public static final String CLASSIFY_SHAIXUANLAN_WORDNUMBER = "classify_shaixuanlan_wordnumber";
    public static final String CLASSIFY_SHAIXUANLAN_FILTRATE_STATUS_SERIALIZE = "classify_shaixuanlan_filtrate_status_serialize";
    public static final String CLASSIFY_SHAIXUANLAN_FILTRATE_STATUS_END = "classify_shaixuanlan_filtrate_status_end";
    public static final String CLASSIFY_SHAIXUANLAN_FILTRATE_UPDATETIME_INTHREE = "classify_shaixuanlan_filtrate_updatetime_inthree";
    public static final String CLASSIFY_SHAIXUANLAN_FILTRATE_UPDATETIME_INSEVEN = "classify_shaixuanlan_filtrate_updatetime_inseven";
    public static final String CLASSIFY_SHAIXUANLAN_FILTRATE_UPDATETIME_INFIFTEEN = "classify_shaixuanlan_filtrate_updatetime_infifteen";
    public static final String CLASSIFY_SHAIXUANLAN_FILTRATE_UPDATETIME_INTHIRTY = "classify_shaixuanlan_filtrate_updatetime_inthirty";
    /**
     * The six wordnumber ids are fixed choices with their range written only in the literal; a new
     * range needs a new constant.
     */
    public static final String CLASSIFY_SHAIXUANLAN_FILTRATE_WORDNUMBER_ERSHIWANYIXIA = "classify_shaixuanlan_filtrate_wordnumber_ershiwanyixia";
    public static final String CLASSIFY_SHAIXUANLAN_FILTRATE_WORDNUMBER_ERSHIZHISANSHIWAN = "classify_shaixuanlan_filtrate_wordnumber_ershizhisanshiwan";
    public static final String CLASSIFY_SHAIXUANLAN_FILTRATE_WORDNUMBER_SANSHIZHIWUSHIWAN = "classify_shaixuanlan_filtrate_wordnumber_sanshizhiwushiwan";
    public static final String CLASSIFY_SHAIXUANLAN_FILTRATE_WORDNUMBER_WUSHIZHIYIBAIWAN = "classify_shaixuanlan_filtrate_wordnumber_wushizhiyibaiwan";
    public static final String CLASSIFY_SHAIXUANLAN_FILTRATE_WORDNUMBER_YIBAIWANZHILIANGBAIWAN = "classify_shaixuanlan_filtrate_wordnumber_yibaiwanzhiliangbaiwan";
    public static final String CLASSIFY_SHAIXUANLAN_FILTRATE_WORDNUMBER_LIANGBAIWANYISHANG = "classify_shaixuanlan_filtrate_wordnumber_liangbaiwanyishang";
    /**
     * The confirm id is reported on its own, so nothing here links it to the filter choice ids
     * sent before it.
     */
    public static final String CLASSIFY_SHAIXUANLAN_FILTRATE_CONFIRM = "classify_shaixuanlan_filtrate_confirm";
    public static final String CLASSIFY_SHAIXUANLAN_LABEL = "classify_shaixuanlan_label";
    public static final String CLASSIFY_SHAIXUANLAN_LABEL_MORE = "classify_shaixuanlan_label_more";
    public static final String CLASSIFY_SHAIXUANLAN_LABEL_CONFIRM = "classify_shaixuanlan_label_confirm";


    /**
     * The reading-record list has separate ids for opening it, clearing it and going back.
     */
    public static final String BOOKSHELF_MORE_READRECORD = "bookshelf_more_readrecord";
    public static final String BOOKSHELF_MORE_READRECORD_EMPTY = "bookshelf_more_readrecord_empty";
    public static final String BOOKSHELF_MORE_READRECORD_BACK = "bookshelf_more_readrecord_back";
    public static final String MYCENTER_MYFAVORITE = "mycenter_myfavorite";
    public static final String FOCUS_FAVORITE = "Focus_favorite";
    /**
     * The review-list like and open-comment actions are separate from the ReviewDetail ids below,
     * even though both carry like actions.
     */
    public static final String BOOKREVIEW_LIKE = "BookReview_like";
    public static final String BOOKREVIEW_CLICKCOMMENT = "BookReview_clickComment";
    public static final String REVIEWDETAIL_BACK = "ReviewDetail_back";
    public static final String REVIEWDETAIL_REPLYCOMMENT = "ReviewDetail_replyComment";
    public static final String REVIEWDETAIL_REPLYCOMMEN_SUBMIT = "ReviewDetail_replyCommen_submit";
    public static final String REVIEWDETAIL_REPLYCOMMENT_EMOTICON = "ReviewDetail_replyComment_emoticon";
    public static final String REVIEWDETAIL_LIKE = "ReviewDetail_like";
    /**
     * This id extends My-bookreview with hyphens throughout, unlike the underscore style of most
     * others; the literal is sent as written.
     */
    public static final String MY_BOOKREVIEW_CLICKBOOK = "My-bookreview-clickBook";
    public static final String MY_BOOKREVIEW_CLICKCOMMENT = "My-bookreview-clickComment";
    /**
     * Catalog sort order is reported as one of two ids, one per direction.
     */
    public static final String READER_MENU_CATALOG_ASCENDING = "reader_menu_catalog_ascending";
    public static final String READER_MENU_CATALOG_DESCENDING = "reader_menu_catalog_descending";
    /**
     * Recommended-vote ids exist under the Reader_, BookDetails_ and BookTrailer_ prefixes, each
     * with its own _Vote follow-up id.
     */
    public static final String READER_RECOMMENDEDVOTES = "Reader_RecommendedVotes";
    public static final String READER_RECOMMENDEDVOTES_VOTE = "Reader_RecommendedVotes_Vote";
    public static final String READER_MORE_TINGSHU = "Reader_More_Tingshu";
    public static final String BOOKDETAILS_RECOMMENDEDVOTES = "BookDetails_RecommendedVotes";
    public static final String BOOKDETAILS_RECOMMENDEDVOTES_VOTE = "BookDetails_RecommendedVotes_Vote";
    public static final String BOOKDETAILS_PICICON = "BookDetails_Picicon";
    public static final String BOOKDETAILS_PICICON_ALBUM_BACK = "BookDetails_Picicon_Album_Back";
    public static final String BOOKDETAILS_SAMEKINDBOOK_MORE = "BookDetails_SamekindBook_More";
    public static final String BOOKDETAILS_BOOKLIST_MORE = "BookDetails_Booklist_More";
    public static final String BOOKTRAILER_RECOMMENDEDVOTES = "BookTrailer_RecommendedVotes";
    public static final String BOOKTRAILER_RECOMMENDEDVOTES_VOTE = "BookTrailer_RecommendedVotes_Vote";
    /**
     * The same action appears under three prefixes, giving three distinct ids.
     */
    public static final String BOOKDETAIL_BAOYUE = "BookDetail_Baoyue";
    public static final String MY_BAOYUE = "My_baoyue";
    public static final String BATCHDOWNLOAD_BAOYUE = "BatchDownload_Baoyue";
    /**
     * The continue id is here, and its cancel counterpart is declared further down next to the
     * Tanchuang ids.
     */
    public static final String CHAPTERPURCHASE_DIALOGS_CONTINUE = "ChapterPurchase_Dialogs_Continue";
    public static final String SETTING_AUTODOWNLOADONWIFI_ON = "Setting_autodownloadonwifi_on";
    public static final String SETTING_AUTODOWNLOADONWIFI_OFF = "Setting_autodownloadonwifi_off";
    /**
     * These ids start with BookDetail_, while the vote and picture ids above start with
     * BookDetails_. The two prefixes are different strings and report as different ids.
     */
    public static final String BOOKDETAIL_BACK = "BookDetail_back";
    public static final String BOOKDETAIL_SHARE = "BookDetail_share";
    public static final String BOOKDETAIL_SHARE_QQFRIENDS = "BookDetail_share_qqfriends";
    public static final String BOOKDETAIL_SHARE_QZONE = "BookDetail_share_qzone";
    public static final String BOOKDETAIL_SHARE_MEMONT = "BookDetail_share_memont";
    public static final String BOOKDETAIL_SHARE_WECHATFRIENDS = "BookDetail_share_wechatfriends";
    public static final String BOOKDETAIL_SHARE_WEIBO = "BookDetail_share_weibo";
    public static final String BOOKDETAIL_CLICKPIC = "BookDetail_clickPic";
    public static final String BOOKDETAIL_CATEGORY = "BookDetail_Category";
    public static final String BOOKDETAIL_READBOOK = "BookDetail_ReadBook";
    public static final String BOOKDETAIL_ADDTOBOOKSHELF = "BookDetail_AddtoBookshelf";
    public static final String BOOKDETAIL_CATALOG = "BookDetail_Catalog";
    /**
     * Opening the comment box, submitting, and opening emoticons are three ids, so a single
     * comment can report all three.
     */
    public static final String BOOKDETAIL_BOOKREVIEW_ADDCOMMENT = "BookDetail_bookreview_addComment";
    public static final String BOOKDETAIL_BOOKREVIEW_ADDCOMMENT_SUBMIT = "BookDetail_bookreview_addComment_submit";
    public static final String BOOKDETAIL_BOOKREVIEW_ADDCOMMENT_EMOTICON = "BookDetail_bookreview_addComment_emoticon";
    public static final String BOOKDETAIL_BOOKREVIEW_LIKE = "BookDetail_bookreview_like";
    public static final String BOOKDETAIL_BOOKREVIEW_CLICKCOMMENT = "BookDetail_bookreview_clickComment";
    public static final String BOOKDETAIL_BOOKREVIEW_CLICKMORE = "BookDetail_bookreview_clickMore";
    public static final String BOOKREVIEW_BACK = "BookReview_back";
    public static final String BOOKREVIEW_ADDCOMMENT = "BookReview_addComment";
    public static final String BOOKREVIEW_ADDCOMMEN_SUBMIT = "BookReview_addCommen_submit";
    public static final String BOOKREVIEW_ADDCOMMENT_EMOTICON = "BookReview_addComment_emoticon";
    /**
     * The two tabs of the review list are reported as two ids.
     */
    public static final String BOOKREVIEW_HOTTESTTAB = "BookReview_hottestTab";
    public static final String BOOKREVIEW_LATESTTAB = "BookReview_latestTab";
    /**
     * This popup id and QQGuanJia_ExitPopup_click, declared earlier, are separate events for
     * showing and clicking.
     */
    public static final String QQGUANJIA_EXITPOPUP = "QQGuanJia_ExitPopup";
    public static final String CHAPTERPURCHASE_DIALOGS_CANCEL = "ChapterPurchase_Dialogs_Cancel";
    public static final String CHAPTERPURCHASE_TANCHUANG_BAOYUE = "ChapterPurchase_Tanchuang_Baoyue";
    public static final String CHAPTERPURCHASE_TANCHUANG_CANCEL = "ChapterPurchase_Tanchuang_Cancel";
    /**
     * The expiry prompt's two choices are two ids.
     */
    public static final String BAOYUEEXPIRE_1YUANBAOYUE = "BaoyueExpire_1yuanBaoyue";
    public static final String BAOYUEEXPIRE_OTHERCHAPTER = "BaoyueExpire_OtherChapter";
    public static final String EXIT = "Exit";
    /**
     * Showing the level-up dialog and taking its rewards are reported separately.
     */
    public static final String LEVELUP_DIALOG = "Levelup_Dialog";
    public static final String LEVELUP_GETREWARDS = "Levelup_GetRewards";
    public static final String BOOKSHELF_SUSPEND_OPEN = "bookshelf_suspend_open";
    public static final String BOOKSHELF_SUSPEND_CLOSED = "bookshelf_suspend_closed";
    public static final String BOOKSHELF_SUSPEND_CLOUDBOOKSHELF = "bookshelf_suspend_CloudBookshelf";
    public static final String BOOKSHELF_SUSPEND_WIFI = "bookshelf_suspend_wifi";
    public static final String BOOKSHELF_SUSPEND_SDCARDREADING = "bookshelf_suspend_sdcardreading";
    public static final String BOOKSHELF_SUSPEND_EDIT = "bookshelf_suspend_edit";
    /**
     * Delete, then confirm or cancel, are three independent ids in the edit flow; each step needs
     * its own call.
     */
    public static final String BOOKSHELF_SUSPEND_EDIT_DELETE = "bookshelf_suspend_edit_delete";
    public static final String BOOKSHELF_SUSPEND_EDIT_DELETE_CONFIRM = "bookshelf_suspend_edit_delete_confirm";
    public static final String BOOKSHELF_SUSPEND_EDIT_DELETE_CANCEL = "bookshelf_suspend_edit_delete_cancel";
    public static final String BOOKSHELF_HOLDDOWN = "bookshelf_holddown";
    public static final String BOOKSHELF_BOOKREVIEW = "bookshelf_bookreview";
    public static final String BOOKSHELF_SUSPEND_EDIT_CANCEL = "bookshelf_suspend_edit_cancel";
    public static final String BOOKSHELF_SUSPEND_EDIT_CHECKALL = "bookshelf_suspend_edit_checkall";
    public static final String BOOKSHELF_SUSPEND_EDIT_DONE = "bookshelf_suspend_edit_done";
    /**
     * The bookstore sign-in and the detail actions are ids of their own, apart from the
     * BookDetail_ ones with similar actions.
     */
    public static final String BOOKSTORE_SIGNIN = "Bookstore_signin";
    public static final String BOOKSTORE_DETAIL_ADDTOBOOKSHELF = "Bookstore_detail_AddtoBookshelf";
    public static final String BOOKSTORE_DETAIL_READBOOK = "Bookstore_detail_ReadBook";

    /**
     * Sends eventId to the two sinks in a fixed order, analytics first and then the log uploader.
     * isForce reaches only appendLog; onEvent gets no flag. eventId is not checked, so any string,
     * including one not declared here, is reported as given.
     */
    public static void trackEvent(boolean isForce, String eventId) {
        // The context is read from ApplicationData.instance at each call, so whatever that field
        // holds at the moment of the call is the value passed.
        MobclickAgent.onEvent(ApplicationData.instance, eventId);
        // Runs only after onEvent returns normally. An exception thrown by onEvent skips this
        // append, so the event then reaches neither sink through this call.
        LogUploader.INSTANCE.appendLog(eventId, isForce);
    }

    /**
     * Shorthand that fixes isForce to false. For example, trackEvent(READER_MENUON) becomes
     * trackEvent(false, "reader_menuon"), which calls onEvent with "reader_menuon" and then
     * appendLog("reader_menuon", false).
     */
    public static void trackEvent(String eventId) {
        trackEvent(false,eventId);
    }
}
