/*
 * Online reader screen. It opens the chapter bundle from its Intent and takes each chapter from a
 * local chapter file or from the server. ReadingController lays the chapter out into a
 * SurfacePageView (flip models 0 and 1) or a scrolling UpAndDownView (model 2). A request goes
 * through loadChapter, then showChapterFile or a server load that returns through showChapterText,
 * and finishes in showChapter or onLoadFailed; pendingChapter, pendingFromEnd and loading link a
 * request to its answer and to retries. A main-looper handler drives auto paging, read-aloud page
 * turns and the speech timer.
 */
package com.tallatix.android.view.reader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.database.SearchHotTable;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.common.util.ReaderThemeConfig;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.GetTextInfo;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.model.TextResponseInfo;
import com.tallatix.android.model.json.CheckBookisFree;
import com.tallatix.android.model.json.result.RedPaperBitmap;
import com.tallatix.android.model.json.result.RedpaperGetBean;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.android.view.reader.controller.ReadingController;
import com.tallatix.android.view.reader.element.ChapterPages;
import com.tallatix.android.view.reader.view.BookDialogManager;
import com.tallatix.android.view.reader.view.PageLayout;
import com.tallatix.android.view.reader.view.ReaderPageView;
import com.tallatix.android.view.reader.view.SurfacePageView;
import com.tallatix.android.view.reader.view.animation.upanddown.Line;
import com.tallatix.android.view.reader.view.animation.upanddown.UpAndDownExpandableListView;
import com.tallatix.android.view.reader.view.animation.upanddown.UpAndDownView;
import com.tallatix.android.view.reader.view.tease.TeaseWindow;
import com.tallatix.lightnovel.R;

import java.io.File;
import java.util.List;

/**
 * 在线阅读页：按章节从服务器取得章节文件，排版后按页（仿真/平滑）或上下滚动显示。
 * 入口为 AppNavigator.openBookReader，Intent 里 "BookActivity" 一项是章节参数的 Bundle。
 */
public class BookActivity extends BaseActivity implements UpAndDownView.UpAndDownListener {

    public static int batteryLevel = 100;
    /** 阅读引导看过的标记（与本地阅读页同一个） */
    public static final String GUIDE_KEY = "guide.read";
    /**
     * Set in onCreate and cleared in onDestroy only while it still points here, so destroying an
     * older reader does not clear a newer one.
     */
    private static BookActivity instance;

    // 视图
    public RelativeLayout rootLayout;
    public ViewGroup contentLayout;
    ReaderPageView readerView;
    /**
     * Always the same object as readerView, or both are null in scroll mode.
     */
    ReaderPageView bookView;
    UpAndDownView upAndDownView;
    UpAndDownExpandableListView upAndDownList;
    View outOfDateLayout;
    View outOfDateContainer;
    TextView outOfDateText;
    ImageView outOfDateIcon;
    TextView renewButton;
    View loadingView;
    View payLayout;
    View payButton;
    View redPaperView;
    public View freeEndView;
    public FreeEndState freeEndHelper = new FreeEndState();

    // 绘制
    BackgroundState background = new BackgroundState();
    /**
     * Re-applied from bookSettings before every page layout and in refreshPage.
     */
    PageLayout theme;

    // 数据
    BookSettingInfo bookSettings;
    BookDirectoryList directoryList;
    CheckBookisFree freeCheckResult;
    long nextRedPaperCanGet;
    NetworkInfo networkState;
    GetTextInfo textInfo;
    ReadingController readingController;
    BookDialogManager dialogManager;
    public ReaderState readerState = new ReaderState();
    SubscribeState subscribeState = new SubscribeState();
    /** 正在请求的章节，章节下载完成后按它的偏移显示 */
    ChapterInfo pendingChapter;
    /**
     * Whether the pending request opens at the chapter's end; showChapterText, retryLoad and
     * flushPendingLoad reuse it.
     */
    boolean pendingFromEnd;

    // 状态
    boolean ready;
    boolean bookInfoLoading;
    /**
     * True once a chapter has been shown; reloadPage and the flip-mode switch in onResume reload
     * only after that.
     */
    boolean chapterLoaded;
    /**
     * Cleared before the scroll view lays out a chapter.
     */
    boolean chaptersReady;
    boolean checkingFree;
    boolean destroyed;
    boolean hasPendingLoad;
    boolean autoScrollPending;
    /**
     * Set by loadChapter and cleared when the chapter is shown or its request fails.
     * SpeechPageTask waits while it is true, and flushPendingLoad skips while it is true.
     */
    public boolean loading;
    boolean reloading;
    public boolean menuAnimating;
    public boolean pullDownShowing;
    boolean wasPlaying;
    /** 听书中 */
    boolean speaking;
    /** 正在读的页，翻页后据此认出新的一页 */
    ChapterPages spokenPage;
    /**
     * Created on the first startVoiceListen and reused for every later page.
     */
    SpeechSynthesizer speechSynthesizer;
    boolean bookmarkChanged;
    boolean autoPaging;
    /**
     * Stays 0 until updateReadingTime first runs; only that first time is kept.
     */
    long readStartTime;
    /** 已记进最近阅读的章节 */
    int lateReadChapter = -1;
    /**
     * Limits the guide to one showing per activity, in addition to the stored GUIDE_KEY flag.
     */
    boolean guideShown;

    private ReaderStatusReceiver statusReceiver;
    private ContentObserver contentObserver;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * Every timed task is posted here on the main thread and cancelled with removeCallbacks on
     * these same Runnable instances.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable autoPageTask = new AutoPageTask(this);
    final Runnable speechPageTask = new SpeechPageTask(this);
    final Runnable speechTimerTask = new SpeechTimerTask(this);

    /** ReaderMessageHandler 通过它找到阅读页 */
    public static class ReaderMessageHost {
        BookActivity activity;

        ReaderMessageHost(BookActivity activity) {
            this.activity = activity;
        }
    }

