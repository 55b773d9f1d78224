package com.tallatix.android.view.readbook;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.json.result.RedPaperBitmap;
import com.tallatix.android.model.json.result.RedpaperGetBean;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.android.view.readbook.menu.BookMenuManager;
import com.tallatix.android.view.reader.view.animation.upanddown.BookmarkProvider;
import com.tallatix.lightnovel.R;

/**
 * 本地书阅读界面. Opened by BookshelfManager.openBook with a Bundle under this class's name:
 * bookpath, position (byte offset in the converted file), bookauthor, folderid.
 */
public class MyBookActivity extends BaseActivity {

    static final String GUIDE_KEY = "guide.read";

    public static int batteryLevel = 100;
    private static MyBookActivity instance;

    /** Hands messages from any thread to the page reader on the main thread. */
    public static class UiHandler {
        final MyBookActivity activity;
        final Handler handler;

        UiHandler(MyBookActivity activity) {
            this.activity = activity;
            this.handler = new MessageDispatchHandler(this, Looper.getMainLooper());
        }
    }

    String bookPath;
    String bookAuthor;
    int folderId;

    TxtPageReader readView;
    TxtPageReader pageLoader;
    TxtPageReader readerController;
    TxtPageReader readerTheme;
    BookSettingInfo readerSettings;
    public BookMenuManager menuManager;
    UiHandler uiHandler;
    ReadBookCanvasView canvasView;
    BookmarkProvider bookmarkHelper;
    FrameLayout rootLayout;
    View overlayView;
    final Handler errorHandler = new ReadErrorHandler(this);
    private ReadBookStatusReceiver statusReceiver;

    boolean bookLoaded;
    boolean pageReady;
    boolean speechOn;
    boolean speechPaused;
    boolean networkConnected = true;
    boolean autoReading;
    long nextMayBeCanGet;
    public boolean animating;
    public boolean menuAnimating;
    public boolean isAnimating;

    private float downX;
    private float downY;

    public static MyBookActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        readerSettings = AppPreferences.loadBookSettings();
        setContentView(R.layout.activity_my_book);
        rootLayout = (FrameLayout) findViewById(R.id.my_book_root);
        readView = new TxtPageReader(this);
        pageLoader = readView;
        readerController = readView;
        readerTheme = readView;
        canvasView = new ReadBookCanvasView(this, this);
        rootLayout.addView(canvasView, 0, new FrameLayout.LayoutParams(-1, -1));
        menuManager = new BookMenuManager(this);
        bookmarkHelper = new BookmarkHelper(this);
        uiHandler = new UiHandler(this);
        applyBookSettings();

        Bundle data = getIntent().getBundleExtra(MyBookActivity.class.getName());
        if (data == null) {
            data = new Bundle();
        }
        bookPath = data.getString("bookpath");
        bookAuthor = data.getString("bookauthor");
        folderId = data.getInt("folderid");
        openBookAt(bookPath, data.getInt("position"), "");

        statusReceiver = new ReadBookStatusReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(statusReceiver, filter);

