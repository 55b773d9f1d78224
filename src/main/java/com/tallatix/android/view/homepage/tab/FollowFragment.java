/*
 * Home-page tab whose init() builds a pager holding the shelf view as its single page, under a tab
 * strip that reports page changes back here. It keeps pages in the same order as the pager's
 * views, so a pager index picks the matching HomeTabView. When a swipe settles, currentPage and
 * previousPage move on and the old and new pages are hidden and shown. Shelf edit mode swaps the
 * tab title bar for an edit bar, and a More button opens a popup menu with cloud shelf, manage,
 * local read, Wi-Fi import and reading-history entries. The host activity is cast to HomeTabHost,
 * and to BaseActivity for the cloud shelf.
 */
package com.tallatix.android.view.homepage.tab;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.LateReadBookActivity;
import com.tallatix.android.view.bookshelf.fileExplore.ComputerImportActivity;
import com.tallatix.android.view.bookshelf.fileExplore.SearchActivity;
import com.tallatix.android.view.bookstore.BookStoreTab;
import com.tallatix.android.view.bookstore.adapter.BannerPagerAdapter;
import com.tallatix.android.view.browser.SearchBookActiviy;
import com.tallatix.android.view.browser.EditModeCallback;
import com.tallatix.android.view.customControls.TaduTabStrip;
import com.tallatix.android.view.homepage.views.BookShelfView;
import com.tallatix.android.view.homepage.views.FavoriteView;
import com.tallatix.android.view.homepage.views.HomeTabView;
import com.tallatix.android.view.homepage.tabs.HomeTabHost;
import com.tallatix.android.view.homepage.widget.TDFollowRootView;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class FollowFragment extends BaseTabFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener, EditModeCallback {
    private static final String TAG = "tadu:FragmentTabFollow";
    /**
     * holding the index of current fragment
     */
    private int currentPage;
    /**
     * holding the index of former fragment
     */
    private int previousPage;
    /**
     * tab title strip for the viewpager
     */
    private TaduTabStrip tabStrip;
    /**
     * viewpager for the switched pages
     */
    private TDFollowRootView pager;
    /**
     * edit mode layout
     */
    private RelativeLayout editBar;
    private TextView doneText;
    private TextView selectText;
    private ImageView searchIcon;
    private RelativeLayout moreButtonLayout;
    RelativeLayout tabTitleLayout;
    /**
     * Null until the More button is first tapped; each tap builds a new popup and this field keeps
     * the latest one so the menu handlers can dismiss it.
     */
    PopupWindow morePopup;
    /**
     * list of pages
     */
    private List<HomeTabView> pages;
    private long refreshInterval = 60 * 60 * 1000;
    /**
     * bookshelf view
     */
    private BookShelfView shelfView;
    /**
     * Favorite list view
     */
    private FavoriteView favoriteView;
    private int scrollState =0;

    public static Fragment newInstance() {
        return new FollowFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_follow, container, false);
    }

    @Override
    public void init() {
        tabStrip = (TaduTabStrip) rootView.findViewById(R.id.tabstrip);
        editBar = (RelativeLayout) rootView
                .findViewById(R.id.rl_homepage_titlebar_bookshelf_edit);
        pager = (TDFollowRootView) rootView.findViewById(R.id.viewpager);
        doneText = (TextView) rootView.findViewById(R.id.homepage_titlebar_done_tv);
        selectText = (TextView) rootView.findViewById(R.id.homepage_titlebar_select_tv);
        searchIcon = (ImageView) rootView.findViewById(R.id.homepage_search);
        moreButtonLayout = (RelativeLayout) rootView.findViewById(R.id.more_button_layout);
        tabTitleLayout = (RelativeLayout) rootView.findViewById(R.id.tab_title_layout);
        // Shown only when shouldShowRedDot() holds; the reading-history menu entry hides it again.
        if (shouldShowRedDot()) {
            rootView.findViewById(R.id.more_button_red_cricle).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.more_button_red_cricle).setVisibility(View.GONE);
        }

        shelfView = new BookShelfView(activity, this);
        favoriteView = new FavoriteView(activity, BookStoreTab.收藏);
        BannerPagerAdapter adapter = new BannerPagerAdapter() {
            @Override
            public CharSequence getPageTitle(int position) {
                return "书架";
            }
        };
        // views and pages are filled in the same order, so pager position i is pages.get(i);
        // onShow, onHide and the idle-scroll handler rely on this.
        List<View> views = new ArrayList<View>();
        pages = new ArrayList<HomeTabView>();
        views.add(shelfView.getView());
        pages.add(shelfView);
        pager.setAdapter(adapter);
        tabStrip.setViewPager(pager, 1);
        adapter.setViews(views);
        // Page-change callbacks reach this fragment through the tab strip, not through a listener
        // set on the pager directly.
        tabStrip.setOnPageChangeListener(this);

        doneText.setOnClickListener(this);
        selectText.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        moreButtonLayout.setOnClickListener(this);
    }


    /**
     * get current fragment number
     */
    public int getCurrentPage() {
        // Updated only when a scroll settles, so during a swipe or right after setCurrentPage() it
        // still holds the previous page.
        return currentPage;
    }

    /**
     * set current fragment
     *
     * @param page
     */
    public void setCurrentPage(int page) {
        // currentPage is not changed here; it catches up in onPageScrollStateChanged() once the
        // pager goes idle.
        pager.setCurrentItem(page);
    }

    public boolean isEditing() {
        // Edit state lives in the shelf view; the fragment keeps no flag of its own.
        return !shelfView.isNormalMode();
    }

    /**
     * update the button text
     *
     * @param showSelectAll
     */
    public void updateSelectText(boolean showSelectAll) {
        selectText.setText(showSelectAll ? "全选" : "取消全选");
    }

    /**
     * switch between the tab title bar and the edit bar
     *
     * @param normalMode true shows the tab title bar, false shows the edit bar.
     */
    public void setEditMode(boolean normalMode) {
        tabTitleLayout.setVisibility(normalMode ? View.VISIBLE : View.GONE);
        editBar.setVisibility(normalMode ? View.GONE : View.VISIBLE);
        // Swiping between pages is disabled while the edit bar is showing.
        pager.setScrollEnabled(normalMode);
        shelfView.setEditMode(normalMode);
    }

    public void refreshShelf() {
        shelfView.refresh();
    }

    public boolean collapseMenu() {
        return shelfView.collapseMenu();
    }

    @Override
    public void refresh() {
        // Requires init() to have run, since pages is null before it.
        for (HomeTabView tab : pages) {
            tab.refresh();
        }
    }

    /**
     * scroll listView to top
     */
    @Override
    public void scrollToTop() {

    }

    @Override
    public void onShow() {
        // Guards against calls before init(); after it, currentPage is always an index read from
        // the pager.
        if (pages != null && pages.isEmpty() == false) {
            pages.get(currentPage).onShow();
        }
        AppUtil.log(TAG,"viewShow FragmentTabFollow");
    }

    @Override
    public void onHide() {
        if (pages != null && pages.isEmpty() == false) {
            pages.get(currentPage).onHide();
        }
        AppUtil.log(TAG,"viewHide FragmentTabFollow");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both views are null if the view was never created.
        if (shelfView != null) {
            shelfView.destroy();
            favoriteView.destroy();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        NBSEventTraceEngine.onPageSelectedEnter(index, this);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
        this.scrollState = scrollState;
        // Only a settled pager counts as a page change; dragging and settling states just record
        // scrollState.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            pager.setState(pager.getCurrentItem());
            // The host is told which sub-tab is current before the page indices move; the cast
            // requires the host activity to be a HomeTabHost.
            if (activity != null) {
                ((HomeTabHost) activity).selectFollowSubTab(pager.getCurrentItem());
            }
            pager.resetDirection();
            // Example: a swipe that settles on page 1 from page 0 gives previousPage 0 and
            // currentPage 1, so page 1 gets onShow() and then page 0 gets onHide(); a swipe that
            // snaps back leaves both equal and calls neither.
            previousPage = currentPage;
            currentPage = pager.getCurrentItem();
            if (previousPage != currentPage) {
                pages.get(currentPage).onShow();
                pages.get(previousPage).onHide();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(String command) {
        // Only these two String commands act; any other String posted to the default EventBus is
        // ignored.
        if (TextUtils.equals("event_tab_follow_refresh", command)) {
            refresh();
            AppUtil.log(TAG, command);
        } else if (TextUtils.equals("event_switch_bookshelf", command)) {
            // pager is null until init() runs; page 0 is the shelf view.
            if (pager != null) {
                pager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.more_button_layout:
                // Any popup still open is dismissed before a new one is built, so only one is
                // shown at a time.
                if (morePopup != null) {
                    morePopup.dismiss();
                }
                showMorePopup();
                break;
            case R.id.homepage_search:
                TrackingEvents.trackEvent("bookshelf_search");
                activity.startActivity(new Intent(activity,SearchBookActiviy.class));
                break;
            case R.id.homepage_titlebar_select_tv:
                // Acts as a toggle: when every book is selected it clears the selection, otherwise
                // it selects all.
                if (shelfView.isAllSelected()) {
                    shelfView.cancelSelection();
                } else {
                    shelfView.checkAll();
                }
                break;
            case R.id.homepage_titlebar_done_tv:
                TrackingEvents.trackEvent("bookshelf_suspend_edit_done");
                ((HomeTabHost) activity).setFollowTabNormalMode(true);
                break;
            // This case and the four after it come from the popup's items, so morePopup is set
            // whenever they run.
            case R.id.shelf_cloud_shelf:
                TrackingEvents.trackEvent("bookshelf_suspend_CloudBookshelf");
                // The event_backup_data command is posted on the EventBus before the cloud shelf
                // path is opened.
                EventBus.getDefault().post("event_backup_data");
                ((BaseActivity) activity).openPath(AppConstants.CLOUD_BOOKSHELF_PATH);
                morePopup.dismiss();
                break;
            case R.id.shelf_book_manage:
                TrackingEvents.trackEvent("bookshelf_suspend_edit");
                // Returns early and so leaves the popup open; it must call onClickEventExit()
                // itself because the call at the end is skipped.
                if (shelfView.getAdapter() == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Edit mode is entered only when the shelf has at least one book; with none, a
                // toast is shown instead.
                if (shelfView.getAdapter().getCount() > 0) {
                    ((HomeTabHost) activity).setFollowTabNormalMode(false);
                } else {
                    AppUtil.showToast("书架空空如也~", false);
                }
                morePopup.dismiss();
                break;
            case R.id.shelf_local_read:
                TrackingEvents.trackEvent("bookshelf_suspend_sdcardreading");
                Intent intent = new Intent(activity, SearchActivity.class);
                activity.startActivity(intent);
                morePopup.dismiss();
                break;
            case R.id.shelf_wifi:
                TrackingEvents.trackEvent("bookshelf_suspend_wifi");
                Intent intent1 = new Intent(activity, ComputerImportActivity.class);
                activity.startActivity(intent1);
                morePopup.dismiss();
                break;
            case R.id.shelf_late_read:
                TrackingEvents.trackEvent("bookshelf_more_readrecord");
                activity.startActivity(new Intent(activity, LateReadBookActivity.class));
                morePopup.dismiss();
                // Once this flag is set to false, shouldShowRedDot() returns false and the bar's
                // dot is hidden at once; the popup's own dot is set each time the popup is built.
                AppPreferences.setTaduTaskBoolean("is_show_red_from_old_user",false);
                rootView.findViewById(R.id.more_button_red_cricle).setVisibility(View.GONE);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void setTouchLocked(boolean isEnabled) {
        pager.setTouchLocked(isEnabled);
    }


    public boolean shouldShowRedDot() {
        // Example: the per-user oldUser flag is true and the reading-history entry was never
        // opened, so the second flag keeps its default true and the dot shows; if the per-user
        // flag is missing it defaults to false and no dot shows.
        boolean newUser = AppPreferences.getTaduTaskBoolean(AppPreferences.appendUsername("oldUser"), false);
        boolean should = AppPreferences.getTaduTaskBoolean("is_show_red_from_old_user", true);
        return newUser && should;
    }

    public void showMorePopup() {

        // A new content view is inflated on every call, with this fragment as click listener for
        // each menu entry.
        View view = activity.getLayoutInflater().inflate(R.layout.more_button_popupwindow, null);
        view.findViewById(R.id.shelf_cloud_shelf).setOnClickListener(this);
        view.findViewById(R.id.shelf_book_manage).setOnClickListener(this);
        view.findViewById(R.id.shelf_local_read).setOnClickListener(this);
        view.findViewById(R.id.shelf_wifi).setOnClickListener(this);
        view.findViewById(R.id.shelf_late_read).setOnClickListener(this);
        if (shouldShowRedDot()) {
            view.findViewById(R.id.shelf_late_read_red_cricle).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.shelf_late_read_red_cricle).setVisibility(View.GONE);
        }

        morePopup = new PopupWindow();
        morePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setContentView(view);
        // A background drawable is set because on older platform versions PopupWindow only
        // dismisses on outside touches or back when it has one.
        morePopup.setBackgroundDrawable(new BitmapDrawable());
        morePopup.setFocusable(true);
        morePopup.setOutsideTouchable(true);

        // Anchored to the top-right of the root view and dropped below the status bar by a further
        // 50 dp.
        morePopup.showAtLocation(rootView, Gravity.TOP | Gravity.RIGHT, -10, AppUtil.getStatusBarHeight(activity) + AppUtil.dpToPx(50.0F));
    }
}
