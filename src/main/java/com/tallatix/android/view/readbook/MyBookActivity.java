/*
 * Reading screen for a local text book: onCreate builds one TxtPageReader and the canvas view that
 * shows its bitmap, reads the launch Bundle and starts an off-thread load through openBookAt.
 * Touches, the menu key and the volume keys turn pages or open the menu only once bookLoaded is
 * true. Auto paging runs as a delayed message 1 on uiHandler's main-thread handler. Listening to
 * the book feeds the current page's text to the speech synthesizer, and SpeechListener turns the
 * page and speaks again when a page is done. The read position is saved on pause and when leaving.
 * A system receiver keeps battery, network and clock state up to date for the page footer.
 */
package com.tallatix.android.view.readbook;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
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

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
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

    /**
     * Preference flag that onGuideClosed sets; while it is false, onCreate shows the settings
     * guide on every open.
     */
    static final String GUIDE_KEY = "guide.read";

    /**
     * Read by TxtPageReader.render for the footer's battery percent; it stays 100 until something
     * assigns it.
     */
    public static int batteryLevel = 100;
    /**
     * The live reader for static callers; onCreate sets it and onDestroy clears it only if it
     * still points at this activity.
     */
    private static MyBookActivity instance;

    /** Hands messages from any thread to the page reader on the main thread. */
    public static class UiHandler {
        final MyBookActivity activity;
        final Handler handler;

        UiHandler(MyBookActivity activity) {
            this.activity = activity;
            // Bound to the main looper, so messages sent from any thread are handled on the UI
            // thread.
            this.handler = new MessageDispatchHandler(this, Looper.getMainLooper());
        }
    }

    String bookPath;
    String bookAuthor;
    int folderId;

    /**
     * readView, pageLoader, readerController and readerTheme are all set to the same TxtPageReader
     * in onCreate, so a call through any of them reaches one object.
     */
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
    /**
     * Gets message 0 from openBookAt when the path is empty.
     */
    final Handler errorHandler = new ReadErrorHandler(this);
    private ReadBookStatusReceiver statusReceiver;

    /**
     * False while a load is in progress; onTouchEvent ignores page taps and onResume skips the
     * settings refresh until it turns true.
     */
    boolean bookLoaded;
    boolean pageReady;
    boolean speechOn;
    boolean speechPaused;
    SpeechSynthesizer speechSynthesizer;
    /** 听书定时剩余的秒数 */
    int speechRemainSeconds;
    final Runnable speechTimerTask = new SpeechTimerTask(this);
    boolean networkConnected = true;
    boolean autoReading;
    /**
     * Epoch seconds before which checkRedPaper won't ask the server; it starts at 0, so the first
     * page turn may ask at once.
     */
    long nextMayBeCanGet;
    public boolean animating;
    public boolean menuAnimating;
    public boolean isAnimating;

    /**
     * Recorded on ACTION_DOWN and compared on ACTION_UP to tell a swipe from a tap.
     */
    private float downX;
    private float downY;

    public static MyBookActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Settings must be loaded before applyBookSettings and before the reader first measures
        // text.
        readerSettings = AppPreferences.loadBookSettings();
        setContentView(R.layout.activity_my_book);
        rootLayout = (FrameLayout) findViewById(R.id.my_book_root);
        readView = new TxtPageReader(this);
        pageLoader = readView;
        readerController = readView;
        readerTheme = readView;
        canvasView = new ReadBookCanvasView(this, this);
        // Index 0 puts the page canvas under every other child of the root layout; -1 is
        // MATCH_PARENT in both directions.
        rootLayout.addView(canvasView, 0, new FrameLayout.LayoutParams(-1, -1));
        menuManager = new BookMenuManager(this);
        bookmarkHelper = new BookmarkHelper(this);
        uiHandler = new UiHandler(this);
        applyBookSettings();

        Bundle data = getIntent().getBundleExtra(MyBookActivity.class.getName());
        // A missing Bundle becomes an empty one, so the path is null and the offset 0, and
        // openBookAt then reports the error instead of throwing here.
        if (data == null) {
            data = new Bundle();
        }
        bookPath = data.getString("bookpath");
        bookAuthor = data.getString("bookauthor");
        folderId = data.getInt("folderid");
        openBookAt(bookPath, data.getInt("position"), "");

        // The receiver listens for battery, connectivity and minute-tick broadcasts; onDestroy
        // unregisters it.
        statusReceiver = new ReadBookStatusReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(statusReceiver, filter);

        if (!AppPreferences.getAppFlagBoolean(GUIDE_KEY, false)) {
            // Posted, so it runs after the root layout is attached and laid out.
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
            // The activity may already be closing by the time the post runs.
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
        // A null or empty path sends message 0 to errorHandler and starts no load.
        if (TextUtils.isEmpty(path)) {
            errorHandler.sendEmptyMessage(0);
            return;
        }
        bookPath = path;
        // Cleared before the thread starts, so input and onResume stay idle until the load marks
        // the book loaded.
        bookLoaded = false;
        AppUtil.showProgressDialog(this, "正在打开...");
        // File conversion and layout run on a new thread; TxtPageReader swaps in the loaded text
        // under its own lock.
        new Thread(new LoadBookTask(this, path, offset, tag)).start();
    }

    /** Reopens the current book at the page it shows (or the saved position when none). */
    public void openBook(String path, boolean keepPosition, boolean firstLoad) {
        // With keepPosition and a page on screen, the reopen starts at that page's byte offset;
        // otherwise it starts at the position stored on the shelf.
        int offset = keepPosition && readView.getCurrentPage() != null ? readView.getPageStartOffset() : savedPosition(path);
        openBookAt(path, offset, "");
    }

    private int savedPosition(String path) {
        BookInfo saved = BookshelfManager.getInstance().getBookByPath(path);
        // The shelf entry's getBookDownloadSize value, cast to int, serves as the byte offset; a
        // book not on the shelf opens at 0.
        return saved == null ? 0 : (int) saved.getBookDownloadSize();
    }

    public void jumpTo(BookInfo book, int offset, String tag) {
        // Only the offset is used; TxtPageReader.jumpTo clamps it to the text and shows the last
        // page for an offset at or past the end.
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
        // -1 hands brightness back to the system setting; otherwise the night or the day
        // brightness applies, depending on night mode.
        if (readerSettings.isCheckFollowSystem()) {
            AppUtil.setScreenBrightness(this, -1);
        } else {
            AppUtil.setScreenBrightness(this, readerSettings.isNightMode() ? readerSettings.getBrightnessNight() : readerSettings.getBrightness());
        }
        // Any nonzero keep-on time keeps the screen on for as long as this window shows.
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
        // Settings are read again from preferences, because other screens may have saved changes,
        // and the page is always relaid out, whatever relayout says.
        readerSettings = AppPreferences.loadBookSettings();
        applyBookSettings();
        readView.refresh(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 字体或更多设置页面回来后重新读设置
        if (bookLoaded) {
            // Runs after every return to this screen, so font or settings changes made elsewhere
            // show on the current page.
            refreshReader(true);
        }
    }

    // ---- 翻页和菜单 ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN and UP are consumed here; all other actions go to the default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // While the book is still loading, an UP is swallowed and turns no page.
                if (!bookLoaded) {
                    return true;
                }
                // While auto paging runs, any tap only stops it.
                if (autoReading) {
                    stopAutoScroll();
                    return true;
                }
                float dx = event.getX() - downX;
                // The slop is doubled so a slightly moving tap still counts as a tap and not as a
                // swipe.
                int slop = ViewConfiguration.get(this).getScaledTouchSlop() * 2;
                // A swipe needs more horizontal than vertical travel; for example dx = -80 and dy
                // = 20 with a slop of 48 is a left swipe, which goes to the next page.
                if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    // 左滑下一页，右滑上一页
                    if (dx < 0) {
                        readView.nextPage();
                    } else {
                        readView.prevPage();
                    }
                    return true;
                }
                // Before the canvas has been laid out its width is 0, so the screen width is used
                // instead.
                int width = canvasView.getWidth() > 0 ? canvasView.getWidth() : getScreenConfig().widthPixels;
                // Taps split the width into thirds: at 1080 px, x below 360 goes back, x above 720
                // goes forward, and the middle opens the menu bar.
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
                // Volume keys turn pages only when the volume-flip setting is on; otherwise they
                // fall through and change the volume as usual.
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
        // Back undoes one thing at a time: first auto paging, then any open popup, and only then
        // does it save and close the reader.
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
        // Nothing is saved until a book and a page exist, so a back press during the first load
        // saves no position.
        if (readView.getBookInfo() != null && readView.getCurrentPage() != null) {
            bookmarkHelper.saveBookmark(true);
        }
    }

    /** Bookmarks were changed in the bookmark list: redraw the corner mark. */
    public void onBookmarksChanged(boolean added) {
        readView.redraw();
    }

    public void onNetworkChanged() {
        // networkConnected gates checkRedPaper, which makes no request while it is false.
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
        // Earlier pending turns are removed first, so repeated calls never leave two timers
        // turning pages.
        uiHandler.handler.removeMessages(1);
        uiHandler.handler.sendEmptyMessageDelayed(1, getAutoPageDelay());
    }

    void stopAutoScroll() {
        autoReading = false;
        uiHandler.handler.removeMessages(1);
    }

    /** 速度 1..100 对应每页 30..3 秒 */
    long getAutoPageDelay() {
        // Speed is clamped to 1..100 before it is used, so a stored value out of range can't give
        // a delay outside 3 to 29.73 seconds.
        int speed = readerSettings.getAutoSpeed();
        if (speed < 1) {
            speed = 1;
        } else if (speed > 100) {
            speed = 100;
        }
        // For example, speed 50 gives 3000 + 50 * 270 = 16500 ms, speed 1 gives 29730 ms and speed
        // 100 gives 3000 ms.
        return 3000L + (100 - speed) * 270L;
    }

    // ---- 听书：当前页的文字交给语音合成，读完翻到下一页接着读 ----

    public void startListenBook() {
        // Listening needs a laid-out page, because startSpeech reads its lines.
        if (pageLoader.getCurrentPage() == null) {
            AppUtil.showToast("听书插件未安装", false);
            return;
        }
        // The synthesizer is made once per activity and reused for every later listen.
        if (speechSynthesizer == null) {
            speechSynthesizer = new SpeechSynthesizer(this, "", new SpeechListener(this));
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SERVER_URL, AppUtil.buildUrl("/text2audio"));
            // Speech plays on the music stream.
            speechSynthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // 听书栏在菜单收起（dismissAllPopups）之后显示
        uiHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                // Speech may have been stopped before this post runs, so the bar shows only while
                // listening is still on.
                if (speechOn) {
                    menuManager.showSpeakerBar();
                }
            }
        });
        // Called before the posted bar runs, so speech starts before the speaker bar shows.
        startSpeech();
    }

    /** 读当前页：速度、声音取自阅读设置 */
    public void startSpeech() {
        speechOn = true;
        speechPaused = false;
        StringBuilder text = new StringBuilder();
        // The page lines are joined with no separator, so a word broken across two lines is spoken
        // as one.
        for (String line : pageLoader.getCurrentPage().getLines()) {
            text.append(line);
        }
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, String.valueOf(readerSettings.getSpeakeSpeed()));
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, readerSettings.getSpearkerStyle());
        // Precondition: speechSynthesizer exists and a current page exists; startListenBook makes
        // sure of both before the first call.
        speechSynthesizer.speak(text.toString());
    }

    public void restartSpeech() {
        // Only rereads when listening is on; otherwise a speed change just saves the setting.
        if (speechOn) {
            startSpeech();
        }
    }

    public void pauseSpeech() {
        if (speechOn) {
            speechPaused = true;
            speechSynthesizer.pause();
        }
    }

    public void resumeSpeech() {
        speechPaused = false;
        if (speechOn) {
            speechSynthesizer.resume();
        }
    }

    /** 退出听书（exit）或只停下正在读的（改语速时，随后按新语速重读本页） */
    public void stopAutoRead(boolean exit) {
        // The synthesizer may not exist yet when listening was never started, for example during
        // onDestroy.
        if (speechSynthesizer != null) {
            speechSynthesizer.cancel();
        }
        speechPaused = false;
        // Exiting also clears the countdown and its display; without exit, speechOn stays true so
        // restartSpeech can read the page again.
        if (exit) {
            speechOn = false;
            setReadTimer(0);
        }
    }

    public void setAutoReadSpeed(int speed) {
        // The new speed is saved at once, so the next startSpeech and later sessions both use it.
        readerSettings.setSpeakeSpeed(speed);
        AppPreferences.saveBookSettings(readerSettings);
        restartSpeech();
    }

    /** 定时停止听书，每秒减一并在听书栏上显示剩余时间；0 为不定时 */
    public void setReadTimer(int seconds) {
        // A value of 0 also resets the time shown on the speaker bar.
        menuManager.setSpeakTime(seconds);
        speechRemainSeconds = seconds;
        // Any running countdown is dropped first, so a new value never leaves two ticks a second.
        uiHandler.handler.removeCallbacks(speechTimerTask);
        // For example, 600 shows 599 after the first second and exits listening when it reaches 0.
        if (seconds > 0) {
            uiHandler.handler.postDelayed(speechTimerTask, 1000);
        }
    }

    /** 语音合成的回调（主线程）：读完一页翻页接着读，最后一页读完或出错时退出听书 */
    static class SpeechListener implements SpeechSynthesizerListener {
        final MyBookActivity activity;

        SpeechListener(MyBookActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSpeechStart(SpeechSynthesizer synthesizer) {
        }

        @Override
        public void onSpeechProgressChanged(SpeechSynthesizer synthesizer, int progress) {
        }

        @Override
        public void onSpeechFinish(SpeechSynthesizer synthesizer) {
            // A finish that arrives after listening was turned off starts nothing.
            if (!activity.speechOn) {
                return;
            }
            // nextPage returns false on the last page, after showing its own toast; it also
            // triggers a red packet check, just as a manual turn does.
            if (activity.readView.nextPage()) {
                activity.startSpeech();
            } else {
                // At the end of the book, listening exits and the speaker bar closes with the
                // other popups.
                activity.stopAutoRead(true);
                activity.menuManager.dismissAllPopups(true);
            }
        }

        @Override
        public void onCancel(SpeechSynthesizer synthesizer) {
        }

        @Override
        public void onError(SpeechSynthesizer synthesizer, int errorCode) {
            // Any synthesis error ends listening and closes its bar.
            activity.stopAutoRead(true);
            activity.menuManager.dismissAllPopups(true);
            AppUtil.showToast("听书插件未安装", false);
        }
    }

    /** 听书定时：到时退出听书 */
    static class SpeechTimerTask implements Runnable {
        final MyBookActivity activity;

        SpeechTimerTask(MyBookActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs once a second; it reposts itself until the count reaches 0.
            activity.speechRemainSeconds--;
            activity.menuManager.updateRemainTime(activity.speechRemainSeconds);
            if (activity.speechRemainSeconds > 0) {
                activity.uiHandler.handler.postDelayed(this, 1000);
            } else {
                activity.stopAutoRead(true);
                activity.menuManager.dismissAllPopups(true);
            }
        }
    }

    public void onSpeakerBarShow() {
        // Auto paging is stopped so it and speech don't both turn pages.
        stopAutoScroll();
    }

    // ---- 红包 ----

    /**
     * Asks the server for a red packet once the time it named has come (nextMayBeCanGet, in
     * seconds); RedPaperGetCallback records the next time and shows the packet.
     */
    void checkRedPaper() {
        // Times are in epoch seconds, the same unit as nextMayBeCanGet.
        long now = System.currentTimeMillis() / 1000;
        if (!networkConnected || now < nextMayBeCanGet) {
            return;
        }
        // 等回答时不再问；回答会带来下次的时间
        nextMayBeCanGet = now + 60;
        // Before the request goes out, nextMayBeCanGet is pushed 60 s ahead, so page turns during
        // the wait don't ask again; for example a check at 1000 blocks further checks until 1060
        // unless the reply sets another time.
        new AccountManager().requestBase(new RedPaperGetCallback(this), new RedpaperGetBean(), this, "", false, false, false, false, true);
    }

    /** Keeps the red packet pictures' description for the packet dialog. */
    public void showRedPaperBitmap(RedPaperBitmap bitmap) {
        // A null bitmap description leaves the stored one in place; otherwise the stored
        // description is replaced with JSON written by Gson.
        if (bitmap != null) {
            AppPreferences.setAppFlag("red_paper_bitmap", new Gson().toJson(bitmap));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause keeps the position when the app leaves the screen without a back
        // press.
        saveReadPosition();
    }

    @Override
    protected void onDestroy() {
        // Timers and speech stop before the popups close, so no pending turn or tick runs against
        // a closing screen.
        stopAutoScroll();
        stopAutoRead(true);
        menuManager.dismissAllPopups(false);
        // Any exception from unregistering is caught and printed, so the rest of the teardown
        // still runs.
        try {
            unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A newer reader may already have replaced the static instance, and that one must not be
        // cleared.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
