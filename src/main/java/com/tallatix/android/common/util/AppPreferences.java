/*
 * Wraps Android SharedPreferences in static helpers. Public string constants name the keys,
 * private file names pick one of several preference files, and typed get, set and remove methods
 * each read or write one file. The directory-update, dir-order, task, app-flag and file-size
 * groups open their file through getPrefs, which adds a ServerConfig suffix to the name; reader
 * settings, autopay and the import-file explorer open fixed names. loadBookSettings and
 * saveBookSettings map the reader settings field by field between the SETTING file and a
 * BookSettingInfo, and resetBookSettings writes defaults through that pair. Those three methods
 * share two static flags, screenSensorChanged and settingsReset, which report whether the last
 * save changed the light-sensor setting.
 */
package com.tallatix.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tallatix.android.ServerConfig;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.BookSettingInfo;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Every member is static and every file is opened through ApplicationData.instance, so that object
 * must be set up before the first call here.
 */
public class AppPreferences {

	// 在线时长的key
	public static final String totalTimeDate = "totalTimeDate";
	public static final String totalTimeWeek = "totalTimeWeek";
	public static final String totalTimeWeekNew = "totalTimeWeekNew";
	/**
	 * totalTimeDate and totalForDate are prefixes for per-user task keys: migrateTaskKeys stores
	 * the date under the first and that date's online total, a long, under the second.
	 */
	public static final String totalForDate = "totalForDate";
	public static final String totalForWeek = "totalForWeek";

	public static final String readTaskDialog = "readTaskDialog";

	/**
	 * Prefix of the share-task key: migrateTaskKeys reads it in the old form with username and
	 * date appended, and writes it in the new form with only the username, storing the date as the
	 * value.
	 */
	public static final String shareFinish = "shareFinish";
	public static final String shareFinishBookBar = "shareFinishBookBar";

	public static final String versionName = "versionName";
	public static final String appVersionName = "APPVersionName";
	public static final String updateDialogTime = "updateDialogTime";
	public static final String updateDialogShowToday = "updateDialogshowtoday";
	public static final String installDialogTime = "installDialogTime";
	public static final String installDialogShowToday = "installDialogshowtoday";
	public static final String lastUpdateTime = "lastUpdateTime";
	public static final String lastUpdateIsForce = "lastUpdateIsForce";
	public static final boolean lastUpdateIsForceDefault = false;
	public static final String lastUpdateInfo = "lastUpdateInfo";
	public static final String lastUpdateVersion = "lastUpdateVersion";

	public static final String publicKey = "public";
	public static final String privateKey = "private";

	public static final String pushTimeSpace = "pushTimeSpace";
	/**
	 * 1 h × 60 min × 60 s × 1000 ms = 3,600,000 ms; the product is computed in int, which it fits,
	 * then widened to long.
	 */
	public static final long oneHourMillis = 1 * 60 * 60 * 1000;

	public static final String uploadClientLogTime = "uploadClientLogTime";

	public static final String isLoginSinaWeiBo = "isLoginSinaWeiBo";
	public static final boolean isLoginSinaWeiBoDefault = false;
	public static final String isShortcut = "isShortcut";
	public static final boolean isShortcutDefault = false;

	public static final String isShowGuidFigure = "isShowGuidFigure";
	public static final boolean isShowGuidFigureDefault = false;
	public static final String isShowTrendsGuideFigure = "isShowTrendsGuideFigure";
	public static final boolean isShowTrendsGuideFigureDefault = false;
	public static final String isShowBookShelfGuide = "isShowBookShelfGuide";
	public static final String isShowBookBarBadge = "isShowBookBarBadge";

	public static final String isShowSearchGuide = "isShowSearchGuide";


	public static final String isInitPresetData = "isInitPresetData";
	public static final boolean isInitPresetDataDefault = false;
	public static final String isShowRegisterInfo = "isShowRegisterInfo";
	public static final boolean isShowRegisterInfoDefault = false;
	public static final String isRegister = "isRegister";
	public static final boolean isRegisterDefault = false;
	public static final String regsterCmsUrl = "regsterCmsUrl";
	public static final String baiduUrl = "http://www.baidu.com";
	public static final String forgotPsdUrl = "forgotPsdUrl";
	public static final String emptyString = "";
	public static final String fileUpdateTime = "fileUpdateTime";
	public static final String zeroString = "0";
	public static final String bookshelfLayoutTop = "bookshelfLayoutTop";

	public static final String isFirstEnterTadu = "isFirstEnterTadu";
	public static final boolean isFirstEnterTaduDefault = true;

	public static final String promotionsId = "promotionsId";
	public static final String promotionsMessage = "promotionsMessage";
	public static final String promotionsLink = "promotionsLink";
	public static final String loadingLogoUrl = "loadingLogoUrl";
	public static final String loadingLogoStartTime = "loadingLogoStartTime";
	public static final String loadingLogoStopTime = "loadingLogoStopTime";
	public static final String loadingLogoDisplayTime = "loadingLogoDisplayTime";
	public static final String loadingLogoVisitLink = "loadingLogoVisitLink";

	public static final String isPushOpenKey = "isPushOpenKey";
	public static final Boolean isPushOpenKeyDefault = true;
	public static final String isPushCloseKey = "isPushCloseKey";
	public static final Boolean isPushCloseKeyDefault = false;

