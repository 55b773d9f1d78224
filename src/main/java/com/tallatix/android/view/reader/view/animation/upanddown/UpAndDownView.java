/*
 * A reader view that scrolls a book as a continuous expandable list of chapter lines, with the
 * lines supplied by a bound reader service. The constructor inflates the layout, registers on the
 * event bus, starts binding the service and applies the saved theme. Both openBook and the service
 * connection call loadBook, which acts only once the adapter has a current book and a book has
 * been given. Service results come back through ServiceCallbackStub and are applied by
 * CallbackRunnable. release undoes the binding, the registrations and any pending posts.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.element.ChapterPages;
import com.tallatix.android.view.reader.element.PageLayout;
import com.tallatix.android.view.reader.element.TextElement;
import com.tallatix.android.view.reader.view.tease.TeaseWindow;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class UpAndDownView extends RelativeLayout implements PageController {
    public static final String GUIDE_KEY = "guide.upanddown";
    // The first five entries are drawable ids; index 6 is the night-mode background colour.
    private static final int BACKGROUND_RESOURCES[] = {
            R.drawable.read_bg_w_upanddown,
            R.drawable.read_bg_y,
            R.drawable.read_bg_g,
            R.drawable.read_bg_r,
            R.drawable.read_bg_brown,
            0xEF282828,
            0xFF181818
    };
    /**
     * Result codes that CallbackRunnable switches on.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_FAILED = 1;
    /**
     * THEME_NIGHT indexes the night colour in BACKGROUND_RESOURCES; themes at THEME_CUSTOM or
     * above use the user's background colour instead of the table.
     */
    private static final int THEME_NIGHT = 6;
    private static final int THEME_CUSTOM = 5;

    /**
     * Header views are package-visible so LineProgressListener can update them.
     */
    TextView titleView;
    TimeAndBatteryView batteryView;
    View background;
    UpAndDownExpandableListView listView;
    /**
     * Used by runOnMainThread to post work from other threads; release clears its queue.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    ChapterAdapter chapterAdapter = new ChapterAdapter();
    /**
     * Null until ReaderServiceConnection stores the proxy on connect.
     */
    IReaderService service;
    /**
     * fromStart, bookInfo, chapterInfo and callback are set by openBook and read later by loadBook
     * and CallbackRunnable.
     */
    boolean fromStart;
    BookInfo bookInfo;
    ChapterInfo chapterInfo;
    CallBackInterface callback;
    private View bulletSwitch;
    UpAndDownListener listener;
    TextView teaseButton;
    private View containerView;

    public void setSuppressGuide(boolean suppressGuide) {
        this.suppressGuide = suppressGuide;
    }

    /**
     * When true, CallbackRunnable skips the first-run guide and leaves its flag unset.
     */
    boolean suppressGuide;

    public UpAndDownView(Context context) {
        super(context);
        // The event bus needs the @Subscribe method cancleAuto on this class; release unregisters.
        EventBus.getDefault().register(UpAndDownView.this);
        TrackingEvents.trackEvent("reader_menu_setting_flipeffect_scroll");
        LayoutInflater.from(context).inflate(R.layout.book_upanddown, this, true);
        background = findViewById(R.id.bg);
        BookSettingInfo settings = AppPreferences.loadBookSettings();

        titleView = (TextView) findViewById(R.id.tv1);
        batteryView = (TimeAndBatteryView) findViewById(R.id.battery);
        batteryView.setText("");

        listView = (UpAndDownExpandableListView) findViewById(R.id.upAndDownExpandableListView);
        // The context must implement UpAndDownListener; it becomes the list's page controller and
        // receives book events.
        if (!(context instanceof UpAndDownListener)) {
            throw new RuntimeException("构造UpAndDown的Context必须实现BookActivityBean");
        }
        this.listener = (UpAndDownListener) context;
        listView.setPageController(listener);
        listView.setLineListener(new LineProgressListener(this));

        chapterAdapter.setOwner(this);

        // Binding is asynchronous, so service stays null until the connection callback runs.
        bindReaderService();

        teaseButton = (TextView) findViewById(R.id.tv_btn_tease);
        bulletSwitch = findViewById(R.id.switch_bullet);
        containerView = findViewById(R.id.ll);

        // The theme goes last because applyTeaseStyle uses teaseButton, bulletSwitch and
        // containerView, which are found above.
        applyTheme(settings);
    }

    final void showGuide() {
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.guide_upanddown, this, false);
        // The dialog style depends on the debug flag; a tap anywhere on the guide layout dismisses
        // it.
        final BaseDialog dialog = new BaseDialog(getContext(), ApplicationData.debugEnabled ? R.style.dialog_full_notitle : R.style.dialog_full_title);
        dialog.setCustomView(customView);
        customView.setOnClickListener(new DismissClickListener(this, dialog));
        dialog.show();
    }

    void runOnMainThread(Runnable r) {
        // Runs the runnable at once on the main thread and posts it otherwise, so UI work from
        // binder callbacks always runs on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    void setTitle(String chapterName) {
        // Names over 20 characters are cut to their first 20 plus an ellipsis, so a 25-character
        // name shows as 23 characters.
        if (!TextUtils.isEmpty(chapterName) && chapterName.length() > 20) {
            titleView.setText(chapterName.substring(0, 20) + "...");
        } else {
            titleView.setText(chapterName);
        }
    }

    private void applyTeaseStyle(BookSettingInfo settings) {
        // When tease is disabled, only the button is hidden; the switch listener and container
        // margin are left as they were.
        if (listener.isTeaseDisabled()) {
            teaseButton.setVisibility(GONE);
        } else {
            bulletSwitch.setOnClickListener(new ReaderOverlayClickListener(this));
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) containerView.getLayoutParams();
            // With the barrage on, the container's top margin equals the barrage height; otherwise
            // it is zero.
            if (TeaseWindow.getInstance().isDanMuOn()){
                params.topMargin = TeaseWindow.getInstance().getBarrageHeight();
            }else {
                params.topMargin = 0;
            }
            containerView.setLayoutParams(params);

            if (TeaseWindow.getInstance().isDanMuOn())
                teaseButton.setText(R.string.tease_close);
            else {
                teaseButton.setText(R.string.tease_open);
            }

            teaseButton.setTextColor(settings.getFontColor());
            // A transparent fill with a 1dp border in the font colour makes the button follow the
            // theme's text colour.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getContext().getResources().getColor(android.R.color.transparent));
            drawable.setCornerRadius(10);
            drawable.setStroke(AppUtil.dpToPx(1), settings.getFontColor());
            teaseButton.setBackgroundDrawable(drawable);

        }
    }

    private void applyTheme(BookSettingInfo settings) {
        titleView.setTextColor(settings.getFontColor());
        batteryView.setTextColor(settings.getFontColor());

        // Night mode overrides the chosen theme and uses the colour at THEME_NIGHT.
        if (settings.isNightMode()) {
            background.setBackgroundColor(BACKGROUND_RESOURCES[THEME_NIGHT]);
        } else {
            int bgIndex = settings.getTheme();
            // Indices below THEME_CUSTOM pick a drawable from the table, e.g. theme 2 uses the
            // third drawable; theme 5 or above uses settings.getBgColor().
            if (bgIndex < THEME_CUSTOM) {
                background.setBackgroundResource(BACKGROUND_RESOURCES[bgIndex]);
            } else {
                background.setBackgroundColor(settings.getBgColor());
            }
        }

        applyTeaseStyle(settings);
    }

    public boolean isHoldDown() {
        return listView.removeHoldDown();
    }

    public void nextPage() {
        listView.scrollPage(true);
    }

    /**
     * The request is stored before loadBook so that later service results act on the same book,
     * chapter and callback.
     */
    public void openBook(BookInfo book, ChapterInfo chapter, boolean fromStart, CallBackInterface callback) {
        this.fromStart = fromStart;
        this.bookInfo = book;
        this.chapterInfo = chapter;
        this.callback = callback;
        loadBook();
    }

    final void loadBook() {
        // Does nothing until the adapter has a current book and a book has been given.
        if (chapterAdapter.getCurrentBook() != null && null != bookInfo) {
            // When the book changes, every expanded group is collapsed before the adapter
            // refreshes; if no book was set before, the adapter just takes the new one.
            if (!bookInfo.equals(chapterAdapter.getBookInfo())) {
                BookInfo old = chapterAdapter.getBookInfo();
                chapterAdapter.setBookInfo(bookInfo);
                if (null != old) {
                    int groups = chapterAdapter.getGroupCount();
                    for (int i = 0; i < groups; ++i) {
                        if (listView.isGroupExpanded(i)) {
                            listView.collapseGroup(i);
                        }
                    }
                    chapterAdapter.notifyDataSetChanged();
                }
            }
            listener.onBookChanged(bookInfo);
            // The adapter is attached to the list only once.
            if (listView.getExpandableListAdapter() == null) {
                listView.setChapterAdapter(chapterAdapter);
            }
            if (BookActivity.getInstance() != null) {
                BookActivity.getInstance().getReadingController().setBookInfo(bookInfo);
            }

            // The chapter's name, number and id are sent to the service; results come back through
            // callbackStub, which is registered on connect.
            try {
                service.setCurrentChapter(new Chapter(chapterInfo.getChapterName(), chapterInfo.getChapterNum(),
                        chapterInfo.getChapterId()));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Undoes the constructor and connection setup; pending main-thread posts are dropped, so no
     * queued CallbackRunnable runs after release.
     */
    public void release() {
        try {
            batteryView.unregister();
            service.unregister(callbackStub);
            getContext().unbindService(serviceConnection);
        } catch (Exception e) {
        }
        mainHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(UpAndDownView.this);
        System.gc();
    }

    /**
     * Reapplies the header colours and tease styling, then passes the settings to the list.
     */
    public void applySettings(BookSettingInfo settings) {
        applyTheme(settings);
        listView.applyBookSettings(settings);
    }

    @Override
    public void bindReaderService() {
        Intent intent = new Intent(getContext(), ReaderService.class);
        getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Field initialisers run before the constructor body, so the connection exists when
     * bindReaderService is called.
     */
    private ServiceConnection serviceConnection = new ReaderServiceConnection(this);

    /**
     * Registered with the service on connect and unregistered in release.
     */
    ReaderCallback callbackStub = new ServiceCallbackStub(this);

    /**
     * If the service call throws RemoteException, binding is requested again and the lines
     * currently shown on the list are returned instead.
     */
    public List<Line> getPageLines(Line line, boolean isUpAndDown) {
        List<Line> result = null;
        try {
            if (isUpAndDown) {
                result = service.getPageLines(line);
            } else {
                result = service.getPageLines(line, false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            bindReaderService();
            result = listView.getVisibleLines();
        }
        return result;
    }

    public UpAndDownExpandableListView getListView() {
        return listView;
    }

    public void setAutoScrollListener(UpAndDownExpandableListView.AutoScrollListener listener) {
        listView.setAutoScrollListener(listener);
    }

    public void setAutoScrollEnabled(boolean enabled) {
        listView.setAutoScrollEnabled(enabled);
    }


    /**
     * Callbacks the host context supplies; the constructor rejects a context that does not
     * implement it.
     */
    public interface UpAndDownListener {

        boolean isTeaseDisabled();

        void onResume();

        void onOpenBook(int chapter, String path, int offset, boolean b, boolean b2);

        void onLinesLoaded(List<Line> lines);

        void onBookChanged(BookInfo book);

        void onChapterChanged(int chapter);

        void onProgressChanged(int progress);

        void onPause();

        BookSettingInfo getBookSettings();

        boolean isAutoReading();

        void onStopAuto();

        boolean isPageTurning();

        void onReadStart();

        void openChapter(int chapterNum, String chapterId, int offset, boolean forward, boolean fromEnd);

        boolean isBlockingScroll();

        void toggleMenu();

        void onVisibleLinesChanged(List<Line> lines);

        void setScreenOnTimeout(int millis);

        void setShowMode(int mode);

        void onReachEnd();

        void updateReadPosition(Line line);

    }

    /**
     * Builds a BookInfo from a file path, stores name as the author and derives the chapter number
     * in blocks of 8192, e.g. position 20000 gives chapter 2 with offset 20000; the book is not
     * opened from the start.
     */
    public void openBookByPath(String topChapterPath, int position, String name, CallBackInterface callBack) {
        BookInfo book = new BookInfo();
        book.setBookPath(topChapterPath);
        book.setBookAuthor(name);

        ChapterInfo chapter = new ChapterInfo();
        chapter.setChapterNum(position / 8192);

        chapter.setChapterOffset(position);
        openBook(book, chapter, false, callBack);
    }


    /**
     * Updates bookInfo's chapter info from the top visible line and returns that same object; with
     * no top line the last stored chapter is kept.
     */
    public BookInfo getCurrentBookInfo() {
        Line topLine = listView.getTopLine();
        if (topLine != null) {
            bookInfo.setChapterInfo(toChapterInfo(topLine));
        }
        return bookInfo;
    }

    public Line getTopLine() {
        return listView.getTopLine();
    }

    /**
     * An empty list gives null. Lines of type 1 are skipped; each other line becomes a PageLayout
     * with one TextElement per word. The start offset is the total word count of the kept lines,
     * e.g. lines of 5 and 7 words give 12. Chapter info comes from the first line even when that
     * line is skipped.
     */
    public ChapterPages toChapterPages(List<Line> lines) {
        if (AppUtil.isEmpty(lines)) return null;
        ChapterPages result = new ChapterPages(bookInfo.getBookId(), bookInfo.getBookName());
        int start = 0;
        int index;
        for (Line line : lines) {
            if (line.type != 1) {
                index = 0;
                PageLayout pl = new PageLayout();
                pl.setLineNumber(line.getPageIndex());
                for (Word w : line.words) {
                    TextElement te = new TextElement();
                    te.setContent(w.text);
                    pl.addElement(te);
                    index++;
                }
                result.addLine(pl);
                start += index;
            }
        }
        result.setStartOffset(start);
        result.setChapterInfo(toChapterInfo(lines.get(0)));
        result.loadBookmarkState();
        return result;
    }

    /**
     * Takes the position and chapter id, name and number from the line, and the book id from
     * bookInfo, which must already be set.
     */
    private ChapterInfo toChapterInfo(Line line) {
        ChapterInfo chapter = new ChapterInfo();
        chapter.setBookID(bookInfo.getBookId());
        chapter.setChapterOffset(line.getPosition());
        chapter.setChapterId(line.getChapter().chapterId);
        chapter.setChapterName(line.getChapter().chapterName);
        chapter.setChapterNum(line.getChapter().chapterNum);
        return chapter;
    }

    @Subscribe
    public void cancleAuto(String str) {
        // Only this exact event string stops auto-scroll, and only while it is running.
        if (TextUtils.equals("event_upanddown_cancleauto", str)) {
            if (listView.getAutoScrolling()) {
                listView.applyAutoScroll(false);
            }
        }
    }

    public void invalidateItems() {
        listView.invalidateItems();
    }
}