    /** 阅读中的章节请求状态，出错时据此回到当前页 */
    public static class ReaderState {
        public boolean isReading;
    }

    /** 订阅信息：余额是否够买本章 */
    public static class SubscribeState {
        public boolean isEnough;
    }

    /** 背景图 */
    public static class BackgroundState {
        public Bitmap bitmap;
    }

    /** 免费章节读完后的提示页 */
    public static class FreeEndState {
        public boolean active;
    }

    /** 自动翻页：按设置的速度定时翻到下一页 */
    static class AutoPageTask implements Runnable {
        final BookActivity activity;

        AutoPageTask(BookActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // autoPaging and destroyed are checked on every run, so clearing either one ends the
            // loop. In scroll mode the task starts list auto scroll once and does not post again;
            // otherwise it flips and posts itself for the next page.
            if (!activity.autoPaging || activity.destroyed) {
                return;
            }
            if (activity.isScrollReading()) {
                activity.upAndDownList.setAutoScroll(true, 0);
                return;
            }
            activity.readerView.flipPage(true);
            activity.handler.postDelayed(this, activity.getAutoPageDelay());
        }
    }

    /**
     * Null before the first onCreate and after the current reader is destroyed.
     */
    public static BookActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Loaded before the layout because createReaderView picks the view type from the flip
        // model.
        bookSettings = AppPreferences.loadBookSettings();
        setContentView(R.layout.activity_book);
        rootLayout = (RelativeLayout) findViewById(R.id.book_activity_root);
        contentLayout = (FrameLayout) findViewById(R.id.book_activity_content);
        outOfDateLayout = findViewById(R.id.book_activity_outofdate);
        outOfDateContainer = findViewById(R.id.book_activity_outofdate_container);
        outOfDateText = (TextView) findViewById(R.id.book_activity_outofdate_tv);
        outOfDateIcon = (ImageView) findViewById(R.id.book_activity_outofdate_iv);
        renewButton = (TextView) findViewById(R.id.book_activity_outofdate_btn);
        // Both the renew button and the pay button get a BuyChapterClickListener.
        renewButton.setOnClickListener(new BuyChapterClickListener(this));
        loadingView = findViewById(R.id.book_activity_loading);
        payLayout = findViewById(R.id.book_activity_pay);
        payButton = findViewById(R.id.book_activity_pay_btn);
        payButton.setOnClickListener(new BuyChapterClickListener(this));
        freeEndView = findViewById(R.id.book_activity_free_end);
        findViewById(R.id.book_activity_free_end_btn).setOnClickListener(new OtherChapterClickListener(this));

        theme = new PageLayout(this);
        theme.applySettings(bookSettings);
        readingController = new ReadingController(this);
        dialogManager = new BookDialogManager(this);
        networkState = AppUtil.getNetworkInfo();
        readerState.isReading = false;
        // 弹幕（段评）栏挂在页面顶上
        View teaseView = TeaseWindow.getInstance().createView(this);
        rootLayout.addView(teaseView, new RelativeLayout.LayoutParams(-1, -2));
        createReaderView();