	public static final String isPushCloseTimeKey = "isPushCloseTimeKey";
	public static final Boolean isPushCloseTimeKeyDefault = false;
	public static final String isPushOnKey = "isPushOnKey";
	public static final Boolean isPushOnKeyDefault = true;
	public static final String isPushBookShelfUpdateOnKey = "isPushBookShelfUpdateOnKey";
	public static final Boolean isPushBookShelfUpdateOnKeyDefault = true;
	public static final String isPushBookShelfUpdateOnKey_8_10 = "isPushBookShelfUpdateOnKey_8_10";
	public static final Boolean isPushBookShelfUpdateOnKey_8_10Default = true;
	public static final String isPushBookShelfUpdateOnKey_12_14 = "isPushBookShelfUpdateOnKey_12_14";
	public static final Boolean isPushBookShelfUpdateOnKey_12_14Default = false;
	public static final String isPushBookShelfUpdateOnKey_18_20 = "isPushBookShelfUpdateOnKey_18_20";
	public static final Boolean isPushBookShelfUpdateOnKey_18_20Default = false;
	public static final String isPushActivityOnKey = "isPushActivityOnKey";
	public static final Boolean isPushActivityOnKeyDefault = true;
	public static final String isPushCheckInOnKey = "isPushCheckInOnKey";
	public static final Boolean isPushCheckInOnKeyDefault = true;
	public static final String isPushTaQuanDueOnKey = "isPushTaQuanDueOnKey";
	public static final Boolean isPushTaQuanDueOnKeyDefault = true;
	public static final String isOpenAppNightKey = "isOpenAppNightKey";
	public static final Boolean isOpenAppNightKeyDefault = false;
	public static final String isOpenBookNightKey = "isOpenBookNightKey";
	public static final Boolean isOpenBookNightKeyDefault = false;
	public static final String isFirstOpenBookNightKey = "isFirstOpenBookNightKey";
	public static final Boolean isFirstOpenBookNightKeyDefault = false;
	public static final Boolean appLightKeyDefault = false;
	public static final String appLightKey = "appLightKey";
	public static final String isOFFBookMarkKey = "isOFFBookMarkKey";
	public static final Boolean isOFFBookMarkKeyDefault = false;
	public static final String isFirstHisEnter = "isFirstHisEnter";
	public static final boolean isFirstHisEnterDefault = true;
	public static final String isFirstFavEnter = "isFirstFavEnter";
	public static final boolean isFirstFavEnterDefault = true;
	public static final String isTaduSettingGuideKey = "isTaduSettingGuideKey";
	public static final Boolean isTaduSettingGuideKeyDefault = true;

	public static final String sessionKey = "sessionKey";

	public static final String popBrowserKey = "popBrowserKey";
	public static final Boolean popBrowserKeyDefault = false;

	public static final String isFirstEnterImportFileExplore = "isFirstEnterImportFileExplore";
	public static final boolean isFirstEnterImportFileExploreDefault = true;
	public static final String currentPath = "currentPath";

	public static final String lastRegistrationTimeKey = "lastRegistrationTimeKey";
	public static final String isLastRegistrationSuccessKey = "isLastRegistrationSuccessKey";

	public static final String checkInGift = "check_in_gift";

	public static final String showBookGuide = "show_book_guide";

	public static final String showBookTeaseGuide = "show_book_tease_guide";

	public static final String oldUser = "oldUser";

	public static final String isShowChapterErrorNews = "isShowChapterErrorNews";
	public static final boolean isShowChapterErrorNewsDefault = true;

	public static final String redPaperBitmap = "red_paper_bitmap";

	// 个人信息任务提示
	public static final String userInfoTaskNewBadge = "user_info_task_new_badge";
	public static final String userInfoTaskDotBadge = "user_info_task_dot_badge";

	// 服务器IP缓存
	public static final String taduServerIpTime = "tadu_serverIpTime";
	public static final String taduServerIps = "tadu_serverIps";
	
	//自动滚屏
	public static final String autoscrollDot = "autoscroll.dot";	//小红点
	public static final String autoscrollFirstUse = "autoscroll.firstuse";	//首次使用
	
	public static final String checkInDate = "check_in_date";
	
	public static final String checkInIfSuccess = "check_in_if_success";

	public static final String isTingyunOpen = "is_tingyun_open";

	public static final String bookshelfUpdateTime = "bookshelf_update_time";

	public static final String lastUnreadMessageTime = "lastUnreadMessageTime";

	public static final String lastMineUpdateVersion = "lastMineUpdateVersion";

	public static final String ifShowSettingDot = "ifShowSettingDot";

	public static final String ifShowUpdateDot = "ifShowUpdateDot";

	public static final String isShowRecommendGuideKey = "isShowRecommendGuideKey";

	public static final String isShowBookShelfMoreGuideKey = "isShowBookShelfMoreGuideKey";

	public static final String isShowTabMyGuideKey = "isShowTabMyGuideKey";

	/**
	 * 小说点击时出现的引导层 没有则表示需要显示  true代表不显示
	 */
	public static final String teaseLongpressCuideShow = "tease.longpress.cuide.show";
	public static final String teaseLongpressCuideShow2 = "tease.longpress.cuide.show2";
	public static final boolean teaseDefault = false;
	/**
	 * saveBookSettings and resetBookSettings set this to true when the stored light-sensor setting
	 * differs from the one being written. It is shared static state, and the next save overwrites
	 * it unless settingsReset is true.
	 */
	public static boolean screenSensorChanged = false;

