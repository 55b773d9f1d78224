/*
 * Starts the app's account, book, payment and push work: most public methods build one task object
 * around their arguments and start it at once, either a task run with execute() or a Thread
 * started with start(). Every task constructed here receives this manager, and most also receive
 * the shared ApiService in http. Because of that, cancel() aborts requests from all of those
 * tasks, and package-level members stay reachable from them (CoverPageTask reads http this way).
 * Results come back through ResultCallback or CallBackInterface, not through return values.
 * onLoginSuccess and applyLoginInfo store a login result, uploadClientLog sends the local log, and
 * updatePushSettings and bindPushAlias sync push options and the push alias.
 */
package com.tallatix.android.common.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.LogWriter;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.crash.ResponseException;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.PushInfoList;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.FileUploadBean;
import com.tallatix.android.model.json.UploadBookUpdateInfo;
import com.tallatix.android.service.Server;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.lightnovel.R;
import com.tallatix.lightnovel.wxapi.WXEntryActivity;
import com.umeng.message.PushAgent;

@NBSInstrumented
public class AccountManager{

	/**
	 * One ApiService is shared by the tasks built with http. cancel() and isNetworkReady() go
	 * through it, and tasks can read it through their manager reference, as CoverPageTask does.
	 */
	ApiService http = new ApiService();
	static boolean loginInProgress = false;
	/**
	 * Only requestBase assigns this field, so dismissDialog reaches only the most recent
	 * JsonRequestTask. Dialogs of other task kinds, and of earlier requestBase calls, cannot be
	 * dismissed through it. It stays null until the first requestBase call, which is why
	 * dismissDialog checks for null.
	 */
	private AsyncLoadTask task;

	/**
	 * Cancels every in-flight request on the shared http, not just those of one task, because the
	 * tasks built with http share a single ApiService.
	 */
	public void cancel() {
		http.cancelAll();
	}

	public void dismissDialog() {
		if (task != null) {
			task.dismiss();
		}
	}

	public boolean isNetworkReady() {
		return http.isNetworkReady();
	}

	/* 执行登录动作 */
	public void loginWithPassword(Activity activity, String username,
			String password, String account, ResultCallback callback) {
		// activity is passed twice, once as the owner and again after account.
		new LoginTask(this, activity, http, "登录中，请稍候...", true, true,
				false, username, password, account, activity, callback).execute();
	}

	/* 未登录时注册游客账号 */
	public void loginAsGuest(Activity activity, ResultCallback callback) {
		new GuestLoginTask(this, activity, callback).execute();
	}

	public void syncAccount(Activity activity, ResultCallback callback) {
		new AutoLoginTask(this, activity, callback).execute();
	}

	/**
	 * A logged-in state is reported by throwing a ResponseException with status -99, not by a
	 * return value. Only when isLoggedIn() is false does the method go on to start a guest login.
	 */
	public void ensureLoggedIn() throws Exception {
		if (ApplicationData.instance.getApiManager().isLoggedIn()) {
			ResponseInfo info = new ResponseInfo();
			info.setStatus(-99);
			throw new ResponseException(info);
		}
		// Null activity and callback are passed, so the guest login must run without a screen or a
		// result listener.
		this.loginAsGuest(null, null);
	}

	public void changePassword(Activity activity, String oldPassword,
			String newPassword, String key) {
		// The typed old password and the new one reach the task; the confirmation (key) stays here.
		new ChangePasswordTask(this, activity, http, "修改密码中，请稍候...",
				true, false, false, oldPassword, newPassword, activity).execute();

	}