        if (!AppPreferences.getAppFlagBoolean(GUIDE_KEY, false)) {
            rootLayout.post(new ShowGuideTask(this));
        }
    }

    /** Shows the first-use guide once the window can hold a popup. */
    static class ShowGuideTask implements Runnable {
        final MyBookActivity activity;

        ShowGuideTask(MyBookActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (!activity.isFinishing()) {
                activity.menuManager.showReadSettings(activity);
            }
        }
    }

    // ---- 打开与跳转 ----

    /**
     * Converts the file's encoding and lays it out at the byte offset, off the main thread; the
     * page shows when the work is done.
     */
    public void openBookAt(String path, int offset, String tag) {
        if (TextUtils.isEmpty(path)) {
            errorHandler.sendEmptyMessage(0);
            return;
        }
        bookPath = path;
        bookLoaded = false;
        AppUtil.showProgressDialog(this, "正在打开...");
        new Thread(new LoadBookTask(this, path, offset, tag)).start();
    }

    /** Reopens the current book at the page it shows (or the saved position when none). */
    public void openBook(String path, boolean keepPosition, boolean firstLoad) {
        int offset = keepPosition && readView.getCurrentPage() != null ? readView.getPageStartOffset() : savedPosition(path);
        openBookAt(path, offset, "");
    }

    private int savedPosition(String path) {
        BookInfo saved = BookshelfManager.getInstance().getBookByPath(path);
        return saved == null ? 0 : (int) saved.getBookDownloadSize();
    }

    public void jumpTo(BookInfo book, int offset, String tag) {
        readView.jumpTo(offset);
    }

    public BookInfo getCurrentBook() {
        return readView.getBookInfo();
    }

    public String getBookPath() {
        return bookPath;
    }

    public TxtPageReader getPageController() {
        return readView;
    }

    public TxtPageReader getReaderView() {
        return readView;
    }

    public TxtPageReader getBookController() {
        return readView;
    }

    public BookSettingInfo getBookSettings() {
        return readerSettings;
    }

    public BookSettingInfo getSettings() {
        return readerSettings;
    }

    public DisplayMetrics getScreenConfig() {
        return getResources().getDisplayMetrics();
    }

    // ---- 设置 ----

    /** Applies brightness and screen-on settings to the window. */
    public void applyBookSettings() {
        if (readerSettings.isCheckFollowSystem()) {
            AppUtil.setScreenBrightness(this, -1);
        } else {
            AppUtil.setScreenBrightness(this, readerSettings.isNightMode() ? readerSettings.getBrightnessNight() : readerSettings.getBrightness());
        }
        if (readerSettings.getKeepScreenOnTime() != 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** relayout: the text metrics changed (font size, spacing), else only colours. */
    public void refreshContent(boolean relayout) {
        readView.refresh(relayout);
    }

    public void refreshReader(boolean relayout) {
        readerSettings = AppPreferences.loadBookSettings();
        applyBookSettings();
        readView.refresh(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 字体或更多设置页面回来后重新读设置
        if (bookLoaded) {
            refreshReader(true);
        }
    }

    // ---- 翻页和菜单 ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!bookLoaded) {
                    return true;
                }
                if (autoReading) {
                    stopAutoScroll();
                    return true;
                }
                float dx = event.getX() - downX;
                int slop = ViewConfiguration.get(this).getScaledTouchSlop() * 2;
                if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    // 左滑下一页，右滑上一页
                    if (dx < 0) {
                        readView.nextPage();
                    } else {
                        readView.prevPage();
                    }
                    return true;
                }
                int width = canvasView.getWidth() > 0 ? canvasView.getWidth() : getScreenConfig().widthPixels;
                if (event.getX() < width / 3f) {
                    readView.prevPage();
                } else if (event.getX() > width * 2 / 3f) {
                    readView.nextPage();
                } else {
                    menuManager.showMenuBar(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                menuManager.showMenuBar(false);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (readerSettings.isFilpVolume()) {
                    readView.nextPage();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (readerSettings.isFilpVolume()) {
                    readView.prevPage();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (autoReading) {
            stopAutoScroll();
            return;
        }
        if (menuManager.isAnyPopupShowing()) {
            menuManager.dismissAllPopups(true);
            return;
        }
        finishReading();
    }

    public void onPopupsDismissed() {
        readView.redraw();
    }

    public void onGuideClosed() {
        AppPreferences.setAppFlagBoolean(GUIDE_KEY, true);
    }

    /** Saves the read position to the bookshelf and closes the reader. */
    public void finishReading() {
        saveReadPosition();
        finish();
    }

    /** The read position and percent go to the book's shelf entry. */
    void saveReadPosition() {
        if (readView.getBookInfo() != null && readView.getCurrentPage() != null) {
            bookmarkHelper.saveBookmark(true);
        }
    }

    /** Bookmarks were changed in the bookmark list: redraw the corner mark. */
    public void onBookmarksChanged(boolean added) {
        readView.redraw();
    }

    public void onNetworkChanged() {
        networkConnected = AppUtil.getNetworkInfo().isConnectToNetwork();
        readerController.onNetworkChanged();
    }

    public void updateTime() {
        readView.redraw();
    }

    public void onObservedChange() {
        readView.redraw();
    }

    public void runDelayedTask() {
        readView.refresh(true);
    }

    // ---- 自动翻页 ----

    public void startAutoScroll() {
        TrackingEvents.trackEvent("reader_menu_autoread");
        autoReading = true;
        scheduleAutoPage();
    }

    void scheduleAutoPage() {
        uiHandler.handler.removeMessages(1);
        uiHandler.handler.sendEmptyMessageDelayed(1, getAutoPageDelay());
    }

    void stopAutoScroll() {
        autoReading = false;
        uiHandler.handler.removeMessages(1);
    }

    /** 速度 1..100 对应每页 30..3 秒 */
    long getAutoPageDelay() {
        int speed = readerSettings.getAutoSpeed();
        if (speed < 1) {
            speed = 1;
        } else if (speed > 100) {
            speed = 100;
        }
        return 3000L + (100 - speed) * 270L;
    }

    // ---- 听书（未带语音引擎：只保留状态） ----

    public void startListenBook() {
        AppUtil.showToast("听书插件未安装", false);
    }

    public void startSpeech() {
        speechOn = true;
        speechPaused = false;
    }

    public void restartSpeech() {
        if (speechOn) {
            startSpeech();
        }
    }

    public void pauseSpeech() {
        if (speechOn) {
            speechPaused = true;
        }
    }

    public void resumeSpeech() {
        speechPaused = false;
    }

    public void stopAutoRead(boolean exit) {
        speechOn = false;
        speechPaused = false;
    }

    public void setAutoReadSpeed(int speed) {
        readerSettings.setSpeakeSpeed(speed);
        AppPreferences.saveBookSettings(readerSettings);
    }

    public void setReadTimer(int seconds) {
        menuManager.setSpeakTime(seconds);
    }

    public void onSpeakerBarShow() {
        stopAutoScroll();
    }

    // ---- 红包 ----

    /**
     * Asks the server for a red packet once the time it named has come (nextMayBeCanGet, in
     * seconds); RedPaperGetCallback records the next time and shows the packet.
     */
    void checkRedPaper() {
        long now = System.currentTimeMillis() / 1000;
        if (!networkConnected || now < nextMayBeCanGet) {
            return;
        }
        // 等回答时不再问；回答会带来下次的时间
        nextMayBeCanGet = now + 60;
        new AccountManager().requestBase(new RedPaperGetCallback(this), new RedpaperGetBean(), this, "", false, false, false, false, true);
    }

    /** Keeps the red packet pictures' description for the packet dialog. */
    public void showRedPaperBitmap(RedPaperBitmap bitmap) {
        if (bitmap != null) {
            AppPreferences.setAppFlag("red_paper_bitmap", new Gson().toJson(bitmap));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveReadPosition();
    }

    @Override
    protected void onDestroy() {
        stopAutoScroll();
        menuManager.dismissAllPopups(false);
        try {
            unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
