/*
 * Wraps a ListView in the pull-to-refresh base and adds a load-more footer. Scroll callbacks track
 * whether the list sits at its top or at its bottom. At the top a pull-down may start; when
 * scrolling stops at the bottom, the footer switches to loading and the listener set through
 * setLoadMoreListener is asked for more. The owner ends a load with hideFooterDelayed or
 * stopLoading, which post messages to a Handler so that the loading footer stays up for at least
 * 500 ms after the load began. footerState (idle, loading, no more) guards against repeated loads.
 */
package com.tallatix.android.view.listPage.customControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.browser.customControls.BrowserControlListener;
import com.tallatix.android.view.browser.customControls.PullToRefreshBase;
import com.tallatix.lightnovel.R;

@NBSInstrumented
public class TDListView extends PullToRefreshBase implements View.OnClickListener, AbsListView.OnScrollListener, BrowserControlListener {
    /**
     * Message codes for handler: show the no-more footer, or collapse the footer back to idle.
     */
    private static final int MSG_NO_MORE = 0x1;
    private static final int MSG_HIDE_FOOTER = 0x2;

    /**
     * Where the last onScroll placed the list: at neither end, with the first item visible, or
     * with the last item visible.
     */
    private static final int SCROLL_NONE = 0x0;
    private static final int SCROLL_TOP = 0x1;
    private static final int SCROLL_BOTTOM = 0x2;

    /**
     * Length in ms of one loading spin of 720 degrees, which is two turns.
     */
    private static final int DURATION = 1200;

    static final Interpolator INTERPOLATOR = new LinearInterpolator();

    /**
     * Values of footerState; onLoadMore runs only from STATE_IDLE, and STATE_NO_MORE also blocks
     * hideFooter.
     */
    public static int STATE_IDLE = 0;
    public static int STATE_NO_MORE = 1;
    public static int STATE_LOADING = 3;

    private BrowserControlListener loadMoreListener;

    private int scrollState = SCROLL_NONE;
    /**
     * Time of the last setLastUpdatedLabel call; 0 means never, which blanks the label.
     */
    private long lastUpdateTime = 0;
    /**
     * Start time of the latest load-more; 0 means none yet, which changes the result of both
     * getDelayMillis and stopLoading.
     */
    private long lastLoadMoreTime = 0;
    private int footerState = STATE_IDLE;

    protected LinearLayout footerView;
    protected TextView footerText;
    protected ImageView footerProgress;
    private Matrix rotateMatrix;
    private float pivotX;
    private float pivotY;
    Animation loadingAnimation;