	/**
	 * While this is true, saveBookSettings leaves screenSensorChanged unchanged; resetBookSettings
	 * clears it on every exit.
	 */
	public static boolean settingsReset = false;

	/**
	 * 任务栏实时显示开启赚取阅豆任务Fragment
	 */
	public static String openGrowthTaskFragment="openGrowthTaskFragment";
	public static String taskOpenBookBar="taskOpenBookBar";
	/**
	 * 每日任务
	 */
	public static String openEveryDayTaskFragment="openEveryDayTaskFragment";

	/**
	 * 每周任务
	 */
	public static String openWeeklyTaskFragment="openWeeklyTaskFragment";
	public static String openAllFragment="openallfragment";
	/**
	 * 最后一次上传日志日期
	 */
	public static final String lastUploadLogDate = "lastUploadLogDate";

	public static final String isShowCommentNews = "isShowCommentNews";
	public static final boolean isShowCommentNewsDefault = true;

	public static final String isReadingPreference = "isReadingPreference";

	public static final String isautodownload = "isautodownload";

	/**
	 * 记录上次登录时获取排行榜奖励的日期，用于判断是否当天第一次登录
	 */
	public static final String lastLoginGetRankReward = "lastLoginGetRankReward";

	public static final String lastAliasName = "lastaliasname";

	public static final String uploadBookUpdateInfo = "uploadBookUpdateInfo";

	public static final String guidToLogin = "guidToLogin";

	public static final String isLoginState = "isLoginState";

	/**
	 * 书籍加载自数据库时使用的key
	 */
	public static final String cloudBookShelf = "cloudBookShelf";

	public static final String searchCache = "searchCache";

	public static final String taskNightMode = "task_night_mode";
	public static final String taskReadSetting = "task_readsetting";
	/**
	 * This key and the next two end with a space that is part of the stored key, so a lookup built
	 * from a literal without the space finds nothing; migrateTaskKeys builds its bookstore keys
	 * from taskOpenBookstore, space included.
	 */
	public static final String taskBatchDownload = "task_batch_download ";
	public static final String taskFeedBack = "task_feed_back ";
	public static final String taskOpenBookstore = "task_open_bookstore ";
	/**
	 * Boolean in the TADU_TASK file; once it is true, migrateTaskKeys does nothing.
	 */
	public static final String taskHasUpdate = "task_has_update";

	/**
	 * 默认字号
	 */
	private static final int defaultFontSize = 18;

	/**
	 * 默认字体
	 */
	private static final String defaultTypeface = "default";

	/**
	 * 默认主题
	 */
	private static final int defaultTheme = 3;

	/**
	 * 默认不开启夜间模式
	 */
	private static final boolean defaultNightMode = false;

	/**
	 * 默认文字颜色和背景颜色，取自默认主题
	 */
	private static final int defaultFontColor = ReaderThemeConfig.READ_BG_COLORS[3][1];
	/**
	 * Row 3 of ReaderThemeConfig.READ_BG_COLORS matches defaultTheme = 3. Change both together or the default colours
	 * will not match the default theme.
	 */
	private static final int defaultBgColor = ReaderThemeConfig.READ_BG_COLORS[3][2];
	/**
	 * The custom colours start from the same theme row as the default colours, so a fresh custom
	 * theme matches the default one.
	 */
	private static final int defaultCustomFontColor = ReaderThemeConfig.READ_BG_COLORS[3][1];
	private static final int defaultCustomBgColor = ReaderThemeConfig.READ_BG_COLORS[3][2];

	/**
	 * 默认自定义文字坐标
	 */
	private static final int defaultCustomFontX1 = 100;
	/**
	 * The custom coordinate defaults are ints but the SETTING keys hold floats; they widen when
	 * passed to getFloat in loadBookSettings, so 100 is read as 100.0f.
	 */
	private static final int defaultCustomFontY1 = 0;

	/**
	 * 默认自定义背景右下角坐标
	 */
	private static final int defaultCustomBgX1 = 200;
	private static final int defaultCustomBgY1 = 0;

	/**
	 * 默认自定义文字左上角坐标,右下角坐标
	 */
	private static final int defaultCustomFontX2 = 200;

	/**
	 * 默认自定义背景左上角坐标
	 */
	private static final int defaultCustomBgX2 = 100;

	/**
	 * 默认行间距
	 */
	private static final int defaultLineSpace = 1;

	/**
	 * 默认翻页模式
	 */
	private static final int defaultFlipPageModel = 1;

	/**
	 * 默认缓存章节数：5
	 */
	private static final int defaultCachingChapter = 5;

	/**
	 * 默认屏幕唤醒时间
	 */
	private static final int defaultKeepScreenOnTime = 5;

	/**
	 * 默认不启用光感
	 */
	private static final boolean defaultScreenSensor = false;

	/**
	 * 默认不限制只在wifi下加载下一章
	 */
	private static final boolean defaultWifiSaveChapters = false;

	/**
	 * 默认不沉浸模式
	 */
	private static final boolean defaultStatebar = false;