	/**
	 * Saves the tab list, marks the login state with the caller's bFromReader, and saves the user
	 * info before posting the privilege event, so the user info is already stored when the event
	 * goes out. Unlike applyLoginInfo, it also sets isShowRegisterInfo.
	 */
	public void onLoginSuccess(RegisterLoginInfo info, boolean bFromReader) {
		BookDirectoryUtil.saveTabs(info.getTabInfoList());
		ApplicationData.instance.getApiManager().updateLoginState(bFromReader);
		ApplicationData.instance.getApiManager().saveUserInfo(
				info.getUserInfo());
		org.greenrobot.eventbus.EventBus.getDefault().post("event_dialog_privilege");
		String versionName = AppUtil.getVersionName();
		AppPreferences.setAppFlag("versionName", versionName);
		AppPreferences.setAppFlagBoolean("isShowRegisterInfo",
				true);
		AppPreferences.setAppFlagBoolean("isRegister",
				true);
		// Runs on every login after all state and flags are written, so pages cached before this
		// login are not reused.
		TDWebView.clearCache();
	}

	/**
	 * Package-level variant of onLoginSuccess. It always passes true to updateLoginState and
	 * leaves isShowRegisterInfo untouched. The privilege event is posted after versionName is
	 * stored rather than before, and isRegister is set last.
	 */
	void applyLoginInfo(RegisterLoginInfo info) {
		BookDirectoryUtil.saveTabs(info.getTabInfoList());
		ApplicationData.instance.getApiManager().updateLoginState(true);
		ApplicationData.instance.getApiManager().saveUserInfo(
				info.getUserInfo());
		String versionName = AppUtil.getVersionName();
		AppPreferences.setAppFlag("versionName", versionName);
		org.greenrobot.eventbus.EventBus.getDefault().post("event_dialog_privilege");
		TDWebView.clearCache();
		AppPreferences.setAppFlagBoolean("isRegister",
				true);
	}

	// 启动时：拉取闪屏图片列表，上传客户端日志（最多每12小时一次）
	public void startLaunchTasks() {
		// The two threads start back to back with no join, so LoadingLogoThread and
		// ClientLogUploadThread run concurrently and finish in no fixed order.
		new LoadingLogoThread(this).start();
		new ClientLogUploadThread(this, true).start();
	}

	/**
	 * Package-private and final, so only code in this package can call it and no subclass can
	 * replace it.
	 */
	final void initServer(Activity activity) {
		Server.start(activity);
	}