    /**
     * Footer height in pixels while it is shown; initAnimation replaces the default of 50 with a
     * dimension resource.
     */
    private int footerHeight = 50;

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createListView(context, attrs);
    }

    @Override
    protected void addRefreshableView(Context context, View view) {
        addListView(context, (ListView) view);
    }

    /**
     * Outside the layout editor, takes focus and sets the scrollbar style on the list; this
     * constructor also hides the vertical scrollbar. Any exception is printed and ignored, so the
     * animation is still set up.
     */
    public TDListView(Context context) {
        super(context);
        try {
            if (!isInEditMode()) {
                requestFocusFromTouch();
                ((ListView) refreshableView).setVerticalScrollBarEnabled(false);
                ((ListView) refreshableView).setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initAnimation();
    }

    /**
     * Skips the focus and scrollbar setup of the other constructors and only prepares the
     * animation.
     */
    public TDListView(Context context, int nul) {
        super(context, nul);
        initAnimation();
    }

    public TDListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            if (!isInEditMode()) {
                requestFocusFromTouch();
                ((ListView) refreshableView).setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initAnimation();
    }

    /**
     * Builds the spinner animation, which runs from 0 to 720 degrees about the image centre,
     * linearly, restarting forever, for a steady 600 degrees per second.
     */
    protected void initAnimation() {
        rotateMatrix = new Matrix();
        // rotate animation of the loading indicator
        int rotateAngle = 720;
        loadingAnimation = new RotateAnimation(0f, rotateAngle, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(INTERPOLATOR);
        loadingAnimation.setDuration(DURATION);
        loadingAnimation.setRepeatCount(RotateAnimation.INFINITE);
        loadingAnimation.setRepeatMode(RotateAnimation.RESTART);
        footerHeight = (int) getResources().getDimension(R.dimen.tdlistview_bottom_height);
    }

    /**
     * create listview here, user can override this function to return different listview
     */
    protected ListView createListView(Context context, AttributeSet listAttr) {
        ListView listView = new ListView(context, listAttr);
        listView.setId(R.id.td_list_view_id);
        // Registering this view as the scroll listener drives onScroll and onScrollStateChanged,
        // and through them the load-more trigger.
        listView.setOnScrollListener(this);

        // The footer starts invisible and is shown by onLoadMore or showNoMoreData; a click on it
        // also calls onLoadMore.
        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.HORIZONTAL);
        View view = View.inflate(context, R.layout.mylist_more_layout, null);
        footerText = (TextView) view.findViewById(R.id.mylist_more_layout_tv_message);
        footerText.setText(R.string.getMore);
        footerProgress = (ImageView) view.findViewById(R.id.mylist_more_layout_pb);
        footerProgress.setVisibility(View.INVISIBLE);
        footerView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        footerView.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerView);
        footerView.setOnClickListener(this);

        // REMOVE line under every listview item
        listView.setDivider(null);
        return listView;
    }

    protected void addListView(Context context, ListView listView) {
        addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected boolean isReadyForPullDown() {
        // A pull-down may start only when the last onScroll found the first item visible and that
        // child's top equals the list's top offset inside this container; in every other case,
        // including an empty list, the result is false.
        boolean ret = false;
        if (scrollState == SCROLL_TOP) {
            View child = ((ListView) getRefreshableView()).getChildAt(0);
            if (child != null) {
                int top = child.getTop();
                int paddingTop = ((ListView) getRefreshableView()).getTop();
                ret = top == paddingTop ? true : false;
            }
        }
        return ret;
    }

    @Override
    protected boolean isReadyForPullUp() {
        // Pull-up is never offered; more data comes through the footer instead.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        invalidate(rect);
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int newScrollState) {
        // Load-more fires when scrolling comes to rest with the last item visible, and only from
        // the idle footer state, so a running or finished load is not started again.
        if (newScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && SCROLL_BOTTOM == scrollState) {
            if (STATE_NO_MORE == footerState) {
            }
            if (STATE_LOADING != footerState && STATE_NO_MORE != footerState) {
                onLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The top check runs first, so when every item fits on screen (first 0, visible 4, total
        // 4) the state is TOP, not BOTTOM. An empty list (total 0) always gives NONE.
        if (0 == firstVisibleItem && totalItemCount > 0) {
            scrollState = SCROLL_TOP;
        } else if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            scrollState = SCROLL_BOTTOM;
        } else {
            scrollState = SCROLL_NONE;
        }
    }

    /**
     * Collapses the footer after getDelayMillis, unless the list is already in the no-more state.
     */
    public void hideFooterDelayed() {
        if (STATE_NO_MORE != footerState) {
            long delayMilli = getDelayMillis();
            handler.sendEmptyMessageDelayed(MSG_HIDE_FOOTER, delayMilli);
        }
    }

    /**
     * Hide footer
     */
    private void hideFooter() {
        // The footer is shrunk to a height of 1 and scrollState is reset to NONE, so an idle
        // scroll event cannot start a load until onScroll reports the bottom again.
        if (STATE_NO_MORE != footerState) {
            // parameter
            ViewGroup.LayoutParams params = footerView.getLayoutParams();
            params.height = 0x1;
            footerView.setLayoutParams(params);
            // text
            footerText.setText(R.string.getMore);
            // animation
            loadingAnimation.cancel();
            footerProgress.setImageMatrix(null);
            footerProgress.setAnimation(null);
            footerProgress.setVisibility(View.GONE);
            // state
            footerState = STATE_IDLE;
            scrollState = SCROLL_NONE;
        }
    }

    /**
     * Keeps the loading footer up for at least 500 ms from the start of the load: 200 ms after
     * onLoadMore it returns 300, and 800 ms after it returns 0. If no load has run yet, it waits
     * the full 500.
     */
    private long getDelayMillis() {
        long delayMilli = 0;
        if (0 == lastLoadMoreTime) {
            delayMilli = 500;
        } else {
            long timeDistance = System.currentTimeMillis() - lastLoadMoreTime;
            if (timeDistance < 500) {
                delayMilli = 500 - timeDistance;
            }
        }
        return delayMilli;
    }

    @Override
    public void onRefresh() {
        // Forwards pull-to-refresh to the listener; setLoadMoreListener must have been called
        // first.
        loadMoreListener.onRefresh();
    }

    @Override
    public void refreshLastUpdatedLabel() {
        // Shows the time since lastUpdateTime, measured against now, or clears the label when no
        // update was recorded.
        if (0 != lastUpdateTime) {
            super.setLastUpdatedLabel(AppUtil.formatRelativeTime(lastUpdateTime, AppUtil.getCurrentTime()));
        } else {
            super.setLastUpdatedLabel((String) null);
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Footer taps pass through the same state guards as scroll-triggered loads.
        onLoadMore();
        NBSEventTraceEngine.onClickEventExit();
    }

    public void onLoadMore() {
        if (STATE_LOADING != footerState && STATE_NO_MORE != footerState) {
            // Stamped before anything else, so getDelayMillis measures from the start of this
            // load.
            lastLoadMoreTime = System.currentTimeMillis();
            ViewGroup.LayoutParams params = footerView.getLayoutParams();
            params.height = footerHeight;
            footerView.setLayoutParams(params);
            footerView.setVisibility(View.VISIBLE);
            footerText.setText(R.string.gettingMore);
            footerProgress.setImageMatrix(rotateMatrix);
            footerProgress.startAnimation(loadingAnimation);
            loadingAnimation.start();
            footerProgress.setVisibility(View.VISIBLE);
            // notify listener
            loadMoreListener.onLoadMore();
            // The state becomes LOADING only after the listener returns; the list then scrolls to
            // its last adapter position, the footer, so the spinner is in view.
            footerState = STATE_LOADING;
            ((ListView) getRefreshableView()).setSelection(((ListView) getRefreshableView()).getAdapter().getCount() - 1);
        }
    }

    @Override
    public void setLastUpdatedLabel(String label) {
        // Does not use the label text and only records the current time; refreshLastUpdatedLabel
        // formats it later.
        updateLastRefreshTime();
    }

    public void stopLoading() {
        // Ends loading for good. If no load-more has ever run, the footer is removed from the list
        // at once and the state is set to NO_MORE. Otherwise showNoMoreData runs after
        // getDelayMillis, so the spinner shows for at least 500 ms.
        long delayMillis = getDelayMillis();
        if (0 == lastLoadMoreTime) {
            footerState = STATE_NO_MORE;
            ListView listView = (ListView) getRefreshableView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                listView.removeFooterView(footerView);
            else {
                // before API 14 the footer is only removed when an adapter is set
                if (listView.getAdapter() != null) {
                    listView.removeFooterView(footerView);
                }
            }
            return;
        }

        handler.sendEmptyMessageDelayed(MSG_NO_MORE, delayMillis);
    }

    /**
     * Show no more data footer
     *
     */
    private void showNoMoreData() {
        // Unlike hideFooter, this keeps the footer at full height with the no-more text, and
        // NO_MORE then blocks both onLoadMore and hideFooter. Like onLoadMore, it needs an
        // adapter, because it scrolls to the last position.
        ViewGroup.LayoutParams params = footerView.getLayoutParams();
        params.height = footerHeight;
        footerView.setLayoutParams(params);
        footerState = STATE_NO_MORE;
        footerView.setVisibility(View.VISIBLE);
        footerText.setText(R.string.no_more_data);
        footerProgress.setImageMatrix(null);
        footerProgress.setAnimation(null);
        footerProgress.setVisibility(View.GONE);
        ((ListView) getRefreshableView()).setSelection(((ListView) getRefreshableView()).getAdapter().getCount() - 1);
    }

    public void updateLastRefreshTime() {
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Also registers this view as its own refresh listener, so pull-to-refresh reaches onRefresh
     * and is forwarded. It must be called before any load-more or refresh, since both call
     * loadMoreListener directly.
     */
    public void setLoadMoreListener(BrowserControlListener listener) {
        loadMoreListener = listener;
        setOnRefreshListener(this);
    }

    /**
     * Runs the delayed footer changes posted by hideFooterDelayed and stopLoading.
     */
    private class RefreshHandler extends android.os.Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NO_MORE:
                    showNoMoreData();
                    break;
                case MSG_HIDE_FOOTER:
                    hideFooter();
                    break;
            }
        }
    }

    /**
     * Created during construction with the no-argument Handler constructor, so its messages run on
     * the Looper of the thread that built the view.
     */
    private Handler handler = new RefreshHandler();

    public interface LoadMoreListener {
        public void onRefresh();

        public void onLoadMore();
    }

    /**
     * Calls headerLayout from the base class and reads the footer views, so createListView must
     * already have run. Theme 6 picks one text colour, spinner image and divider; every other
     * value picks the other set.
     */
    public void applyTheme(int theme) {
        headerLayout.applyTheme(theme);
        int textcolor;
        ListView listView = (ListView)getRefreshableView();

        if (6 == theme) {
            textcolor = getResources().getColor(R.color.comment_empty_hint_night);
            footerProgress.setImageResource(R.drawable.comment_loading_more_night);
            listView.setDivider(getResources().getDrawable(R.drawable.comment_listview_divider_night));
        } else {
            textcolor = getResources().getColor(R.color.comment_empty_hint_light);
            footerProgress.setImageResource(R.drawable.comment_loading_more_light);
            listView.setDivider(getResources().getDrawable(R.drawable.comment_listview_divider_light));
        }

        footerText.setTextColor(textcolor);
        Drawable drawable = footerProgress.getDrawable();
        // Recomputes the spin centre from the new image's intrinsic size, for example 48 by 36 px
        // gives pivot (24, 18), and resets rotateMatrix to no rotation about that point;
        // onLoadMore applies this matrix to the spinner.
        pivotX = Math.round(((float)drawable.getIntrinsicWidth()) / 2);
        pivotY = Math.round(((float)drawable.getIntrinsicHeight()) / 2);
        rotateMatrix.setRotate(0, pivotX, pivotY);
    }

}