	/**
	 * 默认音量键翻页
	 */
	private static final boolean defaultFilpVolume = true;

	/**
	 * 默认启用右滑翻页
	 */
	private static final boolean defaultLeftFlipPageMode = false;

	/**
	 * 默认夜间模式启用手动开关
	 */
	private static final boolean defaultNightModeManual = false;

	/**
	 * 默认夜间模式启用跟随系统亮度
	 */
	private static final boolean defaultCheckFollowSystem = true;

	/**
	 * 夜间模式亮度
	 */
	private static final int defaultBrightnessNight = 20;

	/**
	 * 默认自动滚屏速度
	 */
	private static final int defaultAutoSpeed = 70;

	public static final String oneMonthPayDialog = "one_month_pay_dialog"; // 月度支付

	public static final String monthPayReachTimeDialog = "month_pay_reach_time_dialog"; // 月度支付到期提示

	public static final String readThemePosition = "read_theme_position";

	public static final String bookInfoGuideView = "book_info_guide_view"; // 书籍信息引导页展示

	public static final String readGuideShowSpeakerChange = "read_guide_show_speaker_change"; // 换声音提示

	public static final String bookInfoLabelGuide = "book_info_label_guide"; // 书籍信息标签引导

	public static final String isShowRedFromOldUser = "is_show_red_from_old_user"; // 加过书架正版书籍，是否显示下载红点

	public static final String isShowSettingGuilde = "is_show_setting_guilde"; // 原生和web设置引导显示

	public static final String oldUseSettingDot = "old_use_setting_dot"; // 老用户设置红点逻辑

	// 以下部分为存储Preferences用的FileName,方法和对应的value
	private static final String appFlagFile = "APP_FLAG";
	/**
	 * Each name is a separate SharedPreferences file, so the same key string can hold separate
	 * values in, for example, TADU_TASK and APP_FLAG.
	 */
	private static final String directoryUpdateFile = "DIRECTORY_UPDATE";
	private static final String taduTaskFile = "TADU_TASK";
	private static final String fileSizeFile = "FILE_SIZE";
	private static final String dirOrderFile = "DIR_ORDER";
	private static final String settingFile = "SETTING";
	private static final String autopayFile = "AUTOPAY"; // 自动付费

	// saveString,saveLong,saveBoolean,removeValue,getPrefs几个方法供
	// directoryUpdate，
	// taduTask，fileSize，dirOrder，appFlag几个方法调用，谨慎修改公开
	private static SharedPreferences getPrefs(String name) {
		// Appends ServerConfig.debugIpName() to the file name, so a file such as TADU_TASK is
		// stored separately for each distinct suffix; MODE_PRIVATE limits access to this app.
		return ApplicationData.instance.getSharedPreferences(name + ServerConfig.debugIpName(),Context.MODE_PRIVATE);
	}

	/**
	 * Opens the file, puts one key and commits synchronously on the calling thread. The boolean
	 * that commit() returns is dropped, so a failed disk write is not reported to the caller.
	 */
	private static void saveString(String name, String key, String value) {
		SharedPreferences p = getPrefs(name);
		SharedPreferences.Editor e = p.edit();
		e.putString(key, value);
		e.commit();
	}

	/**
	 * The same one-key synchronous commit as saveString, for a long value.
	 */
	private static void saveLong(String name, String key, long value) {
		SharedPreferences p = getPrefs(name);
		SharedPreferences.Editor e = p.edit();
		e.putLong(key, value);
		e.commit();
	}

	private static void saveBoolean(String name, String key, boolean value) {
		SharedPreferences p = getPrefs(name);
		SharedPreferences.Editor e = p.edit();
		e.putBoolean(key, value);
		e.commit();
	}

	/**
	 * Removing an absent key leaves the file as it was; later reads of the key return the caller's
	 * default.
	 */
	private static void removeValue(String name, String key) {
		SharedPreferences p = getPrefs(name);
		SharedPreferences.Editor e = p.edit();
		e.remove(key);
		e.commit();
	}

	// directoryUpdate存 key：bookid 脏数据判断标识。value：mobileDirUpdate 实时更新时间
	// **********************************************************************************************************************************
	public static String getDirectoryUpdate(String key, String defaultValue) {
		// Returns defaultValue when the key is absent; if the key holds a non-string value,
		// SharedPreferences throws ClassCastException.
		return getPrefs(directoryUpdateFile).getString(key, defaultValue);
	}

	public static void setDirectoryUpdate(String key, String value) {
		saveString(directoryUpdateFile, key, value);
	}

	// **********************************************************************************************************************************

	// 本地排序用
	// **********************************************************************************************************************************
	public static String getDirOrder(String key, String defaultValue) {
		// Local sort order is kept as strings in DIR_ORDER, one entry per key; removeDirOrder
		// drops an entry, so the next read returns the caller's default.
		return getPrefs(dirOrderFile).getString(key, defaultValue);
	}

	public static void setDirOrder(String key, String value) {
		saveString(dirOrderFile, key, value);
	}

	public static void removeDirOrder(String key) {
		removeValue(dirOrderFile, key);
	}

	// **********************************************************************************************************************************

	// 任务数据
	// **********************************************************************************************************************************
	public static long getTaduTaskLong(String key, long defaultValue) {
		// Task data lives in TADU_TASK, and each getter returns the given default when the key is
		// absent.
		return getPrefs(taduTaskFile).getLong(key, defaultValue);
	}

