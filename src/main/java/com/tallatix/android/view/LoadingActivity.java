/*
 * Drives startup with a countdown (the ad's display time or SPLASH_TIME), a preset-data and theme
 * task that may be running, and the flags loadRequested, themeRunning, themeReady and left, which
 * together decide when the screen may leave. The countdown ending or a skip tap calls loadData,
 * which leaves only once the theme is ready; otherwise it records the request and onThemeSucceeded
 * resumes it. Leaving happens once: left blocks every later call, and onDestroy cancels the timer
 * and drops pending handler messages.
 */
package com.tallatix.android.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.ServerConfig;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.service.DownloadFileServer;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import java.io.File;

/**
 * 启动页：调试时先选服务器，然后初始化预置数据、显示闪屏广告（跳过倒计时），
 * 首次启动进入功能引导，否则进入首页，并执行通知或链接带来的动作。
 */
public class LoadingActivity extends BaseActivity {

    /** 没有广告时闪屏停留的时间 */
    private static final long SPLASH_TIME = 2000;

    long lastClickTime;
    String adAction;
    Uri adUri;
    TextView skipView;
    /** 预置数据和主题已就绪 */
    boolean themeReady = false;

    private ImageView adView;
    private View retryView;
    private SkipCountDownTimer countDownTimer;
    /**
     * Main-thread handler for the deferred retry and finish steps; onDestroy clears it.
     */
    private final Handler handler = new Handler();
    private boolean firstEnter;
    /** 倒计时已到或已点跳过，等主题就绪后离开 */
    private boolean loadRequested = false;
    private boolean themeRunning = false;
    /**
     * Set once the screen has started its next activity. After that, loadData and openAdUri return
     * at once, so home is never opened twice.
     */
    private boolean left = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // The rest of startup is left to InitCallback, which is given to the server chooser.
        ServerConfig.showIpChooser(this, new InitCallback(this));
    }

    void initPreferences() {
        firstEnter = AppPreferences.getAppFlagBoolean(AppPreferences.isFirstEnterTadu,
                AppPreferences.isFirstEnterTaduDefault);
    }

    void initViews() {
        skipView = (TextView) findViewById(R.id.skipView);
        adView = (ImageView) findViewById(R.id.loading_ad);
        retryView = findViewById(R.id.loading_retry);
        skipView.setOnClickListener(new RetryClickListener(this));
        retryView.setOnClickListener(new RetryClickListener(this));
        retryView.setVisibility(View.GONE);
    }

    /**
     * 拉取闪屏图片、上传客户端日志；首次启动时在后台初始化预置数据（书架、标签页、字体）和阅读主题，完成前不离开启动页
     */
    void initNetwork() {
        new AccountManager().startLaunchTasks();
        // The theme task runs on the first launch or while preset data has not been initialised.
        // Otherwise nothing has to wait, and themeReady is true at once.
        if (firstEnter || !AppPreferences.getAppFlagBoolean(AppPreferences.isInitPresetData,
                AppPreferences.isInitPresetDataDefault))
            startThemeSwitch();
        else
            themeReady = true;
    }

    /**
     * 有在投放期内的广告图就显示它，倒计时为它的显示时长；否则只停留片刻
     */
    void initAds() {
        long displayTime = SPLASH_TIME;
        File logo = currentLogo();
        if (logo != null) {
            adView.setImageBitmap(BitmapFactory.decodeFile(logo.getPath()));
            adView.setVisibility(View.VISIBLE);
            String link = AppPreferences.getAppFlag(logo.getName() + "loadingLogoVisitLink", "");
            if (!TextUtils.isEmpty(link))
                adView.setOnClickListener(new AdClickListener(this, link));
            // A saved display time replaces SPLASH_TIME; without one the ad stays for the default
            // 2000 ms.
            displayTime = AppPreferences.getAppFlagLong(logo.getName() + "loadingLogoDisplayTime", SPLASH_TIME);
            TrackingEvents.trackEvent("Loading_AD_show");
        }
        // Shows whole seconds, truncated: 5000 ms shows 5 and 2500 ms shows 2. The timer ticks
        // every 1000 ms over the same span.
        skipView.setText("跳过  " + (int) (displayTime / 1000L));
        countDownTimer = new SkipCountDownTimer(this, displayTime, 1000);
        countDownTimer.start();
    }

    /**
     * 启动页广告缓存里，当前时间落在投放期内的第一张
     */
    private File currentLogo() {
        File[] logos = new File(AppUtil.getStorageRoot() + AppConstants.LOGO_DIR).listFiles();
        // listFiles returns null when the directory is missing or unreadable, and then no ad is
        // shown.
        if (logos == null)
            return null;
        long now = AppUtil.getCurrentTime();
        for (File logo : logos) {
            // With these defaults a file that has no stored window never matches: a start of
            // Long.MAX_VALUE is never <= now, and a stop of 0 is never > now. The window includes
            // start and excludes stop, so start 100 and stop 200 match at 100 and 199 but not at
            // 200. listFiles order is not defined, so with overlapping windows whichever match
            // comes first in the array is chosen.
            long start = AppPreferences.getAppFlagLong(logo.getName() + "loadingLogoStartTime", Long.MAX_VALUE);
            long stop = AppPreferences.getAppFlagLong(logo.getName() + "loadingLogoStopTime", 0);
            if (start <= now && now < stop)
                return logo;
        }
        return null;
    }

    private void startThemeSwitch() {
        themeRunning = true;
        new ThemeSwitchTask(this, this).execute();
    }

    void onThemeSucceeded() {
        themeRunning = false;
        // Only a request already made by the countdown or a tap is resumed. Posting lets loadData
        // run after the task has set themeReady; a direct call would still see it false and start
        // the task again.
        if (loadRequested) {
            // themeReady is set by the task right after this call
            handler.post(new RetryRunnable());
        }
    }

    void onThemeFailed() {
        themeRunning = false;
        // Shows the retry view and a dialog whose exit and retry buttons use separate listeners;
        // onDialogDismissed continues through loadData.
        retryView.setVisibility(View.VISIBLE);
        TextDialog dialog = new TextDialog(this);
        dialog.setContentText("初始化失败，请重试");
        dialog.setFirstButton("退出", new CancelAndCloseListener(this, dialog));
        dialog.setSecondButton("重试", new DismissClickListener(this, dialog));
        dialog.setOnKeyListener(new DismissKeyListener(this));
        dialog.show();
    }

    /**
     * 对话框关闭后继续启动
     */
    void onDialogDismissed() {
        loadData();
    }

    /**
     * 倒计时结束、点跳过或重试时调用：主题就绪则离开启动页
     */
    void loadData() {
        if (left)
            return;
        // Recorded before the readiness check so that a later onThemeSucceeded knows to resume.
        loadRequested = true;
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (!themeReady) {
            // Not ready and not running means the last run failed, so a new request hides the
            // retry view and restarts the task. While the task is still running, the request just
            // waits.
            if (!themeRunning) {
                retryView.setVisibility(View.GONE);
                startThemeSwitch();
            }
            return;
        }
        // Set before the next screen starts, so a second trigger in the meantime returns at the
        // top.
        left = true;
        if (firstEnter) {
            // Cleared here so the guide appears only on the first launch that actually leaves this
            // screen.
            AppPreferences.setAppFlagBoolean(AppPreferences.isFirstEnterTadu, false);
            startActivity(new Intent(this, FunctionGuideActivity.class));
        } else {
            openHome();
        }
        handler.post(new FinishRunnable(this));
    }

    /**
     * 进入首页，再执行启动时带来的动作（通知、推送链接）
     */
    private void openHome() {
        startActivity(new Intent(this, HomePageActivity.class));
        Intent intent = getIntent();
        String action = intent.getAction();
        // These two actions open the intent's data URI in the pop-up browser over home. Any other
        // action except ACTION_MAIN goes to AppNavigator, and a null or MAIN action opens home
        // alone.
        if ("com.tallatix.android.OPEN_POP".equals(action) || "com.tallatix.android.OPEN_BROWSER".equals(action)) {
            if (intent.getData() != null)
                openUrl(intent.getData().toString());
        } else if (action != null && !Intent.ACTION_MAIN.equals(action)) {
            AppNavigator.handleIntentAction(this, intent);
        }
    }

    /**
     * 点了广告：进首页，再打开广告链接
     */
    void openAdUri(Uri uri, String action) {
        if (left)
            return;
        // If the theme is not ready, the tap only marks a pending request. When the task succeeds,
        // the exit goes through loadData, which opens home or the guide, and the uri is not used.
        if (!themeReady) {
            loadRequested = true;
            return;
        }
        left = true;
        if (countDownTimer != null)
            countDownTimer.cancel();
        // The first-launch flag is cleared here too, so an ad tap opens home and skips the guide.
        AppPreferences.setAppFlagBoolean(AppPreferences.isFirstEnterTadu, false);
        startActivity(new Intent(this, HomePageActivity.class));
        // Only the OPEN_POP action opens the uri; for any other action the tap just leads home.
        if ("com.tallatix.android.OPEN_POP".equals(action))
            openUrl(uri.toString());
        handler.post(new FinishRunnable(this));
    }

    /**
     * 广告是下载应用（tadu:downloaddApp/地址）：交给下载服务，然后继续启动
     */
    void startDownload(Context context, String url) {
        int fIndexOf = url.indexOf("/");
        if (fIndexOf != -1) {
            Bundle data = new Bundle();
            data.putString(DownloadFileServer.FILE_URL_EXTRA, url.substring(fIndexOf + 1));
            data.putString(DownloadFileServer.FILE_NAME_EXTRA, url.substring(url.lastIndexOf("/") + 1));
            data.putInt(DownloadFileServer.DOWNLOAD_TYPE_EXTRA, DownloadFileServer.MSG_DOWNLOAD_NOW);
            DownloadFileServer.start(context, data);
        }
        loadData();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        // A null token removes every pending message and runnable, so a posted retry or finish
        // cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private class RetryRunnable implements Runnable {
        @Override
        public void run() {
            loadData();
        }
    }
}
