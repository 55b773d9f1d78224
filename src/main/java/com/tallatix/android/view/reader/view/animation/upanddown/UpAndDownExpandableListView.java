/*
 * Shows a book as an ExpandableListView of chapter groups whose children are line items, adding
 * tap zones, long-press selection, volume-key paging and timed auto-scroll. onScroll and the idle
 * state run updateScrollPosition, which rebuilds the visible lines and TeaseKey list, expands
 * neighbouring chapters with content and classifies the view as TOP, CENTER or BOTTOM; finger
 * release, taps and idle auto-scroll use that to open the adjacent chapter via the page
 * controller. Auto-scroll is one long smoothScrollBy, re-posted on each idle state. The posted
 * runnables share the touching, tapPending and autoScrolling flags, and the page controller and
 * adapter must be set before events arrive.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.OverScroller;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.common.util.ReaderThemeConfig;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.view.BookDialogManager;
import com.tallatix.android.view.reader.view.tease.TeaseKey;
import com.tallatix.android.view.reader.view.tease.TeaseWindow;
import com.tallatix.lightnovel.R;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UpAndDownExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    /**
     * Milliseconds a finger must stay within the touch slop before longPressRunnable fires.
     */
    private static final int LONG_PRESS_TIMEOUT = 1000;
    Point downPoint = new Point(0, 0);
    Point movePoint = new Point(0, 0);
    /**
     * Lines of the item children whose bottom is below the list top, in child order from top to
     * bottom; rebuilt by updateChapterList and read by hit tests, paging and getTopLine.
     */
    ArrayList<Line> lines = new ArrayList<>();
    ScrollPosition scrollPosition = ScrollPosition.CENTER;
    ChapterAdapter chapterAdapter;
    /**
     * Set when the visible TeaseKey list differs from the last one; cleared once the list is
     * pushed to TeaseWindow, either during auto-scroll or on the next idle state.
     */
    private boolean pendingChapterRefresh;
    /**
     * touching is true between touch-down and release or a fired long press; tapPending stays true
     * only until the finger moves past the slop or the long press fires.
     */
    boolean touching;
    boolean tapPending;
    boolean autoScrolling;
    UpAndDownView.UpAndDownListener pageController;
    private boolean autoScrollEnabled = true;
    /**
     * Auto-scroll speed runs from minSpeed to maxSpeed inclusive; a larger speed gives a shorter
     * scroll duration in autoScrollStep.
     */
    int maxSpeed = 100;
    int minSpeed = 1;
    AutoScrollListener autoScrollListener;
    int speed = 70;
    int scrollDistance = 5;
    /**
     * TeaseKey list from the last updateChapterList or saveChapterList, compared against the next
     * one to decide whether TeaseWindow needs a refresh.
     */
    ArrayList<TeaseKey> chapterInfos = new ArrayList<>();
    Runnable longPressRunnable = new LongPressRunnable(this);
    Runnable autoScrollRunnable = new AutoScrollRunnable(this);
    Runnable notifyRunnable = new NotifyListenerRunnable(this);
    LineListener lineListener;
    private int scrollMode = 2;
    /**
     * Only one of these two is looked up, chosen by API level in the constructor; autoScrollStep
     * uses the same split.
     */
    private Method smoothScrollByMethod;
    private Field interpolatorField;
    private TextSelectionView holdDownView;
    private int scrollVelocity;
    private ChapterAdapter.ChapterItemView topItemView;
    private ChapterAdapter.ChapterItemView bottomItemView;
    TextView speedText;
    private PopupWindow speedPopup;
    Runnable hideToastRunnable;
    private int touchSlop;

    private boolean paused;

    public UpAndDownExpandableListView(final Context context) {
        this(context, null);
    }

    /**
     * Pausing is only honoured during auto-scroll; otherwise the flag is forced back to false.
     * Pausing stops the running scroll with a zero-distance scroll, and resuming posts a new step,
     * since canScroll keeps AutoScrollRunnable idle while paused.
     */
    public void setPaused(boolean paused) {
        if (!autoScrolling) {
            this.paused = false;
        } else {
            this.paused = paused;
            if (paused) {
                smoothScrollBy(0, 0);
            } else {
                scheduleAutoScroll();
            }
        }
    }

    public void setLineListener(LineListener autoBookmarkListener) {
        this.lineListener = autoBookmarkListener;
    }

    public UpAndDownExpandableListView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpAndDownExpandableListView(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Before Jelly Bean the OverScroller interpolator field is opened so autoScrollStep can
        // make the scroll linear; later versions open AbsListView's hidden three-argument
        // smoothScrollBy instead. A failed lookup is only printed, leaving the field or method
        // null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                interpolatorField = OverScroller.class.getDeclaredField("mInterpolator");
                interpolatorField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        } else {
            try {
                smoothScrollByMethod = AbsListView.class.getDeclaredMethod("smoothScrollBy", int.class, int.class, boolean.class);
                smoothScrollByMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        this.hideToastRunnable = new HideToastRunnable(this);
        // Strips the group arrows, scroll bar, overscroll glow and dividers so chapters read as
        // one continuous page, and registers this view as its own scroll listener.
        this.setGroupIndicator(null);
        this.setVerticalScrollBarEnabled(false);
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.setDivider(null);
        final ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        setOnScrollListener(this);
    }

    public boolean getAutoScrollEnabled() {
        return autoScrollEnabled;
    }

    public void setAutoScrollEnabled(final boolean enabled) {
        autoScrollEnabled = enabled;
    }

    public void setPageController(final UpAndDownView.UpAndDownListener pageController) {
        this.pageController = pageController;
    }

    /**
     * Rebuilds lines, topItemView and bottomItemView from the current children, then builds a
     * TeaseKey list of the visible chapters that have room for comments and compares it with the
     * previous list to decide whether TeaseWindow must be refreshed.
     */
    final void updateChapterList() {
        lines.clear();
        bottomItemView = null;
        topItemView = null;

        //带评论的章节
        ArrayList<TeaseKey> addHintkeys = new ArrayList<TeaseKey>();
        // The list always starts with one key; the first qualifying line fills it in place, and an
        // index of -1 is treated as that not-yet-filled state.
        TeaseKey addHintkey = new TeaseKey();
        addHintkeys.add(addHintkey);

        boolean firstChild = true;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            if (child instanceof ChapterAdapter.ChapterItemView) {
                final ChapterAdapter.ChapterItemView itemView = (ChapterAdapter.ChapterItemView) child;
                // Set before the visibility check, so this ends as the last item child even if it
                // lies above the top; topItemView is the first child whose bottom is below the
                // top.
                bottomItemView = itemView;
                final Line line = itemView.getLine();
                line.setOffset(child.getTop());
                if (line.getBottom() > 0) {
                    lines.add(line);
                    if (firstChild) {
                        topItemView = itemView;
                        firstChild = false;
                    }
                } else {
                    continue;
                }
                // Only lines of type 6 that report room take part in the TeaseKey grouping.
                if (line.type != 6 || !line.hasRoom()) {
                    continue;
                }

                //拼接可显示有评论的章节
                int number = addHintkey.getIndex();
                int pnumber = line.getPageIndex();
                String curKey = line.getChapter().getKey();
                // Consecutive qualifying lines of one chapter share a key holding the first page
                // index as index and the last seen as number; for chapter A pages 3, 4 then
                // chapter B page 0, the result is A with 3 and 4, then B with 0 and 0.
                if (number == -1) {
                    addHintkey.setIndex(pnumber);
                    addHintkey.setKey(line.getChapter().getKey());
                } else if (!TextUtils.equals(curKey, addHintkey.getKey())) {
                    addHintkey = new TeaseKey();
                    addHintkey.setKey(line.getChapter().getKey());
                    addHintkey.setIndex(pnumber);
                    addHintkeys.add(addHintkey);
                }
                addHintkey.setNumber(pnumber);
            }
        }
        int newNum = addHintkeys.size();
        int oldNum;
        // A refresh is needed when the old list is empty, the sizes differ or any key at the same
        // position differs by isSameKey.
        if (newNum > 0 && (oldNum = chapterInfos.size()) != 0 && oldNum == newNum) {
            for (int i = 0; i < newNum; i++) {
                if (!addHintkeys.get(i).isSameKey(chapterInfos.get(i))) {
                    pendingChapterRefresh = true;
                    break;
                }
            }
        } else {
            pendingChapterRefresh = true;
        }
        chapterInfos.clear();
        chapterInfos.addAll(addHintkeys);
        // During auto-scroll the new list is pushed at once unless a finger is down; otherwise the
        // flag stays set and the idle handler pushes it when not auto-scrolling.
        if (pendingChapterRefresh && autoScrolling) {
            // 开启自动翻页，更新翻页章节
            if (!touching) {
                TeaseWindow.getInstance().showDanMuList(addHintkeys);
                pendingChapterRefresh = false;
            }
        }
        // Keeps the chapter after the last visible line expanded so scrolling can run straight
        // into it.
        if (autoScrollEnabled) {
            expandTrailingGroup();
        }
    }

    //更新评论数组
    public void saveChapterList() {
        //带评论的章节
        ArrayList<TeaseKey> addHintkeys = new ArrayList<TeaseKey>();
        TeaseKey addHintkey = new TeaseKey();
        addHintkeys.add(addHintkey);

        // Same grouping as updateChapterList but over every item child, including those above the
        // top; it neither touches lines nor compares, and always pushes the list to TeaseWindow.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            if (child instanceof ChapterAdapter.ChapterItemView) {
                final ChapterAdapter.ChapterItemView itemView = (ChapterAdapter.ChapterItemView) child;
                final Line line = itemView.getLine();
                line.setOffset(child.getTop());
                if (line.type != 6 || !line.hasRoom()) {
                    continue;
                }

                //拼接可显示有评论的章节
                int number = addHintkey.getIndex();
                int pnumber = line.getPageIndex();
                String curKey = line.getChapter().getKey();
                if (number == -1) {
                    addHintkey.setIndex(pnumber);
                    addHintkey.setKey(line.getChapter().getKey());
                } else if (!TextUtils.equals(curKey, addHintkey.getKey())) {
                    addHintkey = new TeaseKey();
                    addHintkey.setKey(line.getChapter().getKey());
                    addHintkey.setIndex(pnumber);
                    addHintkeys.add(addHintkey);
                }
                addHintkey.setNumber(pnumber);
            }
        }
        chapterInfos.clear();
        chapterInfos.addAll(addHintkeys);
        TeaseWindow.getInstance().showDanMuList(addHintkeys);
    }

    /**
     * Expands the group after the chapter of the last visible line when that chapter has content;
     * does nothing with no lines or a negative chapter number.
     */
    private void expandTrailingGroup() {
        if (AppUtil.isEmpty(lines)) {
            return;
        }
        final Line lastLine = lines.get(lines.size() - 1);
        if (lastLine != null) {
            //末尾章节
            final int line = lastLine.getChapter().chapterNum;
            if (line < 0) {
                return;
            }
            if (!isGroupExpanded(line + 1) && hasChapterContent(line + 1)) {
                expandGroup(line + 1);
            }
        }
    }

    /**
     * Tracks tap, drag and long press itself and calls super last, except for moves while
     * scrolling is blocked, which are consumed so the list stays still.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any queued auto-scroll step and long press; the long press
                // is only armed when auto-scroll is enabled.
                removeCallbacks(autoScrollRunnable);
                removeCallbacks(longPressRunnable);
                if (autoScrollEnabled) {
                    postDelayed(longPressRunnable, LONG_PRESS_TIMEOUT);
                }
                downPoint.x = (int) ev.getX();
                downPoint.y = (int) ev.getY();
                touching = true;
                tapPending = true;
            // ACTION_DOWN falls through here, so the move point starts equal to the down point and
            // the distance is zero.
            case MotionEvent.ACTION_MOVE:
                movePoint.x = (int) ev.getX();
                movePoint.y = (int) ev.getY();
                double offset = Math.sqrt(Math.abs(
                        (downPoint.x - movePoint.x) * (downPoint.x - movePoint.x)
                                + (downPoint.y - movePoint.y) * (downPoint.y - movePoint.y)));
                // Moving at least the system touch slop from the down point turns the gesture into
                // a drag, so neither a click nor a long press follows.
                if (offset >= touchSlop) {
                    tapPending = false;
                    removeCallbacks(longPressRunnable);
                }
                if (!canScroll()) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                removeCallbacks(longPressRunnable);
                touching = false;

                // A press that never passed the slop and was not taken by a long press is a tap
                // and goes to performClick instead of chapter switching.
                if (tapPending) {
                    tapPending = false;
                    performClick();
                    break;
                }

                // 如果有Y轴位移，则不触发onClick
                if (canScroll()) {
                    // Releasing a drag at a list end opens the adjacent chapter: at TOP the
                    // previous one, or a toast when already at chapter 0, and at BOTTOM the next
                    // one.
                    switch (scrollPosition) {
                        case TOP:
                            if (topItemView != null) {
                                int chapterNum = topItemView.getLine().getChapter().chapterNum;
                                if (chapterNum == 0) {
                                    AppUtil.showToast("第一页", false);
                                    break;
                                } else {
                                    pageController.openChapter(chapterNum - 1, "", 0, false, true);
                                }
                            }
                            break;
                        case BOTTOM:
                            if (bottomItemView != null) {
                                int chapterNum = bottomItemView.getLine().getChapter().chapterNum;
                                pageController.openChapter(chapterNum + 1, "", 0, true, false);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * True only when not paused, auto-scroll is enabled, no selection overlay or speed popup is up
     * and the page controller does not block scrolling; auto-scroll steps, drags and tap zones all
     * depend on it.
     */
    public boolean canScroll() {
        return !paused && autoScrollEnabled && holdDownView == null && !pageController.isBlockingScroll() && !isSpeedPopupShowing();
    }

    /**
     * During auto-scroll a tap toggles the speed popup; otherwise a tap on a line goes to that
     * line, and elsewhere the screen splits into zones for previous page, menu and next page, or
     * shows the menu when scrolling is blocked.
     */
    @Override
    public boolean performClick() {
        if (autoScrolling) {
            showSpeedPopup();
        } else if (hitTestLine(downPoint)) {
            return super.performClick();
        } else if (canScroll()) {
            // 如果没有点中行内的内容，则单击上、中、下区域分别翻上页、显示工具栏、翻下页
            int height = getHeight() + TeaseWindow.getInstance().getBarrageHeight();
            final Point point = new Point(downPoint);
            point.offset(0, TeaseWindow.getInstance().getBarrageHeight());
            // With height 1000 and barrage height 200, height is 1200; a tap at y 100 becomes 300
            // and 900 < 1200 pages back, y 500 becomes 700 and 2100 falls between 1200 and 2400 so
            // the menu toggles. Exactly on a boundary, such as y 200, goes to next page.
            if (point.y * 3 < height) {// 一屏高度的上方1/3处单击则翻上页
                scrollPage(false);
            } else if (point.y * 3 > height && point.y * 3 < 2 * height) {// 一屏高度的中间1/3处单击则显示工具栏
                this.pageController.toggleMenu();
            } else {// 其余区域单击则翻下页
                scrollPage(true);
                // After paging forward the position is recomputed at once so that reaching BOTTOM
                // opens the next chapter without waiting for another scroll event.
                updateScrollPosition();
                switch (scrollPosition) {
                    case BOTTOM:
                        if (bottomItemView != null) {
                            int chapterNum = bottomItemView.getLine().getChapter().chapterNum;
                            pageController.openChapter(chapterNum + 1, "", 0, true, false);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            this.pageController.toggleMenu();
        }
        return super.performClick();
    }

    /**
     * Redraws item views first, then offers the point to each visible line in its own coordinates,
     * with y measured from the line's offset; the first line that accepts it ends the search.
     */
    private boolean hitTestLine(final Point point) {
        invalidateItems();
        for (Line line : lines) {
            if (line.dispatchTouch(point.x, point.y - line.getOffset(), this)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Toggles: when the popup is showing it is dismissed instead. The seek bar maps speed to
     * progress minus minSpeed, so speed 70 with range 1 to 100 shows progress 69 of 99.
     */
    private void showSpeedPopup() {
        if (isSpeedPopupShowing()) {
            dismissSpeedPopup();
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(pageController.getBookSettings().isNightMode() ? R.layout.speed_contrl_popwindow_night : R.layout.speed_contrl_popwindow, this, false);
        int book_dialog_style = AppPreferences.getAppFlagIntWithDefault("read_theme_position", 3);
        if (!pageController.getBookSettings().isNightMode())
            contentView.setBackgroundResource(ReaderThemeConfig.BOOK_DIALOG_STYLES[book_dialog_style][0]);
        speedPopup = new PopupWindow(contentView, -1, -2);
        speedPopup.showAtLocation((View) this.getParent(), 81, 0, 0);
        if (Build.VERSION.SDK_INT < 24) {
            speedPopup.update();
        }
        contentView.findViewById(R.id.speed_contrl_exit).setOnClickListener(v -> {
            pageController.onStopAuto();
        });
        SeekBar seekBar = (SeekBar) contentView.findViewById(R.id.speedcontrl_seekbar);
        seekBar.setProgress(speed - minSpeed);
        seekBar.setMax(maxSpeed - minSpeed);
        seekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));
        // The plus and minus buttons act on the seek bar, not on speed, and only while speed is
        // below maxSpeed or above minSpeed.
        contentView.findViewById(R.id.speedcontrl_tv_add).setOnClickListener(v -> {
            if (speed < maxSpeed) {
                seekBar.setProgress(speed - minSpeed + 1);
            }
        });
        contentView.findViewById(R.id.speedcontrl_tv_lessen).setOnClickListener(v -> {
            if (speed > minSpeed) {
                seekBar.setProgress(speed - minSpeed - 1);
            }
        });
    }


    private boolean isSpeedPopupShowing() {
        return speedPopup != null && speedPopup.isShowing();
    }

    /**
     * Clears the popup reference even when it was not showing and posts a new auto-scroll step,
     * because steps are skipped while the popup is up.
     */
    final void dismissSpeedPopup() {
        if (isSpeedPopupShowing()) {
            speedPopup.dismiss();
        }
        speedPopup = null;
        scheduleAutoScroll();
    }

    boolean getAutoScrolling() {
        return autoScrolling;
    }

    /**
     * Only the idle state is handled: it refreshes position and chapters, resumes auto-scroll,
     * reports visible lines, pushes a pending TeaseKey list, notifies the listener, may show the
     * tease guide once, and during auto-scroll opens the next chapter at BOTTOM.
     */
    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                expandTrailingGroup();
                updateScrollPosition();
                scheduleAutoScroll();


                pageController.onVisibleLinesChanged(getVisibleLines());

                if (!BookDialogManager.pendingReload && pendingChapterRefresh && !autoScrolling) {
                    pendingChapterRefresh = false;
                    TeaseWindow.getInstance().showDanMuList(chapterInfos);
                }
                if (autoScrollListener != null) {
                    // Removing first keeps at most one notification queued when idle states come
                    // in quick succession.
                    removeCallbacks(notifyRunnable);
                    postDelayed(notifyRunnable, 10);
                }
                // The guide is shown once: only when no dialog is up and the top chapter has a
                // nonzero tease count, after which the preference is turned off; failures are
                // printed and ignored.
                if (AppPreferences.getAppFlagBoolean("show_book_tease_guide", true)) {
                    BookDialogManager dialogManager = TeaseWindow.getInstance().getActivity().getDialogManager();
                    try {
                        if (!dialogManager.isAnyDialogShowing() && topItemView != null && topItemView.getLine().getChapter().getTeaseCount() != 0) {
                            dialogManager.postUiUpdate(TeaseWindow.getInstance().getActivity());
                            AppPreferences.setAppFlagBoolean("show_book_tease_guide", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (autoScrolling) {
                    switch (scrollPosition) {
                        case BOTTOM:
                            if (bottomItemView != null) {
                                int chapterNum = bottomItemView.getLine().getChapter().chapterNum;
                                pageController.openChapter(chapterNum + 1, "", 0, true, false);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Removes any queued step before posting, so at most one step is pending; does nothing unless
     * auto-scrolling.
     */
    private void scheduleAutoScroll() {
        if (autoScrolling) {
            removeCallbacks(autoScrollRunnable);
            postDelayed(autoScrollRunnable, 5);
        }
    }

    public void setAutoScroll(final boolean enabled, final int showmode) {
        scrollMode = showmode;
        applyAutoScroll(enabled);
    }

    /**
     * Reads the saved speed each time, so the speed shown in the popup starts from settings.
     * Enabling shows a first-use toast once, starts stepping and passes 0 to setScreenOnTimeout;
     * disabling stops, restores scrollMode and a timeout of the keep-screen minutes in
     * milliseconds, so 5 becomes 300000.
     */
    void applyAutoScroll(final boolean enabled) {
        this.speed = pageController.getBookSettings().getAutoSpeed();
        autoScrolling = enabled;
        if (autoScrolling) {
            if (!AppPreferences.getAppFlagBoolean("autoscroll.firstuse", false)) {
                AppUtil.showToast("音量键也能调节速度哦", false);
                AppPreferences.setAppFlagBoolean("autoscroll.firstuse", true);
            }
            scheduleAutoScroll();
            TrackingEvents.trackEvent("reader_menu_more_AutoPager_on");
            pageController.setScreenOnTimeout(0);
        } else {
            stopAutoScroll();
            TrackingEvents.trackEvent("reader_menu_more_AutoPager_off");
            pageController.setShowMode(scrollMode);
            pageController.setScreenOnTimeout(pageController.getBookSettings().getKeepScreenOnTime() * 60 * 1000);
        }
    }

    /**
     * autoScrolling is already false when applyAutoScroll calls this, so the reschedule inside
     * dismissSpeedPopup posts nothing.
     */
    private void stopAutoScroll() {
        removeCallbacks(autoScrollRunnable);
        smoothScrollBy(0, 0);
        dismissSpeedPopup();
    }

    /**
     * Starts one scroll of a thousand screen heights whose duration grows as speed falls, so it
     * looks continuous; volume keys call it again to restart at the new speed.
     */
    final void autoScrollStep() {
        // 滚动距离为1000倍屏高，速度speed越大，滚动时长越短
        scrollDistance = getHeight() * 1000;
        // With height 1000 and speed 70, distance is 1000000 px over (100+1-70)*1000000 = 31000000
        // ms, about 32 px per second; speed 100 gives 1000 px per second and speed 1 gives 10.
        scrollVelocity = (maxSpeed + minSpeed - speed) * 1000 * 1000;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                // Before Jelly Bean there is no linear flag, so the list's fling runnable is
                // fetched or created and its scroller's interpolator replaced with a linear one
                // before the public smoothScrollBy runs.
                Field mFlingRunnableField = AbsListView.class.getDeclaredField("mFlingRunnable");
                mFlingRunnableField.setAccessible(true);
                Object mFlingRunnable = mFlingRunnableField.get(this);
                Class<?> flingRunnableClass = Class.forName("android.widget.AbsListView$FlingRunnable");
                if (mFlingRunnable == null) {
                    Constructor<?> constructor = flingRunnableClass.getDeclaredConstructor(AbsListView.class);
                    constructor.setAccessible(true);
                    mFlingRunnable = constructor.newInstance(this);
                    mFlingRunnableField.set(this, mFlingRunnable);
                }
                Field mScrollerField = flingRunnableClass.getDeclaredField("mScroller");
                mScrollerField.setAccessible(true);
                Object mScroller = mScrollerField.get(mFlingRunnable);
                interpolatorField.set(mScroller, new LinearInterpolator());
            } catch (Exception e) {
                e.printStackTrace();
            }
            smoothScrollBy(scrollDistance, scrollVelocity);
        } else {
            try {
                // The hidden smoothScrollBy is called with the linear flag set to true.
                smoothScrollByMethod.invoke(this, scrollDistance, scrollVelocity, true);
            } catch (Exception e) {
                // Newer Android has no hidden smoothScrollBy(int,int,boolean). The public one eases
                // in and out, so it goes one screen at the same speed; the idle event starts the next.
                smoothScrollBy(scrollDistance / 1000, scrollVelocity / 1000);
            }
        }
    }

    public void setAutoScrollListener(final AutoScrollListener autoScrollReachBottomListener) {
        this.autoScrollListener = autoScrollReachBottomListener;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        updateScrollPosition();
    }

    /**
     * Notifies the line listener with the first visible line, or null with none, then sets
     * scrollPosition; TOP and BOTTOM mean no neighbouring chapter with content exists, otherwise
     * that chapter is expanded. Any exception is printed and the position may stay CENTER.
     */
    private void updateScrollPosition() {
        try {
            updateChapterList();
            if (lineListener != null) {
                Line line = AppUtil.isEmpty(lines) ? null : lines.get(0);
                lineListener.onLineChanged(line);
            }
            scrollPosition = ScrollPosition.CENTER;
            // Only an exact alignment counts as the top: first position 0 and the top item at y 0.
            if (getFirstVisiblePosition() == 0) {
                if (topItemView != null && topItemView.getTop() == 0) {
                    int chapterNum = topItemView.getLine().getChapter().chapterNum;
                    if (chapterNum == 0) {
                        scrollPosition = ScrollPosition.TOP;
                    } else if (hasChapterContent(chapterNum - 1)) {
                        // After expanding the previous chapter the current chapter's first child
                        // is selected again, so inserted rows do not shift the view.
                        if (chapterNum > 0 && !isGroupExpanded(chapterNum - 1)) {
                            expandGroup(chapterNum - 1);
                            setSelectedChild(chapterNum, 0, true);
                        }
                    } else {
                        scrollPosition = ScrollPosition.TOP;
                    }
                }
            } else if (getLastVisiblePosition() == getCount() - 1) {
                // The bottom counts only when the last item is fully inside the view; onReachEnd
                // is reported before checking for a next chapter.
                if (bottomItemView != null && getHeight() >= bottomItemView.getBottom()) {
                    pageController.onReachEnd();
                    int chapterNum = bottomItemView.getLine().getChapter().chapterNum;
                    if (hasChapterContent(chapterNum + 1)) {
                        if (chapterNum >= 0 && !isGroupExpanded(chapterNum + 1)) {
                            expandGroup(chapterNum + 1);
                        }
                    } else {
                        scrollPosition = ScrollPosition.BOTTOM;
                    }
                }
            } else {
                scrollPosition = ScrollPosition.CENTER;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a local file, chapter numbers below the file size in 8192-byte blocks have content;
     * otherwise the download record decides. The size read from the file is cached back into the
     * book info as an int.
     */
    private boolean hasChapterContent(final int chapterNum) {
        boolean ret;
        if (!TextUtils.isEmpty(chapterAdapter.getBookInfo().getBookPath())) {
            long size = chapterAdapter.getBookInfo().getBookTotalSize();
            if (size == 0) {
                size = new File(chapterAdapter.getBookInfo().getBookPath()).length();
                chapterAdapter.getBookInfo().setBookTotalSize((int) size);
            }

            // A 20000-byte file gives ceil(2.44) = 3, so chapters 0 to 2 have content and 3 does
            // not.
            ret = chapterNum < (int) Math.ceil(size / 8192f);
        } else {
            ret = BookDirectoryUtil.isChapterDownloaded(chapterAdapter.getBookInfo().getBookId(), chapterNum);
        }
        return ret;
    }

    public void setChapterAdapter(final ChapterAdapter adapter) {
        chapterAdapter = adapter;
        super.setAdapter(adapter);
    }

    /**
     * Returns true only when an overlay was removed; the list is made visible again in any case
     * and auto-scroll resumes after a removal.
     */
    boolean removeHoldDown() {
        setVisibility(View.VISIBLE);
        if (holdDownView != null) {
            holdDownView.recycle();
            ((ViewGroup) getParent()).removeView(holdDownView);
            holdDownView = null;
            scheduleAutoScroll();
            return true;
        }
        return false;
    }

    /**
     * Keeps the target and next chapters expanded; with smoothScroll it also expands the previous
     * one, collapses all others and jumps to the saved offset. A null chapter only reschedules
     * auto-scroll.
     */
    synchronized void scrollToChapter(final ChapterInfo chapter, final boolean smoothScroll) {
        if (chapter != null) {
            final int chapterNum = chapter.getChapterNum();
            int count = chapterAdapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                if (chapterNum - 1 == i && smoothScroll || chapterNum == i || chapterNum + 1 == i) {
                    if (hasChapterContent(i)) {
                        expandGroup(i);
                    }
                } else if (isGroupExpanded(i) && smoothScroll) {
                    collapseGroup(i);
                }
            }
            final int chapterOffset = chapter.getChapterOffset();
            final int offset = chapterAdapter.getChildPosition(chapterNum, chapterOffset);
            if (smoothScroll) {
                setSelectedChild(chapterNum, offset, true);
                pageController.updateReadPosition(chapterAdapter.getChildItem(chapterNum, offset));
            }
        }
        scheduleAutoScroll();
    }

    /**
     * fontChanged is read before the adapter takes the new settings and is passed on as
     * smoothScroll, so only a font size change re-selects the top line and collapses other
     * chapters.
     */
    void applyBookSettings(final BookSettingInfo bookSettingInfo) {
        boolean fontChanged = ReaderFontState.getInstance().fontSize != AppUtil.dpToPx((float) bookSettingInfo.getFontSize());
        chapterAdapter.applySettings(bookSettingInfo);
        syncChapter(fontChanged);
    }

    /**
     * Rebuilds a ChapterInfo from the current top line so the same text position can be restored
     * after a layout change.
     */
    private void syncChapter(final boolean smoothScroll) {
        ChapterInfo chapter = null;
        final Line line = getTopLine();
        if (line != null) {
            chapter = new ChapterInfo();
            chapter.setChapterOffset(line.getPosition());
            chapter.setChapterId(line.getChapter().chapterId);
            chapter.setChapterName(line.getChapter().chapterName);
            chapter.setChapterNum(line.getChapter().chapterNum);
        }
        scrollToChapter(chapter, smoothScroll);
    }

    /**
     * Returns the first line with at least one font height visible, keeping the first line as is
     * when its type is 1; if none qualify the last line is returned, and null when there are no
     * lines.
     */
    public Line getTopLine() {
        Line line = null;
        if (!AppUtil.isEmpty(lines)) {
            int i = 1;

            // 取第一行
            line = lines.get(0);
            if (line.type != 1) {
                // 跳过未完整显示的行
                while (line.getBottom() - line.getFontHeight() < 0 && i < lines.size()) {
                    line = lines.get(i);
                    i++;
                }
            }
        }
        return line;
    }

    public Line getLine(int index) {
        return lines.get(index);
    }

    /**
     * While an overlay or popup is up every key is consumed so onKeyUp can close it. Back and
     * volume keys are consumed when onKeyUp will act on them; a plain back press stops any running
     * scroll and passes through.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (holdDownView != null || isSpeedPopupShowing()) {
            // 由onKeyUp()响应
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (autoScrolling) {
                    // 由onKeyUp()响应
                    return true;
                }
                smoothScrollBy(0, 0);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Each press changes speed by one within range and restarts the step at once; the
                // toast shows and saves the speed even when it is already at a limit.
                if (autoScrolling) {
                    if (speed < maxSpeed) {
                        speed++;
                        autoScrollStep();
                    }
                    showSpeedToast();
                    return true;
                }
                if (pageController.getBookSettings().isFilpVolume()) {
                    // 由onKeyUp()响应
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (autoScrolling) {
                    if (speed > minSpeed) {
                        speed--;
                        autoScrollStep();
                    }
                    showSpeedToast();
                    return true;
                }
                if (pageController.getBookSettings().isFilpVolume()) {
                    // 由onKeyUp()响应
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Any key release first closes the selection overlay or the speed popup. With volume flipping
     * on, volume keys page back and forward when not auto-scrolling; back during auto-scroll turns
     * it off.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        if (holdDownView != null) {
            removeHoldDown();
            return true;
        }
        if (isSpeedPopupShowing()) {
            dismissSpeedPopup();
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (!autoScrolling) {
                    if (pageController.getBookSettings().isFilpVolume()) {
                        scrollPage(false);
                    }
                    return false;
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (!autoScrolling) {
                    if (pageController.getBookSettings().isFilpVolume()) {
                        if (!autoScrolling) {
                            scrollPage(true);
                        }
                    } else {
                        return false;
                    }
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (autoScrolling) {
                    applyAutoScroll(false);
                    AppUtil.showToast("已退出自动翻页", false);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Inflates the toast view once into the parent, which must be a RelativeLayout, and centres
     * it; each call resets the two-second hide delay and stores speed in the book settings.
     */
    final void showSpeedToast() {
        if (speedText == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.toast_layout, this, false);
            speedText = (TextView) view.findViewById(R.id.toast_layout_tv);
            RelativeLayout parent = (RelativeLayout) getParent();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            parent.addView(view, params);
        }
        speedText.setText("当前速度：" + speed);
        removeCallbacks(hideToastRunnable);
        postDelayed(hideToastRunnable, 2000);
        pageController.getBookSettings().setAutoSpeed(speed);
    }

    /**
     * Ignored for zero distance and during auto-scroll. Duration is one screen height per second:
     * with height 1200, distance -600 takes 500 ms.
     */
    protected void scrollByDistance(final int distance) {
        if (distance == 0 || autoScrolling) {
            return;
        }
        smoothScrollBy(distance, Math.abs(distance * 1000 / getHeight()));
    }

    /**
     * The factory may return null, in which case nothing is added and the list stays visible;
     * otherwise the overlay fills the parent and the list is hidden until removeHoldDown.
     */
    final void showHoldDown() {
        TrackingEvents.trackEvent("reader_holddown");
        final ViewGroup parent = (ViewGroup) getParent();
        holdDownView = TextSelectionView.Factory.create(getContext(), this, downPoint);
        if (holdDownView != null) {
            final AbsListView.LayoutParams params = new AbsListView.LayoutParams(parent.getWidth(), parent.getHeight());
            parent.addView(holdDownView, params);
            setVisibility(View.GONE);
        }
    }

    /**
     * Skips lines above the top and stops at the first overflowing line, relying on lines being
     * ordered top to bottom.
     */
    public List<Line> getVisibleLines() {
        final List<Line> list = new ArrayList<Line>();
        for (Line line : lines) {
            if (line.isAboveTop()) {
                continue;
            }
            if (line.isOverflow()) {
                break;
            }
            list.add(line);
        }
        return list;
    }

    /**
     * Forward scrolls until the line after the last visible one reaches the top; back scrolls up a
     * screen minus the first line's offset, so with height 1000 and offset 30 the distance is
     * -970. No visible lines means no scroll.
     */
    public void scrollPage(final boolean turnToNext) {
        List<Line> list = getVisibleLines();
        if (AppUtil.isEmpty(list)) {
            return;
        }
        if (turnToNext) { // Turn to next
            final Line lastLine = list.get(list.size() - 1);
            final int offset = lastLine.getOffset();
            scrollByDistance(lastLine.height + offset);
        } else { // Turn to previous
            final Line firstLine = list.get(0);
            scrollByDistance(-(getHeight() - firstLine.getOffset()));
        }
    }

    /**
     * Invalidates only the item children; other children are left alone.
     */
    protected void invalidateItems() {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            if (child instanceof ChapterAdapter.ChapterItemView) {
                child.invalidate();
            }
        }
    }

    /**
     * Called through NotifyListenerRunnable shortly after each idle scroll state.
     */
    public interface AutoScrollListener {
        void onAutoScroll();
    }

    /**
     * Where the list stands against its content, as classified in updateScrollPosition.
     */
    enum ScrollPosition {
        TOP,
        CENTER,
        BOTTOM,
    }

    /**
     * Receives the first line in lines, or null, on each position update.
     */
    public interface LineListener {
        void onLineChanged(Line entity);
    }
}
