/*
 * Sets up process-wide state and services for the app: on startup it configures sharing platforms,
 * the Glide tag id, crash logging, two executors, the channel id and the API manager. Only in the
 * main process does it start the foreground monitor thread, create the crash handler and register
 * and resolve server hosts. After that it registers push, starts the second push library on the
 * thread pool, and attaches the notification-click and message handlers. Other code reaches it
 * through the static instance field, which holds managers that are created lazily and stay until
 * released. Activities register under their toString key so exitApp can finish them all before the
 * process ends.
 */
package com.tallatix.android.common.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bumptech.glide.request.target.ViewTarget;
import com.liulishuo.filedownloader.FileDownloader;
import com.tallatix.android.ServerConfig;
import com.tallatix.android.app.FlavorConstants;
import com.tallatix.android.common.account.AccountManager;
import com.tallatix.android.common.account.QQPayManager;
import com.tallatix.android.common.account.ShareHelper;
import com.tallatix.android.common.account.WeChatShare;
import com.tallatix.android.common.account.host.HostService;
import com.tallatix.android.common.account.host.PrimaryHostService;
import com.tallatix.android.common.account.host.SecondaryHostService;
import com.tallatix.android.common.crash.CrashCallback;
import com.tallatix.android.common.crash.CrashHandler;
import com.tallatix.android.common.crash.CrashLogger;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UpdateWarnInfo;
import com.tallatix.lightnovel.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApplicationData extends MultiDexApplication {

    /**
     * Assigned in onCreate; register is called first, and the click and message handlers are
     * attached to the same agent afterwards.
     */
    private PushAgent pushAgent;

    public static boolean debugEnabled = false;
    /**
     * Assigned at the top of onCreate, so it is null before the application is created;
     * PushInitTask reads it to build the notification builder.
     */
    public static ApplicationData instance;
    /**
     * Unbounded pool created in onCreate; PushInitTask is submitted here so push initialisation
     * stays off the main thread.
     */
    public ExecutorService cachedThreadPool;
    /**
     * Single background thread for delayed or periodic work, created in onCreate alongside the
     * cached pool.
     */
    public ExecutorService scheduledExecutor;
    public static byte[] cachedBytes = null;
    /**
     * Stays null until onCreate copies it from AppUtil.getChannelId().
     */
    public static String channelId = null;
    /**
     * 当前页面是否在前景，默认为false
     */
    boolean appForeground = false;
    /**
     * 是否有待处理的是否处于前景检查，默认构造为true
     */
    boolean pendingForegroundCheck = true;
    /**
     * 是否首次呼起应用
     */
    boolean firstLaunch = true;
    // 业务数据管理器
    AccountManager apiManager;
    /**
     * 更新提醒信息
     */
    private static UpdateWarnInfo updateWarnInfo;
    // 会话信息管理器
    private ShareHelper shareHelper = null;
    // 缓存管理器
    private WeChatShare cacheManager = null;
    // 数据管理器
    private QQPayManager dataManager = null;
    // 全局事件分发器
	private CrashHandler eventDispatcher = null;
    // 操作回调接口
    public HashMap<Long, CallBackInterface> callbacks = new HashMap<>();
    // Activity软引用集合
    private final HashMap<String, SoftReference<Activity>> activityRefs = new HashMap<>();
    // 上一次点击时间，用于处理重复点击
    private HashMap<String, Long> lastClickTimes = new HashMap<>();

    /**
     * 构造方法，配置分享平台信息
     */
    {
        // Instance initializer: runs on construction, before onCreate, so the sharing SDK has
        // platform keys before UMShareAPI.get is called.
        PlatformConfig.setWeixin(FlavorConstants.wechatAppId, FlavorConstants.wechatSecret);
        // The third argument is the callback address handed to the Weibo configuration, separate
        // from the app key and secret.
        PlatformConfig.setSinaWeibo(FlavorConstants.sdkAppId, FlavorConstants.sdkSecret, "http://www.bookhub.example");
        PlatformConfig.setQQZone(FlavorConstants.tencentAppId, FlavorConstants.tencentSecret);
    }

    /**
     * 执行入口，设置Glide标签ID，初始化Crash日志，创建线程池，初始化渠道信息，记录应用实例，任务初始化、检查应用前后台状态，提交启动事件，
     * 注册推送，添加通知点击界面处理和接收消息处理
     */
    @Override public void onCreate() {
        super.onCreate();
        // Published first so anything started later in this method, such as PushInitTask, can read
        // ApplicationData.instance.
        instance = this;
        UMShareAPI.get(this);
        // Makes Glide store its request under this resource id, leaving a view's plain setTag
        // free; it must run before any Glide load.
        ViewTarget.setTagId(R.id.glide_tag);
        CrashLogger.setEnabled(getString(R.string.isDebugLog));
        cachedThreadPool = Executors.newCachedThreadPool();
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        channelId = AppUtil.getChannelId();
        // May leave apiManager null; see initApiManager.
        initApiManager();
        // The monitor repeats the main-process check itself, so calling it from every process is
        // harmless.
        startForegroundMonitor();
        // getProcessName returns an empty string when no running process matches this pid, and
        // then this block is skipped, as it is in every non-main process.
        if (getProcessName(this).equals(getPackageName())) {
            eventDispatcher = new CrashHandler();
            getHostService().addHost(AppUtil.getServerHost());
            getHostService().addHost(AppUtil.getHost(AppUtil.getString(R.string.bookBarAddress)));
            // Resolution runs after both hosts are added, so both are included.
            getHostService().resolveHosts();
        }
        TrackingEvents.trackEvent("Start");
        FeedbackAPI.init(this, AppConstants.APP_CONFIG_K, AppConstants.APP_CONFIG_L);
        pushAgent = PushAgent.getInstance(this);
        pushAgent.register(new RegisterCallback(this));
        FileDownloader.setup(getApplicationContext());
        // Runs on cachedThreadPool, so this method may return before the second push library is
        // initialised.
        cachedThreadPool.execute(new PushInitTask(this));

        /**
         * 通知点击处理类
         */
        UmengNotificationClickHandler notificationClickHandler = new NotificationClickHandler(this);
        pushAgent.setNotificationClickHandler(notificationClickHandler);

        /**
         * 接收消息处理类
         */
        UmengMessageHandler messageHandler = new MessageHandler(this);
        pushAgent.setMessageHandler(messageHandler);
    }

    /**
     * 是否重复点击，默认判定为两次按钮点击间隔300毫秒内为重复点击
     *
     * @param id 点击标签
     * @return boolean
     */
    public boolean isRepeatedClick(String id) {
        // The window is measured from the last accepted click, not the last attempt: clicks at 0,
        // 200 and 350 ms on one id give false, true, false, because 350 − 0 ≥ 300.
        boolean isRepeatedClick = false;
        if (lastClickTimes.containsKey(id)
                && System.currentTimeMillis() - lastClickTimes.get(id) < 300) {
            isRepeatedClick = true;
        } else {
            // Only an accepted click updates the stored time; a rejected click leaves it
            // unchanged, so repeated taps cannot push the window forward forever.
            lastClickTimes.put(id, System.currentTimeMillis());
        }
        return isRepeatedClick;
    }

    /**
     * eventDispatcher is only created in the main process in onCreate, so this must be called
     * there and after onCreate.
     */
    public void dispatchEvent(CrashCallback handler) {
        eventDispatcher.setCallback(handler);
    }

    public void registerActivity(Activity activity) {
        // Keyed by toString, so unregisterActivity must get the same Activity object; registering
        // the same object twice just replaces its entry.
        activityRefs.put(activity.toString(), new SoftReference<>(activity));
    }

    public void unregisterActivity(Activity activity) {
        activityRefs.remove(activity.toString());
    }

    public void exitApp() {
        // Soft references may already be cleared by the garbage collector; only Activities still
        // reachable are finished.
        for (Map.Entry<String, SoftReference<Activity>> entry : activityRefs.entrySet()) {
            SoftReference<Activity> ref = entry.getValue();
            Activity activity = ref.get();
            if (activity != null)
                activity.finish();
        }
        activityRefs.clear();
        // Lets the analytics SDK save its session before System.exit ends the process; nothing
        // after exit runs.
        MobclickAgent.onKillProcess(getApplicationContext());
        System.exit(0);
    }

    /**
     * 初始化业务数据管理器
     */
    public void initApiManager() {
        // While a custom IP is enabled, no manager is created, so apiManager keeps its current
        // value, which may be null.
        if (!ServerConfig.isCustomIpEnabled()) {
            apiManager = new AccountManager();
        }
    }

    /**
     * 获取业务数据管理器，当业务数据管理未初始化或为空时重新初始化
     *
     * @return 业务数据管理器
     */
    public AccountManager getApiManager() {
        // Can still return null: the retry goes through initApiManager, which creates nothing
        // while a custom IP is enabled.
        if (apiManager != null) {
            return apiManager;
        } else {
            initApiManager();
            return apiManager;
        }
    }

    /**
     * 获取更新提醒信息对象，在当前应用全局中唯一
     *
     * @return UpdateWarnInfo
     */
    public static UpdateWarnInfo getUpdateWarnInfo() {
        // Created on first use and kept; clearUpdateWarnInfo empties it without replacing it, so
        // callers keep the same object.
        if (updateWarnInfo == null) {
            updateWarnInfo = new UpdateWarnInfo();
        }
        return updateWarnInfo;
    }

    public static void clearUpdateWarnInfo() {
        if (updateWarnInfo != null) {
            updateWarnInfo.clear();
        }
    }

    private String getProcessName(Context context) {
        // Matches the running process by pid; an empty string is returned when nothing matches.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process: manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }

    private void startForegroundMonitor() {
        // Starts the polling thread only in the main process, so other processes never change the
        // foreground flags.
        if (getProcessName(this).equals(getPackageName()))
            new ForegroundMonitor(this).start();
    }

    /**
     * 获取会话信息管理器
     *
     * @return ShareHelper
     */
    public ShareHelper getShareHelper() {
        if (shareHelper != null)
            return shareHelper;
        // Created on first request; the same instance is returned until releaseShareHelper sets it
        // back to null.
        shareHelper = new ShareHelper();
        return shareHelper;
    }

    /**
     * 释放会话管理器
     */
    public void releaseShareHelper() {
        if (shareHelper != null) {
            // Releasing the share helper also releases the cache manager; both steps run only if a
            // share helper exists.
            shareHelper.dismissDialog();
            releaseCacheManager();
            shareHelper = null;
        }
    }

    /**
     * 获取缓存管理器
     *
     * @return WeChatShare
     */
    public WeChatShare getCacheManager() {
        if (cacheManager != null)
            return cacheManager;
        cacheManager = new WeChatShare();
        return cacheManager;
    }

    /**
     * 释放缓存管理器
     */
    public void releaseCacheManager() {
        if (cacheManager != null) {
            // reset runs before the reference is dropped, so the next getCacheManager call builds
            // a fresh object.
            cacheManager.reset();
            cacheManager = null;
        }
    }

    /**
     * 获取数据管理器
     *
     * @return QQPayManager
     */
    public QQPayManager getDataManager() {
        if (dataManager != null)
            return dataManager;
        dataManager = new QQPayManager();
        return dataManager;
    }

    /**
     * Picks the host service from the analysisHostType string resource: "2" gives
     * SecondaryHostService, while "1", any other number or a value that cannot be parsed gives
     * PrimaryHostService.
     */
    public HostService getHostService() {
        int hostType = 1;

        try {
            // A missing or non-numeric resource throws here; the exception is swallowed and
            // hostType stays 1.
            hostType = Integer.parseInt(getResources().getString(R.string.analysisHostType));
        } catch (Exception e) {
            // do nothing.
        }

        HostService hostService;

        switch (hostType) {
            case 1:
                hostService = PrimaryHostService.getInstance();
                break;
            case 2:
                hostService = SecondaryHostService.getInstance();
                break;
            default:
                hostService = PrimaryHostService.getInstance();
                break;
        }

        return hostService;
    }

}