        statusReceiver = new ReaderStatusReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_TIME_TICK);
        // Battery, connectivity and minute-tick broadcasts go to ReaderStatusReceiver, which is
        // unregistered in onDestroy.
        registerReceiver(statusReceiver, filter);
        audioFocusListener = new AudioFocusListener(this);
        applyKeepScreenOn();

        // Without this extra, nothing loads until openChapter is called from outside.
        Bundle chapter = getIntent().getBundleExtra("BookActivity");
        if (chapter != null) {
            openChapter(chapter);
        }
    }

    /** 按翻页方式建阅读视图：0、1 为按页翻（画布），2 为上下滚动 */
    private void createReaderView() {
        // Clears the old view; a scroll view is released and both scroll fields are nulled, so
        // isScrollReading turns false.
        contentLayout.removeAllViews();
        if (upAndDownView != null) {
            upAndDownView.release();
            upAndDownView = null;
            upAndDownList = null;
        }
        if (bookSettings.getFlipPageModel() == 2) {
            upAndDownView = new UpAndDownView(this);
            upAndDownList = upAndDownView.getListView();
            upAndDownView.setAutoScrollListener(new UpAndDownListener(this));
            contentLayout.addView(upAndDownView, new FrameLayout.LayoutParams(-1, -1));
            // The page-view fields are nulled so that isScrollReading and the readerView null
            // checks send every path to scroll mode.
            readerView = null;
            bookView = null;
        } else {
            readerView = new SurfacePageView(this);
            bookView = readerView;
            // 按日/夜间取书签图，建背景和翻页动画
            readerView.refreshTheme();
            contentLayout.addView(readerView, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    /** AppNavigator 传来的章节参数 */
    public void openChapter(Bundle chapter) {
        String bookId = chapter.getString("bookId");
        BookInfo bookInfo = BookshelfManager.getInstance().getBookById(bookId);
        // A book not on the shelf gets a bare BookInfo that carries only its id.
        if (bookInfo == null) {
            bookInfo = new BookInfo();
            bookInfo.setBookId(bookId);
        }
        int total = chapter.getInt("chapterTotalSize", -1);
        // A missing count reads as -1 and keeps the shelf value; only a positive count replaces
        // it.
        if (total > 0) {
            bookInfo.setChapterTotalSize(total);
        }
        readingController.setBookInfo(bookInfo);
        // Cleared so that getDirectoryList does not serve the previous book's directory.
        directoryList = null;
        new AccountManager().loadDirectory(this, false, bookId, true, null);
        // Defaults are chapter 1, offset 0, no id, going forward, and not from the end.
        openChapter(chapter.getInt("chapterNum", 1), chapter.getString("chapterID"), chapter.getInt("offset", 0), true, false);
    }

    public void loadBook(BookInfo bookInfo) {
        bookInfoLoading = false;
        if (bookInfo != null) {
            readingController.setBookInfo(bookInfo);
        }
        refreshReader();
    }

    public void openChapter(int chapterNum, String chapterId, int offset, boolean forward, boolean fromEnd) {
        loadChapter(chapterNum, chapterId, offset, forward, fromEnd);
    }

    /** 重新打开 cacheKey（书号）所在书的当前章节 */
    public void openChapter(String cacheKey, boolean forward, boolean fromEnd) {
        // Reopens getCurrentChapter at its saved offset.
        ChapterInfo current = getCurrentChapter();
        loadChapter(current.getChapterNum(), current.getChapterId(), current.getChapterOffset(), forward, fromEnd);
    }

    public void jumpToChapter(int chapterNum, String chapterId, int offset, boolean forward, boolean fromEnd) {
        loadChapter(chapterNum, chapterId, offset, forward, fromEnd);
    }

    /**
     * 载入章节：本地已有章节文件时直接排版，否则向服务器取章节（下载后回到 showChapterText）。
     * 第 0 章为封面。
     */
    public void loadChapter(int chapterNum, String chapterId, int offset, boolean forward, boolean fromEnd) {
        BookInfo bookInfo = readingController.getBookInfo();
        // With no book or a negative number, nothing happens and loading keeps its value.
        if (bookInfo == null || chapterNum < 0) {
            return;
        }
        // A known total caps the number; for example, a total of 120 with chapterNum 121 calls
        // onReachEnd. A total of 0 skips this check.
        if (bookInfo.getChapterTotalSize() > 0 && chapterNum > bookInfo.getChapterTotalSize()) {
            onReachEnd();
            return;
        }
        ChapterInfo chapterInfo = new ChapterInfo();
        chapterInfo.setBookID(bookInfo.getBookId());
        chapterInfo.setChapterNum(chapterNum);
        chapterInfo.setChapterId(chapterId == null ? "" : chapterId);
        chapterInfo.setChapterOffset(offset);
        // Recorded before the local check so that a server answer, a retry or a deferred load can
        // find the requested offset and direction.
        pendingChapter = chapterInfo;
        pendingFromEnd = fromEnd;
        loading = true;
        // Chapter 0 is the cover and is never looked up in ChapterDao.
        ChapterInfo stored = chapterNum == 0 ? null : new ChapterDao().getChapter(bookInfo.getBookId(), chapterNum);
        // The local path needs both a ChapterDao row and a downloaded file; the cover always takes
        // this path.
        if (chapterNum == 0 || (stored != null && BookDirectoryUtil.isChapterDownloaded(bookInfo.getBookId(), chapterNum))) {
            if (stored != null) {
                // The requested offset replaces the stored one.
                stored.setChapterOffset(offset);
                chapterInfo = stored;
                if (stored.getIsFree() == 1) {
                    // 限时免费的章节：先问服务器还能不能读，到期的由 ChapterFreeCheckCallback 关上
                    checkingFree = true;
                    new AccountManager().checkFreeStatus(this, bookInfo, stored, handler, new ChapterFreeCheckCallback(this, stored));
                }
            }
            // Layout starts without waiting for the free check.
            showChapterFile(bookInfo, chapterInfo, fromEnd);
        } else {
            // 本地没有这一章：先向服务器取，下载后回到 showChapterText
            readerState.isReading = chapterLoaded;
            // The last argument is this book's auto-pay preference.
            new AccountManager().loadChapterText(this, bookInfo, chapterInfo, false, forward, false, AppPreferences.getAutopayBoolean(bookInfo.getBookId()));
        }
    }

    /** 排版本地的章节文件，结果经 ReaderController 回到界面线程 */
    void showChapterFile(BookInfo bookInfo, ChapterInfo chapterInfo, boolean fromEnd) {
        // 能读的章节：收起上一章留下的购买入口
        runOnUiThread(new ViewVisibilityRunnable(this, false));
        if (isScrollReading()) {
            // 上下滚动：交给阅读服务排版
            chaptersReady = false;
            // Scroll mode clears loading right away, while page mode leaves it set here.
            upAndDownView.openBook(bookInfo, chapterInfo, !fromEnd, new ReadyCallback(this));
            loading = false;
            chapterLoaded = true;
            return;
        }
        // Settings are applied first so the layout uses the current font and spacing.
        theme.applySettings(bookSettings);
        readingController.loadChapter(bookInfo, chapterInfo, fromEnd, new ReaderController(this, chapterInfo, fromEnd, bookInfo));
    }

    /** ChapterTextTask 取章节的结果 */
    public void showChapterText(TextResponseInfo data) {
        readerState.isReading = false;
        int status = data.getResponseInfo().getStatus();
        BookInfo bookInfo = data.getBookInfo();
        // An answer without a book id keeps the current BookInfo.
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookId())) {
            bookInfo = readingController.getBookInfo();
        }
        // A new BookInfo from the server takes the old folder id, so saving to the shelf keeps the
        // book in its folder.
        if (readingController.getBookInfo() != null && bookInfo != readingController.getBookInfo()) {
            bookInfo.setFolderId(readingController.getBookInfo().getFolderId());
        }
        readingController.setBookInfo(bookInfo);
        ChapterInfo chapterInfo = data.getChapterInfo();
        if (status == 100) {
            // The requested offset is carried over only when the answer is for the same chapter.
            // For example, a request for chapter 5 at offset 1200 answered with chapter 5 opens at
            // 1200.
            if (pendingChapter != null && pendingChapter.getChapterNum() == chapterInfo.getChapterNum()) {
                chapterInfo.setChapterOffset(pendingChapter.getChapterOffset());
            }
            showOutOfDate(false);
            showChapterFile(bookInfo, chapterInfo, pendingFromEnd);
        } else if (status == AppConstants.STATUS_120) {
            // 未购买、需订阅的章节：显示购买入口，它买的是这一章
            readingController.setCurrentChapter(chapterInfo);
            // Loading ends here because nothing is laid out; the pay panel is shown instead.
            loading = false;
            AppUtil.dismissProgressDialog();
            runOnUiThread(new ViewVisibilityRunnable(this, true));
        } else {
            // 书籍或章节不存在等：给出服务器的说明
            restoreReading(false);
            AppUtil.showToast(data.getResponseInfo().getMessage(), false);
        }
    }

    public void setGetTextInfo(GetTextInfo info) {
        this.textInfo = info;
    }

    public GetTextInfo getOpenBookInfo() {
        return textInfo;
    }

    /** 章节请求失败后回到正在读的页 */
    public void restoreReading(boolean refresh) {
        loading = false;
        AppUtil.dismissProgressDialog();
        if (refresh) {
            refreshPage(false);
        }
    }

    /** 排版完成，取出三页画到位图上；第一次打开时在菜单上给出阅读引导 */
    public void showChapter(boolean outOfDate) {
        showOutOfDate(outOfDate);
        // The order is: out-of-date panel, redraw, save position, red paper query, then the
        // one-time guide.
        refreshPage(false);
        if (readingController.getCurrentChapter() != null) {
            saveReadPosition();
        }
        checkRedPaper();
        // The guide shows once per activity, and not again once onGuideClosed has stored
        // GUIDE_KEY.
        if (!guideShown && !AppPreferences.getAppFlagBoolean(GUIDE_KEY, false)) {
            guideShown = true;
            // 页面的第一次排版会收起所有菜单：引导等页面排版之后再给出
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    dialogManager.showMenu(true);
                }
            });
        }
    }

    /**
     * 章节载入后向服务器问红包（到了上次回答给的时间 nextRedPaperCanGet，单位秒）；
     * RedPaperCallback 记下下次的时间并显示红包
     */
    void checkRedPaper() {
        // Time is in seconds. For example, now = 1000 sets the next allowed time to 1060, so calls
        // before then return until the answer sets its own time.
        long now = System.currentTimeMillis() / 1000;
        if (now < nextRedPaperCanGet) {
            return;
        }
        // 等回答时不再问；回答会带来下次的时间
        nextRedPaperCanGet = now + 60;
        new AccountManager().requestBase(new RedPaperCallback(this), new RedpaperGetBean(), this, "", false, false, false, false, true);
    }

    public void refreshView(boolean updateData) {
        if (readerView != null) {
            readerView.createBackgroundBitmaps();
        }
    }

    public boolean isPageCached() {
        return readerView != null && readerView.currentBitmap != null;
    }

    public void onChapterReady() {
        ready = true;
        loading = false;
        // The auto-page timer restarts so a newly shown chapter gets a full delay before the first
        // flip.
        if (autoPaging) {
            handler.removeCallbacks(autoPageTask);
            handler.postDelayed(autoPageTask, getAutoPageDelay());
        }
    }

    /** 章节打开失败：给出重试对话框 */
    void onLoadFailed(ChapterInfo chapterInfo, BookInfo bookInfo, boolean fromEnd) {
        loading = false;
        // No dialog is shown once the activity is destroyed.
        if (!destroyed) {
            dialogManager.showRetryDialog(false, bookInfo, chapterInfo);
        }
    }

    public void retryLoad() {
        // Retries the failed request when one is recorded, otherwise the chapter on screen.
        ChapterInfo c = pendingChapter != null ? pendingChapter : getCurrentChapter();
        if (c != null) {
            loadChapter(c.getChapterNum(), c.getChapterId(), c.getChapterOffset(), true, pendingFromEnd);
        }
    }

    public void reload(boolean keepPosition) {
        ChapterInfo c = getCurrentChapter();
        if (c != null) {
            // The stored chapter file is deleted first, then the chapter is loaded again;
            // keepPosition false restarts at offset 0.
            BookDirectoryUtil.deleteChapterFile(readingController.getBookInfo().getBookId(), c.getChapterNum());
            loadChapter(c.getChapterNum(), c.getChapterId(), keepPosition ? c.getChapterOffset() : 0, true, false);
        }
    }

    public void reloadContent(boolean keepPosition) {
        reloadPage(keepPosition);
    }

    /** 字号、行距等变了：按当前位置重新排版 */
    public void reloadPage(boolean keepPosition) {
        theme.applySettings(bookSettings);
        // Scroll mode redraws through ShowPageRunnable instead of laying the file out again.
        if (isScrollReading()) {
            handler.post(new ShowPageRunnable(this));
            return;
        }
        ChapterInfo c = getCurrentChapter();
        BookInfo bookInfo = readingController.getBookInfo();
        // Needs a loaded chapter; nothing happens before one has been shown.
        if (c != null && bookInfo != null && chapterLoaded) {
            // Works on a copy, so resetting the offset does not move the current chapter itself.
            ChapterInfo copy = c.cloneChapterinfo();
            if (!keepPosition) {
                copy.setChapterOffset(0);
            }
            showChapterFile(bookInfo, copy, false);
        }
    }

    public void refreshChapter() {
        try {
            readingController.refreshChapter();
            refreshPage(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 按设置的颜色重建背景并重画（换主题色、夜间模式） */
    public void refreshPage() {
        // Applies the theme colors first, then the page view's theme, then the pay and out-of-date
        // panels, and finally a redraw with rebuilt backgrounds.
        theme.applySettings(bookSettings);
        if (readerView != null) {
            readerView.refreshTheme();
        }
        paintPanels();
        refreshPage(true);
    }

    /** 重画当前页及前后两页 */
    public void refreshPage(boolean updateData) {
        // Scroll mode redraws through a RefreshRunnable posted on the handler.
        if (isScrollReading()) {
            handler.post(new RefreshRunnable(this));
            return;
        }
        if (readerView == null) {
            return;
        }
        try {
            // updateData rebuilds the background bitmaps before the pages are redrawn.
            if (updateData) {
                readerView.createBackgroundBitmaps();
            }
            readerView.updatePages(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshReader() {
        refreshPage(false);
    }

    public void refreshStatusBar(boolean updateData) {
        refreshPage(updateData);
    }

    public void refreshChapterTease(final String chapterId) {
        // 段评的缓存线程也调这里：页面只在界面线程上画
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChapterInfo c = getCurrentChapter();
                // Redraws only when the update is for the chapter on screen, so a late callback
                // for another chapter is ignored.
                if (c != null && chapterId != null && chapterId.equals(c.getChapterId())) {
                    refreshPage(false);
                }
            }
        });
    }

    /** 翻到另一章后记下位置 */
    public void onChapterChanged() {
        saveReadPosition();
    }

    /** 翻过一页：翻到的页都是能读的章节，收起上一章留下的购买入口 */
    public void onPageTurned() {
        runOnUiThread(new ViewVisibilityRunnable(this, false));
    }

    /** 购买入口盖着当前页：往回翻一下露出这一页（ReaderPageView.loadAdjacentChapter） */
    public boolean isPayShowing() {
        return payLayout.getVisibility() == View.VISIBLE;
    }

    public void onReady() {
        ready = true;
    }

    public void flushPendingLoad() {
        hasPendingLoad = false;
        // A pending request is sent again only when no load is running.
        if (pendingChapter != null && !loading) {
            loadChapter(pendingChapter.getChapterNum(), pendingChapter.getChapterId(), pendingChapter.getChapterOffset(), true, pendingFromEnd);
        }
    }

    public void performAutoScroll() {
        if (upAndDownList != null) {
            upAndDownList.setAutoScroll(true, 0);
        }
    }

    public void handleContentChange() {
        applyKeepScreenOn();
    }

    public void handleChapterError() {
        dialogManager.showReadFailDialog();
    }

    public void showOutOfDate(boolean outOfDate) {
        // Posted to the UI thread, so callers need not be on it.
        runOnUiThread(new BuyButtonUpdater(this, outOfDate));
    }

    public void setLoading(boolean value) {
        loading = value;
        showLoading(value);
    }

    void showLoading(boolean show) {
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void onMessage(int what) {
        if (what == 1) {
            refreshPage(false);
        }
    }

    public void onNetworkChanged() {
        networkState = AppUtil.getNetworkInfo();
    }

    public void openOtherChapter() {
        ChapterInfo c = getCurrentChapter();
        if (c != null) {
            // Loads the next chapter by number, with no id and from offset 0; loadChapter sends
            // numbers past a known total to onReachEnd.
            loadChapter(c.getChapterNum() + 1, "", 0, true, false);
        }
    }

    public void showOtherChapter() {
        // The free-end page is closed before the next chapter loads.
        freeEndHelper.active = false;
        freeEndView.setVisibility(View.GONE);
        openOtherChapter();
    }

    public boolean isBookLocal() {
        return false;
    }

    public boolean isLocalBook() {
        return isBookLocal();
    }

    public boolean isBookLoaded() {
        return chapterLoaded;
    }

    public boolean isScrollReading() {
        // createReaderView keeps upAndDownView set exactly when the flip model is 2.
        return upAndDownView != null;
    }

    /** 阅读计时，每分钟由时间广播调用 */
    public void updateReadingTime() {
        if (readStartTime == 0) {
            readStartTime = System.currentTimeMillis();
        }
    }

    public void onFrameDrawn() {
        pageFlippingDone();
    }

    private void pageFlippingDone() {
        if (readerView != null) {
            readerView.flipping = false;
        }
    }

    // ---- 书签与位置 ----

    /**
     * 书架上的书：把读到的章节和偏移记到书架并刷新书架上的这一行，再次打开时从这里继续。
     * 换了章时记进最近阅读。
     */
    void saveReadPosition() {
        BookInfo bookInfo = readingController.getBookInfo();
        ChapterInfo c = getCurrentChapter();
        // The cover (chapter 0) and the state with no chapter are not saved.
        if (bookInfo == null || c == null || c.getChapterNum() <= 0) {
            return;
        }
        // Stores a clone, so later edits to the current chapter do not change what the book holds.
        bookInfo.setChapterInfo(c.cloneChapterinfo());
        // Added once per chapter, and only for a named book; for example, pages inside chapter 3
        // add it once, and moving to chapter 4 adds again.
        if (c.getChapterNum() != lateReadChapter && !TextUtils.isEmpty(bookInfo.getBookName())) {
            lateReadChapter = c.getChapterNum();
            SearchHotTable.addLateRead(bookInfo);
        }
        // Written to the shelf only for books already on it.
        if (BookshelfManager.getInstance().getBookById(bookInfo.getBookId()) != null) {
            BookshelfManager.getInstance().saveBook(bookInfo, true);
            AppUtil.refreshBookshelf();
        }
    }

    /** 菜单打开时书签角标按当前页是否有书签显示 */
    public void updateBookmarkIcon(boolean marked) {
        if (readerView != null) {
            readerView.bookmarkTapped = marked;
        }
    }

    public void setBookmarkChanged(boolean changed) {
        bookmarkChanged = changed;
    }

    public ChapterInfo getCurrentChapter() {
        return readingController.getCurrentChapter();
    }

    // ---- 界面 ----

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Any fullscreen change also ends menuAnimating.
        menuAnimating = false;
    }

    public void onMenuShow() {
        setFullScreen(false);
    }

    /** 菜单收起：保存设置；菜单里改了字号等时按新设置重排当前页及前后页 */
    public void onMenuClosed() {
        // A status-bar setting that shows the bar means the reader is not fullscreen.
        setFullScreen(!bookSettings.isStatebar());
        new BackgroundThread(this).start();
        // A layout change made in the menu is applied after the menu closes, and only in page
        // mode.
        if (BookDialogManager.pendingReload && !isScrollReading()) {
            handler.post(new ChapterRefreshRunnable(this));
        }
    }

    public void onBackFromSubMenu() {
        refreshPage(false);
    }

    public boolean canExitDirectly() {
        return shouldSkipExitDialog();
    }

    /** 书已在书架上时不再问是否加入书架 */
    public boolean shouldSkipExitDialog() {
        BookInfo bookInfo = readingController.getBookInfo();
        // With no book loaded, the reader also exits directly.
        return bookInfo == null || BookshelfManager.getInstance().getBookById(bookInfo.getBookId()) != null;
    }

    public void exitReader() {
        saveReadPosition();
        finish();
    }

    public boolean isAlternateMenuMode() {
        return false;
    }

    public void onGuideClosed() {
        AppPreferences.setAppFlagBoolean(GUIDE_KEY, true);
    }

    /** 日间/夜间模式切换后重画 */
    public void applyNightMode(boolean night) {
        bookSettings.setNightMode(night);
        // Settings are saved on a background thread, and the redraw does not wait for the save.
        new BookSettingsSaveThread(this).start();
        refreshPage();
    }

    /**
     * 付费、过期面板盖住整页：底用页面画的底（同 ReaderPageView.createBackgroundBitmaps：夜间第 6 行，
     * 主题 1-4 是底图，主题 0 是第 0 列的颜色，自定义是 bgColor），付费提示用正文的字色
     */
    void paintPanels() {
        // This int theme shadows the PageLayout field of the same name.
        int theme = bookSettings.getTheme();
        for (View panel : new View[]{payLayout, outOfDateLayout}) {
            // Examples: day theme 2 uses the resource READ_BG_COLORS[2][0]; night uses row 6 as a
            // color; day theme 0 uses row 0 as a color; any other theme uses getBgColor.
            if (!bookSettings.isNightMode() && theme > 0 && theme < 5)
                panel.setBackgroundResource(ReaderThemeConfig.READ_BG_COLORS[theme][0]);
            else
                panel.setBackgroundColor(bookSettings.isNightMode() ? ReaderThemeConfig.READ_BG_COLORS[6][0]
                        : theme == 0 ? ReaderThemeConfig.READ_BG_COLORS[0][0] : bookSettings.getBgColor());
        }
        ((TextView) findViewById(R.id.book_activity_pay_tv)).setTextColor(bookSettings.getFontColor());
    }

    public int resolveColor(int resId) {
        return getResources().getColor(resId);
    }

    public int getStatusBarHeight() {
        return AppUtil.getStatusBarHeight(this);
    }

    public View getAnchorView() {
        return rootLayout;
    }

    public RelativeLayout getReaderLayout() {
        return rootLayout;
    }

    public RelativeLayout getReaderRootView() {
        return rootLayout;
    }

    public void showRedPaper(RedPaperBitmap bitmap) {
        // 红包图片已取到，下次有红包时用它
    }

    void handleRedPaper(BookActivity activity, RedpaperGetBean.Data data) {
        dialogManager.showRedPaperDialog(activity, data);
    }

    public void updateTip(String tip) {
        AppUtil.showToast(tip, false);
    }

    public void onDanMuToggled() {
        refreshPage(true);
    }

    /** 自动翻页；上下滚动模式下为自动滚动 */
    public void startAutoPage() {
        autoPaging = true;
        if (isScrollReading()) {
            performAutoScroll();
            return;
        }
        // Removing the task first keeps a second start from running two timers, which would flip
        // twice per delay.
        handler.removeCallbacks(autoPageTask);
        handler.postDelayed(autoPageTask, getAutoPageDelay());
    }

    public void stopAutoPage() {
        autoPaging = false;
        handler.removeCallbacks(autoPageTask);
        if (upAndDownList != null) {
            upAndDownList.setAutoScroll(false, 0);
        }
    }

    /** 速度 1..100 对应每页 30..3 秒 */
    long getAutoPageDelay() {
        int speed = bookSettings.getAutoSpeed();
        if (speed < 1) {
            speed = 1;
        } else if (speed > 100) {
            speed = 100;
        }
        // Out-of-range speeds are clamped first. Speed 1 gives 3000 + 99 × 270 = 29730 ms, speed
        // 50 gives 16500 ms, and speed 100 gives 3000 ms.
        return 3000L + (100 - speed) * 270L;
    }

    public boolean isAutoPaging() {
        return autoPaging;
    }

    // ---- 听书：当前页的文字交给语音合成，读完翻到下一页接着读 ----

    public void startVoiceListen() {
        // Read-aloud needs page mode and laid-out pages; scroll mode always refuses.
        if (isScrollReading() || readingController.getCurrentPages() == null) {
            AppUtil.showToast(getString(R.string.reader_listen_unavailable), false);
            return;
        }
        if (speechSynthesizer == null) {
            speechSynthesizer = new SpeechSynthesizer(this, "", new SpeechListener(this));
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SERVER_URL, AppUtil.buildUrl("/text2audio"));
            speechSynthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // Set before the bar is posted, so a stop that happens before the post runs keeps the bar
        // hidden.
        speaking = true;
        // 听书时音量键调音量，退出听书时再打开（ExitReadingClickListener）
        bookSettings.setFilpVolume(false);
        // 听书栏在设置面板收起（closeAllMenus）之后显示
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (speaking) {
                    dialogManager.showSpeakerBar();
                }
            }
        });
        speakCurrentPage();
    }

    /** 读当前页：速度、声音取自阅读设置 */
    void speakCurrentPage() {
        ChapterPages page = readingController.getCurrentPages();
        // Remembered so that SpeechPageTask can tell when a different page is shown.
        spokenPage = page;
        StringBuilder text = new StringBuilder();
        for (int i = 0; page != null && i < page.getLineCount(); i++) {
            text.append(page.getLine(i).toString());
        }
        // A blank page is flipped past without speaking, so the loop does not stall waiting for
        // onSpeechFinish.
        if (text.toString().trim().length() == 0) {
            nextSpeechPage();
            return;
        }
        // Speed and speaker are set for every page, so a change takes effect on the next page
        // spoken.
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, String.valueOf(bookSettings.getSpeakeSpeed()));
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, bookSettings.getSpearkerStyle());
        speechSynthesizer.speak(text.toString());
    }

    /** 本页读完：翻页，新的一页显示出来后接着读 */
    void nextSpeechPage() {
        if (!speaking || destroyed) {
            return;
        }
        // Flips the page; SpeechPageTask then polls every 300 ms until the new page is ready.
        readerView.flipPage(true);
        handler.postDelayed(speechPageTask, 300);
    }

    /**
     * 退出听书（exit）或只停下正在读的（改语速时，随后按新语速重读本页）
     */
    public void stopSpeech(boolean exit) {
        // Cancelling the poll first keeps it from speaking again after the stop.
        handler.removeCallbacks(speechPageTask);
        if (speechSynthesizer != null) {
            speechSynthesizer.cancel();
        }
        if (exit) {
            speaking = false;
            wasPlaying = false;
            // setSpeechTimer(0) also cancels a running countdown.
            setSpeechTimer(0);
        }
    }

    public void setSpeechSpeed(int speed) {
        bookSettings.setSpeakeSpeed(speed);
        new BookSettingsSaveThread(this).start();
        if (speaking) {
            // While speaking, the current page starts again at the new speed.
            speakCurrentPage();
        }
    }

    /** 定时停止听书，每秒减一并在听书栏上显示剩余时间；0 为不定时 */
    public void setSpeechTimer(int seconds) {
        // The remaining seconds live in the dialog manager, and SpeechTimerTask counts them down
        // once a second.
        dialogManager.setRemainSeconds(seconds);
        handler.removeCallbacks(speechTimerTask);
        if (seconds > 0) {
            handler.postDelayed(speechTimerTask, 1000);
        }
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void pauseAudio() {
        wasPlaying = isSpeaking();
        if (wasPlaying) {
            speechSynthesizer.pause();
        }
    }

    public void resumeAudio() {
        wasPlaying = false;
        // Resumes whenever read-aloud is on, regardless of what wasPlaying held.
        if (speaking) {
            speechSynthesizer.resume();
        }
    }

    /** 语音合成的回调（主线程） */
    static class SpeechListener implements SpeechSynthesizerListener {
        final BookActivity activity;

        SpeechListener(BookActivity activity) {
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
            // Finishing a page drives the loop: flip, wait for the new page, then speak it.
            activity.nextSpeechPage();
        }

        @Override
        public void onCancel(SpeechSynthesizer synthesizer) {
        }

        @Override
        public void onError(SpeechSynthesizer synthesizer, int errorCode) {
            // An error ends read-aloud completely and closes the speaker bar along with the other
            // menus.
            activity.stopSpeech(true);
            activity.dialogManager.closeAllMenus(true);
            AppUtil.showToast(activity.getString(R.string.reader_listen_unavailable), false);
        }
    }

    /** 等翻到的新一页显示出来（跨章时要先取章节）再读 */
    static class SpeechPageTask implements Runnable {
        final BookActivity activity;

        SpeechPageTask(BookActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (!activity.speaking || activity.destroyed) {
                return;
            }
            ChapterPages page = activity.readingController.getCurrentPages();
            // Keeps polling while no page exists, the old page is still current, or a chapter is
            // loading.
            if (page == null || page == activity.spokenPage || activity.loading) {
                activity.handler.postDelayed(this, 300);
                return;
            }
            activity.speakCurrentPage();
        }
    }

    /** 听书定时：到时退出听书 */
    static class SpeechTimerTask implements Runnable {
        final BookActivity activity;

        SpeechTimerTask(BookActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Example: with 2 seconds left, 1 is shown and the task posts again; the next run
            // shows 0 and stops read-aloud. A count already at 0 goes to -1 and also stops.
            int remain = activity.dialogManager.getRemainSeconds() - 1;
            activity.dialogManager.updateRemainTime(remain);
            if (remain > 0) {
                activity.handler.postDelayed(this, 1000);
            } else {
                activity.stopSpeech(true);
                activity.dialogManager.closeAllMenus(true);
            }
        }
    }

    // ---- 取对象 ----

    public BookSettingInfo getBookSettings() {
        return bookSettings;
    }

    public PageLayout getPageLayout() {
        return theme;
    }

    public ReadingController getReadingController() {
        return readingController;
    }

    public BookDialogManager getDialogManager() {
        return dialogManager;
    }

    public ReaderPageView getReaderView() {
        return readerView;
    }

    public BookDirectoryList getDirectoryList() {
        if (directoryList == null) {
            // Starts a load when no directory is held and returns the field as it stands, which
            // can still be null until setDirectory runs.
            new DirectoryLoadTask(this, this, readingController.getBookInfo().getBookId()).loadDirectory();
        }
        return directoryList;
    }

    public void setDirectory(BookDirectoryList list) {
        directoryList = list;
    }

    public DisplayMetrics getScreenInfo() {
        return getResources().getDisplayMetrics();
    }

    public BackgroundState getNightMaskInfo() {
        return background;
    }

    public SubscribeState getSubscribeState() {
        return subscribeState;
    }

    public boolean isRefreshing() {
        return loading;
    }

    /** 订阅成功后重新打开当前章节 */
    public void refresh(boolean a, boolean b, boolean c, boolean d, String bookId) {
        resetReader(a, b, c, d, bookId);
    }

    public void resetReader(boolean reload, boolean keepPosition, boolean refresh, boolean fromEnd, String bookId) {
        // A pending request takes priority over the chapter on screen. reload loads that chapter
        // again; otherwise refresh just redraws with rebuilt backgrounds.
        ChapterInfo cur = pendingChapter != null ? pendingChapter : getCurrentChapter();
        if (cur == null) {
            return;
        }
        if (reload) {
            loadChapter(cur.getChapterNum(), cur.getChapterId(), keepPosition ? cur.getChapterOffset() : 0, true, fromEnd);
        } else if (refresh) {
            refreshPage(true);
        }
    }

    // ---- 按键与生命周期 ----

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The page view gets each key first; only keys it declines fall through.
        if (readerView != null && readerView.handleKeyEvent(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Books already on the shelf, or no book at all, exit at once; other books get the
            // exit dialog.
            if (canExitDirectly()) {
                exitReader();
            } else {
                dialogManager.showExitDialog(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (readerView != null && readerView.handleKeyEvent(keyCode, event)) {
            return true;
        }
        // With volume paging on, volume key-ups that the page view declined are still consumed.
        if (bookSettings.isFilpVolume() && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void applyKeepScreenOn() {
        // Any non-zero keep-screen-on time keeps the screen on; the time value itself is not used
        // here.
        if (bookSettings.getKeepScreenOnTime() != 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // 取设置页、字体页存下的设置：翻页方式变了要换视图，字体变了要重新排版
        BookSettingInfo saved = AppPreferences.loadBookSettings();
        // Compared before bookSettings is replaced, against the values this reader has used so
        // far.
        boolean fontChanged = !TextUtils.equals(saved.getFontStyle(), bookSettings.getFontStyle());
        boolean flipChanged = saved.getFlipPageModel() != bookSettings.getFlipPageModel();
        bookSettings = saved;
        applyKeepScreenOn();
        // A new flip model needs a new view, which starts empty, so the current chapter loads
        // again at its offset; this path also covers a font change made at the same time.
        if (flipChanged) {
            createReaderView();
            ChapterInfo c = getCurrentChapter();
            if (c != null && chapterLoaded) {
                loadChapter(c.getChapterNum(), c.getChapterId(), c.getChapterOffset(), true, false);
            }
        } else if (fontChanged) {
            reloadPage(true);
        }
        // onPause only cancelled the timer and autoPaging stays true, so page mode resumes paging
        // here.
        if (autoPaging && !isScrollReading()) {
            startAutoPage();
        }
    }

    @Override
    public void onPause() {
        saveReadPosition();
        AppPreferences.saveBookSettings(bookSettings);
        handler.removeCallbacks(autoPageTask);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The flags are set first so that tasks already queued return at once.
        destroyed = true;
        autoPaging = false;
        stopSpeech(true);
        handler.removeCallbacks(autoPageTask);
        // Guarded so that a failing unregister still lets the rest of the teardown run.
        try {
            unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (upAndDownView != null) {
            upAndDownView.release();
        }
        if (readerView != null) {
            readerView.releaseBitmaps();
        }
        readingController.saveProgress();
        // TeaseWindow is shared, so it is released only while this reader owns it.
        if (TeaseWindow.getInstance().getActivity() == this) {
            TeaseWindow.getInstance().release();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    // ---- 上下滚动模式（UpAndDownView.UpAndDownListener） ----

    @Override
    public boolean isTeaseDisabled() {
        // Paragraph comments are always off in scroll mode.
        return true;
    }

    @Override
    public void onOpenBook(int chapter, String path, int offset, boolean b, boolean b2) {
        // path is passed on as the chapter id.
        loadChapter(chapter, path, offset, b, b2);
    }

    @Override
    public void onLinesLoaded(List<Line> lines) {
        // Scroll mode marks the chapter as shown once its lines arrive.
        chapterLoaded = true;
        loading = false;
    }


    @Override
    public void onBookChanged(BookInfo book) {
        readingController.setBookInfo(book);
    }

    @Override
    public void onChapterChanged(int chapter) {
        // Only the number of the current chapter object changes; its id and offset stay as they
        // were.
        ChapterInfo c = readingController.getCurrentChapter();
        if (c != null) {
            c.setChapterNum(chapter);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public boolean isAutoReading() {
        return autoPaging;
    }

    @Override
    public void onStopAuto() {
        stopAutoPage();
    }

    @Override
    public boolean isPageTurning() {
        return loading;
    }

    @Override
    public void onReadStart() {
        chapterLoaded = true;
    }

    @Override
    public boolean isBlockingScroll() {
        return dialogManager.isAnyDialogShowing();
    }

    @Override
    public void toggleMenu() {
        // If any dialog is showing, the tap closes the menus instead of opening one.
        if (dialogManager.isAnyDialogShowing()) {
            dialogManager.closeAllMenus(false);
        } else {
            // 菜单读当前页的章节和书签：上下滚动时是屏上的行
            readingController.setCurrentPages(upAndDownView.toChapterPages(upAndDownList.getVisibleLines()));
            dialogManager.showMenu(false);
        }
    }

    @Override
    public void onVisibleLinesChanged(List<Line> lines) {
    }

    @Override
    public void setScreenOnTimeout(int millis) {
        // Only whether millis is positive matters.
        if (millis > 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void setShowMode(int mode) {
    }

    @Override
    public void onReachEnd() {
        // 读完最后一章：打开书籍尾页
        BookInfo bookInfo = readingController.getBookInfo();
        ChapterInfo c = getCurrentChapter();
        // Opens the end page only from the last chapter onward; for example, a total of 120 with
        // chapter 119 returns.
        if (bookInfo == null || c == null || c.getChapterNum() < bookInfo.getChapterTotalSize()) {
            return;
        }
        Intent intent = new Intent(this, BookEndInfoActivity.class);
        intent.putExtra("bookId", bookInfo.getBookId());
        intent.putExtra("bookName", bookInfo.getBookName());
        startActivity(intent);
    }

    /** 上下滚动时顶行变了：记下章节和偏移 */
    @Override
    public void updateReadPosition(Line line) {
        if (line == null || line.getChapter() == null) {
            return;
        }
        // Builds a new ChapterInfo for each top-line change and saves it at once through
        // saveReadPosition.
        ChapterInfo c = new ChapterInfo();
        c.setChapterNum(line.getChapter().chapterNum);
        c.setChapterId(line.getChapter().chapterId);
        c.setChapterName(line.getChapter().chapterName);
        c.setChapterOffset(line.getPosition());
        readingController.setCurrentChapter(c);
        saveReadPosition();
    }
}