	public static boolean getTaduTaskBoolean(String key, boolean defaultValue) {
		return getPrefs(taduTaskFile).getBoolean(key, defaultValue);
	}

	public static String getTaduTaskString(String key, String defaultValue) {
		return getPrefs(taduTaskFile).getString(key, defaultValue);
	}

	/**
	 * The Long is unboxed when passed to saveLong, so a null value throws NullPointerException
	 * before anything is written.
	 */
	public static void setTaduTaskLong(String key, Long value) {
		saveLong(taduTaskFile, key, value);
	}

	/**
	 * The Boolean is unboxed the same way, so a null value throws before the file is opened.
	 */
	public static void setTaduTaskBoolean(String key, Boolean value) {
		saveBoolean(taduTaskFile, key, value);
	}

	public static void setTaduTaskString(String key, String value) {
		saveString(taduTaskFile, key, value);
	}

	/**
	 * Builds a per-user key by appending the current username to key: shareFinish with username u1
	 * gives shareFinishu1. Any exception while getting the user, such as there being no current
	 * user, leaves the username empty, so key is returned unchanged.
	 */
	public static String appendUsername(String key){
		String username = "";
		try {
			username = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
		} catch (Exception e) {
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append(key);
		buffer.append(username);
		return buffer.toString();
	}

	/**
	 * 迁移任务数据,旧key格式为[key]+[username]+[date]，新key格式为[key]+[username]
	 */
	public static void migrateTaskKeys() {
		// The guard flag makes the move from the old [key][username][date] keys to the new
		// [key][username] keys run only until it succeeds once.
		if (!AppPreferences.getTaduTaskBoolean(
				AppPreferences.taskHasUpdate, false)) {
			// Falls back to an empty username in the same way as appendUsername, so old and new
			// keys line up for a missing user.
			String username = "";
			try {
				username = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
			} catch (Exception e) {
			}

			// The old-format suffix is the username followed by today's date from
			// AppUtil.getCurrentDate(), so only today's records are found; entries under other
			// dates are not moved.
			StringBuffer buffer = new StringBuffer();
			buffer.append(username);
			buffer.append(AppUtil.getCurrentDate());
			// 打开书城
			String openBookstore = AppPreferences.taskOpenBookstore
					+ buffer.toString();
			// 分享
			String shareFinish = AppPreferences.shareFinish + buffer.toString();
			// 今日在线时长
			String todayOnlineTime = "totalTime" + buffer.toString();

			// The old key held a boolean done flag; the new per-user key holds, as a string, the
			// date the task was done.
			if (AppPreferences.getTaduTaskBoolean(openBookstore, false)) {
				AppPreferences.setTaduTaskString(
						appendUsername(AppPreferences.taskOpenBookstore),
						AppUtil.getCurrentDate());
			}


			// Same conversion for the share task: an old true flag becomes today's date under
			// shareFinish plus the username.
			if (AppPreferences.getTaduTaskBoolean(shareFinish, false)) {
				AppPreferences.setTaduTaskString(appendUsername(AppPreferences.shareFinish), AppUtil.getCurrentDate());
			}

			// 在线时长
			AppPreferences.setTaduTaskString(
					appendUsername(AppPreferences.totalTimeDate),
					AppUtil.getCurrentDate());
			// The online-time pair is written unconditionally: the date key gets today and the
			// total gets the old value for today, or 0 when none was stored, replacing anything
			// already under the new key.
			AppPreferences.setTaduTaskLong(
					appendUsername(AppPreferences.totalForDate),
					AppPreferences.getTaduTaskLong(todayOnlineTime, 0));

			// Set last, after every copy, so if the method stops early the next call runs the
			// whole migration again.
			AppPreferences.setTaduTaskBoolean(AppPreferences.taskHasUpdate,
					true);

		}
	}

	public static void removeTaduTask(String key) {
		removeValue(taduTaskFile, key);
	}

	// **********************************************************************************************************************************

	// AppFlag和基础数据SharedPreferences
	// **********************************************************************************************************************************
	private static SharedPreferences getAppFlagPrefs() {
		return getPrefs(appFlagFile);
	}

	/**
	 * Puts one string into APP_FLAG and commits it at once.
	 */
	public static void setAppFlag(String flagName, String json) {
		SharedPreferences.Editor e = getAppFlagPrefs().edit();
		e.putString(flagName, json);
		e.commit();
	}

	/**
	 * A null or empty map returns without opening an editor; otherwise every entry goes into one
	 * editor and one commit, so the whole batch is written together.
	 */
	public static void setAppFlags(HashMap<String, String> flagNames) {
		if (flagNames == null || flagNames.size() <= 0)
			return;
		SharedPreferences.Editor e = getAppFlagPrefs().edit();
		Iterator<String> i = flagNames.keySet().iterator();
		while (i.hasNext()) {
			String key = i.next();
			e.putString(key, flagNames.get(key));
		}
		e.commit();
	}

	public static String getAppFlag(String key, String defaultValue) {
		return getAppFlagPrefs().getString(key, defaultValue);
	}

	public static String getAppFlagString(String key) {

		// Returns an empty string, not null, when the flag is absent.
		return getAppFlagPrefs().getString(key, "");

	}

	public static int getAppFlagInt(String key) {

		// Returns 0 when the key is absent, so a stored 0 and a missing key read the same;
		// getAppFlagIntOrDefault lets the caller pick the fallback.
		return getAppFlagPrefs().getInt(key, 0);

	}

	public static int getAppFlagIntOrDefault(String key, int defaultValue) {

		return getAppFlagPrefs().getInt(key, defaultValue);

	}

	/**
	 * The json parameter is the boolean stored under flagName.
	 */
	public static void setAppFlagBoolean(String flagName, boolean json) {

		SharedPreferences.Editor e = getAppFlagPrefs().edit();
		e.putBoolean(flagName, json);
		e.commit();
	}

	public static boolean getAppFlagBoolean(String key, boolean defaultVa) {

		return getAppFlagPrefs().getBoolean(key, defaultVa);

	}


	public static void setAppFlagInt(String flagName, int json) {

		SharedPreferences.Editor e = getAppFlagPrefs().edit();
		e.putInt(flagName, json);
		e.commit();
	}

	public static int getAppFlagIntWithDefault(String key, int defaultValue) {

		return getAppFlagPrefs().getInt(key, defaultValue);
	}

	/**
	 * The second argument is the value stored, not a fallback.
	 */
	public static void setAppFlagFloat(String key, float defaultValue) {

		SharedPreferences.Editor e = getAppFlagPrefs().edit();
		e.putFloat(key, defaultValue);
		e.commit();
	}

	public static float getAppFlagFloat(String key, float defaultValue) {

		return getAppFlagPrefs().getFloat(key, defaultValue);
	}


	public static void setAppFlagLong(String flagName, long json) {

		SharedPreferences.Editor e = getAppFlagPrefs().edit();
		e.putLong(flagName, json);
		e.commit();
	}

	/**
	 * The primitive from getLong is autoboxed, so the returned Long is never null.
	 */
	public static Long getAppFlagLong(String key, long defaultValue) {
		return getAppFlagPrefs().getLong(key, defaultValue);
	}

	public static void removeAppFlag(String key) {

		SharedPreferences.Editor e = getAppFlagPrefs().edit();
		e.remove(key);
		e.commit();
	}

	// **********************************************************************************************************************************

	// 可变文件大小 SharedPreferences 文件路径->文件大小
	// **********************************************************************************************************************************
	public static long getFileSize(String key) {
		// Returns -1 when the path has no entry, so a missing record can be told apart from a
		// stored size of 0.
		return getPrefs(fileSizeFile).getLong(key, -1);
	}

	/**
	 * A null Long throws NullPointerException when it is unboxed for saveLong.
	 */
	public static void setFileSize(String key, Long value) {
		saveLong(fileSizeFile, key, value);
	}

	// **********************************************************************************************************************************

	private static SharedPreferences getSettingPrefs() {
		// Unlike getPrefs, this opens SETTING without the ServerConfig suffix, so every suffix
		// shares the same reader settings.
		return ApplicationData.instance.getSharedPreferences(settingFile, Context.MODE_PRIVATE);
	}

	private static SharedPreferences getAutopayPrefs() {
		// Also opened without the suffix; each getter returns false for a missing key.
		return ApplicationData.instance.getSharedPreferences(
				autopayFile, Context.MODE_PRIVATE);
	}

	public static boolean getAutopayBoolean(String key) {
		return getAutopayPrefs().getBoolean(key, false);
	}

	public static void setAutopayBoolean(String key, boolean value) {
		SharedPreferences.Editor e = getAutopayPrefs().edit();
		e.putBoolean(key, value);
		e.commit();
	}

	public static void removeAutopay(String key) {
		SharedPreferences.Editor e = getAutopayPrefs().edit();
		e.remove(key);
		e.commit();
	}

	/**
	 * Reads each reader setting from SETTING, falling back to the constants above, then copies the
	 * values into a new BookSettingInfo. Any exception, such as a key stored with a different
	 * type, is printed and null is returned, so callers must handle null.
	 */
	public static BookSettingInfo loadBookSettings() {
		BookSettingInfo settingInfo = null;
		try {
			SharedPreferences p = getSettingPrefs();

			int fontSize = p.getInt("fontSize", defaultFontSize);
			String typeface = p.getString("typeface", defaultTypeface);
			// fontName falls back to the typeface default; saveBookSettings never writes this key,
			// only setFontName does.
			String fontName = p.getString("fontName", defaultTypeface);
			// The key is spelled spearkerType in both load and save. A missing key gives an empty
			// string, while resetBookSettings stores "1".
			String spearkerStyle = p.getString("spearkerType", "");
			int theme = p.getInt("theme", defaultTheme);
			boolean isNightMode = p.getBoolean("isNightMode", defaultNightMode);
			int fontColor = p.getInt("fontColor", defaultFontColor);
			int bgColor = p.getInt("bgColor", defaultBgColor);
			int customFontColor = p.getInt("customFontColor", defaultCustomFontColor);
			int customBgColor = p.getInt("customBgColor", defaultCustomBgColor);
			float customFontX1 = p.getFloat("customFontX1", defaultCustomFontX1);
			float customFontY1 = p.getFloat("customFontY1", defaultCustomFontY1);
			float customBgX1 = p.getFloat("customBgX1", defaultCustomBgX1);
			float customBgY1 = p.getFloat("customBgY1", defaultCustomBgY1);
			float customFontX2 = p.getFloat("customFontX2", defaultCustomFontX2);
			float customBgX2 = p.getFloat("customBgX2", defaultCustomBgX2);
			// Line spacing is stored under the short key ls.
			int lineSpace = p.getInt("ls", defaultLineSpace);
			int flipPageModel = p.getInt("flipPageModel", defaultFlipPageModel);
			int cachingChapter = p.getInt("cachingChapter", defaultCachingChapter);
			// Reads -1 when screenlight was never saved; resetBookSettings also writes -1.
			int brightness = p.getInt("screenlight", -1);
			int brightnessNight = p.getInt("brightnessNight", defaultBrightnessNight);

			boolean screenSensor = p.getBoolean("screenSensor", defaultScreenSensor);
			boolean isOnlyWifiLoadNextChapter = p.getBoolean("wifi_savechapters", defaultWifiSaveChapters);
			boolean isImmerse = p.getBoolean("statebar", defaultStatebar);
			boolean isVolume = p.getBoolean("filpVolume", defaultFilpVolume);
			int keepScreenOnTime = p.getInt("keep_screen_on_time", defaultKeepScreenOnTime);
			boolean leftFlipPageMode = p.getBoolean("isLeftFlipPageMode",
					defaultLeftFlipPageMode);
			boolean isCheckFollowSystem = p.getBoolean("isCheckFollowSystem",
					defaultCheckFollowSystem);
			// Speech speed falls back to the literal 5, and resetBookSettings leaves it unchanged.
			int speakeSpeed = p.getInt("isSpeakeSpeed", 5);
			int autoSpeed = p.getInt("autoSpeed", defaultAutoSpeed);

			settingInfo = new BookSettingInfo();
			settingInfo.setFontSize(fontSize);
			settingInfo.setFontStyle(typeface);
			settingInfo.setFontName(fontName);
			settingInfo.setSpearkerStyle(spearkerStyle);
			settingInfo.setTheme(theme);
			settingInfo.setNightMode(isNightMode);
			settingInfo.setFontColor(fontColor);
			settingInfo.setBgColor(bgColor);
			settingInfo.setCustomFontColor(customFontColor);
			settingInfo.setCustomBgColor(customBgColor);
			settingInfo.setCustomFontX1(customFontX1);
			settingInfo.setCustomFontY1(customFontY1);
			settingInfo.setCustomBgX1(customBgX1);
			settingInfo.setCustomBgY1(customBgY1);
			settingInfo.setCustomFontX2(customFontX2);
			settingInfo.setCustomBgX2(customBgX2);
			settingInfo.setLineSpace(lineSpace);
			settingInfo.setScreenSensor(screenSensor);
			settingInfo.setWifiSaveChapters(isOnlyWifiLoadNextChapter);
			settingInfo.setStatebar(isImmerse);
			settingInfo.setFilpVolume(isVolume);
			settingInfo.setFlipPageModel(flipPageModel);
			settingInfo.setCachingChapterNum(cachingChapter);
			settingInfo.setBrightness(brightness);
			settingInfo.setBrightnessNight(brightnessNight);
			settingInfo.setKeepScreenOnTime(keepScreenOnTime);
			settingInfo.setLeftFlipPageMode(leftFlipPageMode);
			settingInfo.setCheckFollowSystem(isCheckFollowSystem);
			settingInfo.setSpeakeSpeed(speakeSpeed);
			settingInfo.setAutoSpeed(autoSpeed);
		} catch (Exception e) {
			e.printStackTrace();
			settingInfo = null;
		}

		return settingInfo;
	}

	/**
	 * 保存阅读设置到sharedpreferences，并记录光感设置是否有改变
	 */
	public static void saveBookSettings(BookSettingInfo setting) {
		// All puts go into one editor that is committed at the end, so an exception before
		// commit() discards every change made here.
		try {
			Editor editor = getSettingPrefs().edit();
			editor.putInt("fontSize", setting.getFontSize());
			editor.putString("typeface", setting.getFontStyle());
			editor.putString("spearkerType", setting.getSpearkerStyle());
			editor.putInt("theme", setting.getTheme());
			editor.putBoolean("isNightMode", setting.isNightMode());
			editor.putInt("fontColor", setting.getFontColor());
			editor.putInt("bgColor", setting.getBgColor());
			editor.putInt("customFontColor", setting.getCustomFontColor());
			editor.putInt("customBgColor", setting.getCustomBgColor());
			editor.putFloat("customFontX1", setting.getCustomFontX1());
			editor.putFloat("customFontY1", setting.getCustomFontY1());
			editor.putFloat("customBgX1", setting.getCustomBgX1());
			editor.putFloat("customBgY1", setting.getCustomBgY1());
			editor.putFloat("customFontX2", setting.getCustomFontX2());
			editor.putFloat("customBgX2", setting.getCustomBgX2());
			editor.putInt("ls", setting.getLineSpace());
			editor.putInt("flipPageModel", setting.getFlipPageModel());
			editor.putInt("cachingChapter", setting.getCachingChapterNum());
			editor.putInt("screenlight", setting.getBrightness());
			editor.putInt("brightnessNight", setting.getBrightnessNight());

			if (!settingsReset) {
				// The comparison is with the value stored now, read before this commit: stored
				// false and new true set screenSensorChanged to true. If loadBookSettings returns
				// null this line throws, and the catch skips the commit.
				if (setting.isScreenSensor() != loadBookSettings().isScreenSensor()) {
					screenSensorChanged = true;
				} else {
					screenSensorChanged = false;
				}
			}
			editor.putBoolean("screenSensor", setting.isScreenSensor());
			editor.putBoolean("wifi_savechapters", setting.isWifiSaveChapters());
			editor.putBoolean("statebar", setting.isStatebar());
			editor.putBoolean("filpVolume", setting.isFilpVolume());
			editor.putInt("keep_screen_on_time",
					setting.getKeepScreenOnTime());
			editor.putBoolean("isLeftFlipPageMode", setting.isLeftFlipPageMode());
			editor.putBoolean("isCheckFollowSystem", setting.isCheckFollowSystem());
			editor.putInt("isSpeakeSpeed", setting.getSpeakeSpeed());
			editor.putInt("autoSpeed", setting.getAutoSpeed());
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores defaults on top of the loaded settings. Fields not set here, such as fontName and
	 * speech speed, keep their stored values. When isToDefault is false, settingsReset is set to
	 * true for the nested save and cleared afterwards, so later saves update screenSensorChanged.
	 */
	public static void resetBookSettings(boolean isToDefault) {
		try {
			if (!isToDefault)
				settingsReset = true;

			// Starting from the stored settings keeps the fields that are not reset; if loading
			// returns null, the next line throws and nothing is saved.
			BookSettingInfo info = loadBookSettings();
			info.setFontSize(defaultFontSize);
			// The speaker style is reset to "1", not to the empty string that loadBookSettings
			// uses for a missing key.
			info.setSpearkerStyle("1");
			info.setFontStyle(defaultTypeface);
			info.setTheme(defaultTheme);
			info.setNightMode(defaultNightMode);
			info.setFontColor(defaultFontColor);
			info.setBgColor(defaultBgColor);
			info.setCustomFontColor(defaultCustomFontColor);
			info.setCustomBgColor(defaultCustomBgColor);
			info.setCustomFontX1(defaultCustomFontX1);
			info.setCustomFontY1(defaultCustomFontY1);
			info.setCustomBgX1(defaultCustomBgX1);
			info.setCustomBgY1(defaultCustomBgY1);
			info.setCustomFontX2(defaultCustomFontX2);
			info.setCustomBgX2(defaultCustomBgX2);
			info.setLineSpace(defaultLineSpace);
			info.setFlipPageModel(defaultFlipPageModel);
			info.setCachingChapterNum(defaultCachingChapter);
			// -1 is also what loadBookSettings returns when no brightness was saved.
			info.setBrightness(-1);
			info.setBrightnessNight(defaultBrightnessNight);

			// The default sensor setting is false, so the flag is true exactly when the stored
			// setting is on. The nested save either keeps this result or computes the same
			// comparison again.
			if (loadBookSettings().isScreenSensor()) {
				screenSensorChanged = true;
			} else {
				screenSensorChanged = false;
			}
			info.setScreenSensor(defaultScreenSensor);
			info.setWifiSaveChapters(defaultWifiSaveChapters);
			info.setStatebar(defaultStatebar);
			info.setFilpVolume(defaultFilpVolume);
			info.setKeepScreenOnTime(defaultKeepScreenOnTime);
			info.setLeftFlipPageMode(defaultLeftFlipPageMode);
			info.setCheckFollowSystem(defaultCheckFollowSystem);
			info.setAutoSpeed(defaultAutoSpeed);

			saveBookSettings(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This sits outside the try, so the flag is cleared even when loading or saving throws.
		settingsReset = false;
	}

	/**
	 * apply() updates the in-memory preferences at once and writes to disk in the background,
	 * unlike the synchronous commit() used by saveBookSettings.
	 */
	public static void setTypeface(String type) {
		Editor editor = getSettingPrefs().edit();
		editor.putString("typeface", type);
		editor.apply();
	}

	/**
	 * Falls back to the default typeface if the read throws, for example when the key holds a
	 * non-string value.
	 */
	public static String getTypeface() {
		String fontStyle = defaultTypeface;
		try {
			fontStyle = getSettingPrefs().getString("typeface", defaultTypeface);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fontStyle;
	}

	/**
	 * This is the only writer of fontName; a later saveBookSettings call does not overwrite it.
	 */
	public static void setFontName(String name) {
		Editor editor = getSettingPrefs().edit();
		editor.putString("fontName", name);
		editor.apply();
	}


	public static SharedPreferences getImportFileExplorePrefs() {
		// The file is named by the isFirstEnterImportFileExplore constant and holds two keys:
		// currentPath and a boolean of that same name.
		return ApplicationData.instance.getSharedPreferences(isFirstEnterImportFileExplore, Context.MODE_PRIVATE);
	}

	public static void saveImportFileExplorePath(String value, boolean isFirst) {
		// The path and the first-entry flag are written in one commit, so they change together.
		SharedPreferences.Editor e = getImportFileExplorePrefs().edit();
		e.putString(currentPath, value);
		e.putBoolean(isFirstEnterImportFileExplore, isFirst);
		e.commit();
	}
}