	/*
	 * 上传日志执行
	 */
	final void uploadClientLog() {
		// The steps run in order inside one try: read the log, copy it to logCache under BASE_DIR,
		// send, stamp uploadClientLogTime, then clear the log. If any step throws, the later steps
		// are skipped and the exception is only printed, so a failed send leaves both the log and
		// the old timestamp in place for the next attempt.
		try {
			String clientLog = LogWriter.INSTANCE.readLogFile();
			// A null or empty log skips every step, including the timestamp, so an empty log never
			// counts as an upload.
			if (null != clientLog && !"".equals(clientLog)) {
				// getBytes() uses the platform default charset. What is sent comes from
				// getLogCacheContent, not directly from clientLog.
				BookDirectoryUtil.saveFile(clientLog.getBytes(),
						AppConstants.BASE_DIR, "logCache", true, false);
				http.sendClientLog(LogWriter.INSTANCE
						.getLogCacheContent());
				AppPreferences.setAppFlagLong(
						"uploadClientLogTime",
						AppUtil.getCurrentTime());
				LogWriter.INSTANCE.clearLog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 刷新推送信息
	public void refreshPushInfo(boolean isFromBackground) {
		new RefreshPushInfoTask(this, isFromBackground).start();
	}

	// 同步推送设置信息
	public void syncPushSettings() {
		new SyncPushSettingsTask(this).start();
	}

	// 拉取推送信息
	@SuppressLint("NewApi")
	public void fetchPushInfo(Context context) {
		AsyncTask<String, Integer, PushInfoList> task = new FetchPushInfoTask(
				this, context);
		// Below API 11, plain execute() is used. From 11 on, AsyncTask's default executor runs
		// tasks one at a time, so the task goes to the app's cachedThreadPool and does not queue
		// behind other AsyncTasks.
		if (Build.VERSION.SDK_INT < 11) {
			NBSAsyncTaskInstrumentation.execute(task);
		} else {
			NBSAsyncTaskInstrumentation.executeOnExecutor(task, ApplicationData.instance.cachedThreadPool);
		}
	}

	// 检查版本更新
	public void checkVersionUpdate(Activity activity, boolean showResult) {
		checkVersionUpdate(activity, showResult, null);
	}

	public void checkVersionUpdate(Activity activity, boolean showResult,
			CallBackInterface callBackInterface) {
		// The first flag after the message is false when activity is null and otherwise the
		// inverse of showResult. For example, a screen calling with showResult=false passes true,
		// and with showResult=true passes false. showResult is also passed separately later in the
		// argument list.
		new CheckUpdateTask(this, activity, http,
				AppUtil.getString(R.string.bgservice_check_version_update),
				(activity == null ? false : (!showResult)), true, false,
				showResult, callBackInterface, activity).execute();
	}

	// 拉取用户信息
	public void fetchUserInfo(Activity activity, CallBackInterface callBackInterface) {
		new FetchUpdateTask(this, activity, callBackInterface).execute();
	}

	// 取得书籍封面页
	public void fetchCoverPage(Activity activity, String bookId, ResultCallback callback) {
		new CoverPageTask(this, activity, http, "正在获取封面页地址...",
				true, true, false, bookId, callback).execute();
	}

	// 加入书架
	public void addBookToShelf(Activity activity, String bookId,
			boolean shouldExit, boolean showToast, CallBackInterface callBackInterface) {
		// activity.getString runs before the task is built, so a null activity throws here.
		// shouldExit fills two argument positions.
		new AddToShelfTask(this, activity, http,
				activity.getString(R.string.book_add_bookshelf), shouldExit,
				true, false, bookId, showToast, activity, shouldExit,
				callBackInterface).execute();
	}

	// 获取书籍更新信息
	public void checkBookshelfUpdate(Activity activity,
			CallBackInterface callBackInterface) {
		new BookshelfUpdateTask(this, activity, callBackInterface).execute();
	}

	// 拉取书籍目录
	public void loadDirectory(Activity activity, boolean ignoreDatabase,
			String bookId, boolean shouldDownload, ResultCallback callback) {
		// The loading text comes from activity.getString, so activity must be non-null. The same
		// holds for the comment, chapter-text and other calls that look up a string resource.
		new DirectoryLoadTask(this, activity, http,
				activity.getString(R.string.menu_book_directory_getting),
				ignoreDatabase, true, false, bookId, shouldDownload, callback).execute();
	}

	// 提交评论
	public void postComment(Activity activity, String bookId,
			String commentText, CallBackInterface callBackInterface) {
		// Uses the same resource text as postCommentChild. The two calls differ only in commentId,
		// which only the child task receives.
		new PostCommentTask(this, activity, http,
				activity.getString(R.string.menu_book_comment_ing2), true, true,
				false, bookId, commentText, activity, callBackInterface).execute();
	}

	// 提交对评论的回复（评论的子评论）
	public void postCommentChild(Activity activity, String bookId,
			String commentText, String commentId, CallBackInterface callBackInterface) {
		new PostCommentChildTask(this, activity, http,
				activity.getString(R.string.menu_book_comment_ing2), true, true,
				false, bookId, commentText, commentId, activity,
				callBackInterface).execute();
	}

	/**
	 * Built with an empty message, all three flags false and no callback argument.
	 */
	public void syncSpeakers(Activity activity) {
		new SpeakerListTask(this, activity, http, "", false, false, false).execute();
	}

	// 取得章节内容
	public void loadChapterText(BookActivity activity, BookInfo bookInfo,
			ChapterInfo chapterInfo, boolean applyInfo, boolean shouldDownload,
			boolean shouldPrefetch, boolean nextChapter) {
		// applyInfo is passed twice, in the third flag slot and again after shouldDownload.
		// activity is passed both as the owner and as the BookActivity argument. shouldPrefetch
		// comes before shouldDownload here, the reverse of this method's parameter order.
		new ChapterTextTask(this, activity, http,
				activity.getString(R.string.book_activity_readding), true, true,
				applyInfo, bookInfo, chapterInfo, shouldPrefetch,
				shouldDownload, applyInfo, activity, nextChapter).execute();
	}

	// 拉取章节免费信息
	public void checkFreeStatus(BookActivity activity, BookInfo bookInfo,
			ChapterInfo chapterInfo, Handler handler,
			CallBackInterface callBackInterface) {
		new BookFreeCheckTask(this, activity, http,
				activity.getString(R.string.book_activity_readding), false,
				false, false, handler, callBackInterface, bookInfo, chapterInfo).execute();
	}

	// 预下载章节
	public void loadChapter(BookActivity activity, BookInfo bookInfo,
			ChapterInfo chapterInfo, CallBackInterface callBackInterface) {
		// No task is created for a null or finishing activity, and in that case callBackInterface
		// is never invoked.
		if (activity != null && !activity.isFinishing()) {
			new ChapterLoadTask(this, activity, http,
					activity.getString(R.string.book_activity_readding), false,
					false, false, bookInfo, chapterInfo, callBackInterface).execute();
		}
	}

	// 拉取订阅返回信息
	public void fetchSubscribe(Activity activity, String bookId,
			String showToast, boolean isList, boolean showDialog,
			boolean isSubscribeSingle, CallBackInterface callBackInterface) {
		// showDialog fills the third flag slot, where most calls in this class pass a literal
		// false.
		new SubscribeBuyTask(this, activity, http, "获取数据中...", true,
				true, showDialog, bookId, showToast, isList,
				callBackInterface, isSubscribeSingle, activity).execute();
	}

	// 拉取订阅信息
	public void fetchSubscribeInfo(Activity activity, String bookId,
			boolean isSubscribe, boolean forRefresh,
			CallBackInterface callBackInterface) {
		new SubscribeInfoTask(this, activity, http, "获取数据中...", true,
				true, isSubscribe, bookId, callBackInterface, forRefresh).execute();
	}

	// 拉取微信支付信息
	public void fetchWeChatPay(Activity activity, String bookId,
			String payType, String showToast, String key,
			CallBackInterface callBackInterface) {
		new WeChatPayTask(this, activity, http, "处理中，请稍候...", true,
				true, false, bookId, payType, callBackInterface, showToast,
				key, activity).execute();
	}

	// 获取注册信息
	public void fetchRegistration(Activity activity,
			CallBackInterface callBackInterface) {
		new RegistrationTask(this, activity, http, "", false, false,
				false, callBackInterface).execute();
	}

	// 登录注册或绑定
	public void registerLogin(Activity activity, String username,
			String type, String password, String accessToken, String email,
			boolean synchronizeBookshelf, CallBackInterface callBackInterface,
			String shouldReload) {
		// True only when the caller is a WXEntryActivity. The value fills both the third flag slot
		// and a later argument.
		boolean shouldLogin = activity instanceof WXEntryActivity;
		String dialogText = "登录中，请稍候...";
		// Only the exact string "bind" switches the dialog text. Any other value, including null,
		// keeps the login text, because equals is called on the literal.
		if ("bind".equals(shouldReload))
			dialogText = "绑定中，请稍候...";
		new RegisterLoginTask(this, activity, http, dialogText, true,
				true, shouldLogin, type, password, username, accessToken,
				email, synchronizeBookshelf, shouldReload, activity,
				shouldLogin, callBackInterface).execute();
	}

	// 发送参数, 将结果回调给回调接口
	public void sendParams(CallBackInterface callBackInterface,
			Activity activity, String param1,
			String param2, String param3) {
		// Defaults showToast to false.
		sendParams(callBackInterface, activity, param1, param2,
				param3, false);
	}

	public void sendParams(CallBackInterface callBackInterface,
			Activity activity, String param1,
			String param2, String param3, boolean showToast) {
		new ParamResponseTask(this, activity, http, "发送中...", false,
				false, false, param1, param2, param3, showToast,
				callBackInterface).execute();
	}

	// 发送字符串参数, 将结果回调给回调接口
	public void sendStringParams(CallBackInterface callBackInterface,
			Activity activity, String dialogMessage, String param1,
			String param2, String param3, String param4) {
		new StringParamsResponseTask(this, activity, http,
				dialogMessage, true, true, false, param1, param2, param3,
				param4, callBackInterface).execute();
	}

	// 获取响应信息
	public void fetchResponse(CallBackInterface callBackInterface,
			Activity activity, String reason) {
		new ResponseFetchTask(this, activity, http, "验证中...", true, true,
				false, reason, callBackInterface).execute();
	}

	// 执行设置操作
	public void applySettings(CallBackInterface callBackInterface,
			Activity activity, String param1,
			String param2, String param3) {
		new ApplySettingsTask(this, activity, http, "正在设置...", true,
				true, false, param1, param2, param3, activity,
				callBackInterface).execute();
	}

	// 记录日志
	public void sendLog(String logtext, CallBackInterface callBackInterface) {
		new SendLogTask(this, http, false, false, logtext,
				callBackInterface).execute();
	}

	// 上传日志
	public void uploadLog(String logtext, CallBackInterface callBackInterface) {
		new UploadLogTask(this, http, false, false, logtext,
				callBackInterface).execute();
	}

	// 基本请求任务
	public void requestBase(CallBackInterface callBackInterface,
			BaseBeen baseBeen, Activity activity, String dialogText,
			boolean showDialog, boolean cancelable, boolean quitOnCancel,
			boolean isMissionDone) {
		// Defaults forPush to false. Only the nine-argument overload creates the task.
		requestBase(callBackInterface, baseBeen, activity, dialogText,
				showDialog, cancelable, quitOnCancel, isMissionDone,
				false);
	}

	public void requestBase(CallBackInterface callBackInterface,
			BaseBeen baseBeen, Activity activity, String dialogText,
			boolean showDialog, boolean cancelable, boolean quitOnCancel,
			boolean isMissionDone, boolean forPush) {
		// Assigned before execute() so that dismissDialog can find this task while it is still
		// running.
		task = new JsonRequestTask(this, activity, http, dialogText,
				showDialog, cancelable, quitOnCancel, isMissionDone, baseBeen,
				forPush, callBackInterface);
		task.execute();
	}

	// 启动上传文件任务，在任务中调用上传接口上传文件到服务器
	public void uploadFile(CallBackInterface callBackInterface,
			FileUploadBean uploadData, Activity activity, String dialogText,
			boolean showDialog, boolean cancelable, boolean quitOnCancel) {
		new FileUploadTask(this, activity, http, dialogText, showDialog,
				cancelable, quitOnCancel, uploadData, callBackInterface).execute();
	}

	/*
	 * 向服务端传入推送选项
	 */
	public void updatePushSettings(Activity activity) {
		// Reads eight switches, each falling back to its AppPreferences default when unset: the
		// master switch, activity, bookshelf update, the three time-slot switches, check-in and
		// TaQuan-due.
		boolean isPushOnKey = AppPreferences.getAppFlagBoolean(
				"isPushOnKey",
				AppPreferences.isPushOnKeyDefault);
		boolean isPushActivityOnKey = AppPreferences.getAppFlagBoolean(
				"isPushActivityOnKey",
				AppPreferences.isPushActivityOnKeyDefault);
		boolean isPushBookShelfUpdateOnKey = AppPreferences.getAppFlagBoolean(
				"isPushBookShelfUpdateOnKey",
				AppPreferences.isPushBookShelfUpdateOnKeyDefault);
		boolean isPushBookShelfUpdateOnKey_8_10 = AppPreferences
				.getAppFlagBoolean("isPushBookShelfUpdateOnKey_8_10",
						AppPreferences.isPushBookShelfUpdateOnKey_8_10Default);
		boolean isPushBookShelfUpdateOnKey_12_14 = AppPreferences
				.getAppFlagBoolean(
						"isPushBookShelfUpdateOnKey_12_14",
						AppPreferences.isPushBookShelfUpdateOnKey_12_14Default);
		boolean isPushBookShelfUpdateOnKey_18_20 = AppPreferences
				.getAppFlagBoolean(
						"isPushBookShelfUpdateOnKey_18_20",
						AppPreferences.isPushBookShelfUpdateOnKey_18_20Default);
		boolean isPushCheckInOnKey = AppPreferences.getAppFlagBoolean(
				"isPushCheckInOnKey",
				AppPreferences.isPushCheckInOnKeyDefault);
		boolean isPushTaQuanDueOnKey = AppPreferences.getAppFlagBoolean(
				"isPushTaQuanDueOnKey",
				AppPreferences.isPushTaQuanDueOnKeyDefault);

		UploadBookUpdateInfo bookUpdateInfo = new UploadBookUpdateInfo();
		// With the master switch on, every switch maps to 1 when on and 0 when off. For example,
		// with only the 12_14 slot and activity on, the result is sendAt12=1, activityFlag=1 and 0
		// for the other five fields.
		if (isPushOnKey) {
			if (isPushBookShelfUpdateOnKey) {
				bookUpdateInfo.setBookUpdateFlag(1);
			} else {
				bookUpdateInfo.setBookUpdateFlag(0);
			}
			if (isPushBookShelfUpdateOnKey_8_10) {
				bookUpdateInfo.setSendAt8(1);
			} else {
				bookUpdateInfo.setSendAt8(0);
			}
			if (isPushBookShelfUpdateOnKey_12_14) {
				bookUpdateInfo.setSendAt12(1);
			} else {
				bookUpdateInfo.setSendAt12(0);
			}
			if (isPushBookShelfUpdateOnKey_18_20) {
				bookUpdateInfo.setSendAt18(1);
			} else {
				bookUpdateInfo.setSendAt18(0);
			}
			if (isPushActivityOnKey) {
				bookUpdateInfo.setActivityFlag(1);
			} else {
				bookUpdateInfo.setActivityFlag(0);
			}
			if (isPushCheckInOnKey) {
				bookUpdateInfo.setAttendanceFlag(1);
			} else {
				bookUpdateInfo.setAttendanceFlag(0);
			}
			if (isPushTaQuanDueOnKey) {
				bookUpdateInfo.setTaquanExpireFlag(1);
			} else {
				bookUpdateInfo.setTaquanExpireFlag(0);
			}
		} else {
			// With the master switch off, the four category flags are sent as 0 whatever their own
			// switches say.
			bookUpdateInfo.setBookUpdateFlag(0);
			bookUpdateInfo.setActivityFlag(0);
			bookUpdateInfo.setAttendanceFlag(0);
			bookUpdateInfo.setTaquanExpireFlag(0);
		}
		// Sent silently with no dialog and forPush set, and the result goes to
		// UploadBookUpdateCallback.
		requestBase(new UploadBookUpdateCallback(this), bookUpdateInfo, activity, null, false,
				false, false, false, true);
	}

	/*
	 * 绑定推送别名
	 */
	void bindPushAlias(String aliasName) {
		PushAgent pushAgent = PushAgent
				.getInstance(ApplicationData.instance);
		String alias = pushAgent.getRegistrationId();
		if (aliasName == null || aliasName.length() <= 0
				|| TextUtils.isEmpty(alias))
			// aliasName为空 或alias为空时 直接返回
			return;

		String lastAliasName = AppPreferences
				.getAppFlagString("lastaliasname");
		// The stored alias is removed only when it is non-empty and differs from aliasName.
		// Passing the same name skips removal, but addAlias still runs. Both calls use the same
		// alias type string.
		if (!TextUtils.isEmpty(lastAliasName)
				&& !lastAliasName.equals(aliasName))
			pushAgent.removeAlias(lastAliasName, "TADU_TDACCOUNT",
					new PushCallback(this));
		// AliasBindCallback gets the name so it can be stored once binding succeeds.
		pushAgent.addAlias(aliasName, "TADU_TDACCOUNT", new AliasBindCallback(
				this, aliasName));
	}

}
