/*
 * Builds the bookshelf tab: a pull-to-refresh list of the stored books, a floating action menu,
 * and a bottom delete bar for edit mode. Book data comes from the BookshelfManager singleton and
 * goes into a BookshelfAdapter, which receives the shared handler so selection changes reach
 * BookShelfHandler. Helper listener and callback classes in this package read and write the
 * package-private fields directly. Edit mode is requested through the host HomeTabHost and applied
 * by setEditMode. Deletion goes through a bottom dialog whose confirm listener calls
 * deleteSelected and then restores normal mode.
 */
package com.tallatix.android.view.homepage.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.popup.BookshelfGuideDialog;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.android.view.bookshelf.fileExplore.ComputerImportActivity;
import com.tallatix.android.view.bookshelf.fileExplore.SearchActivity;
import com.tallatix.android.view.listPage.customControls.TDListView;
import com.tallatix.android.view.customControls.FloatingActionButton;
import com.tallatix.android.view.customControls.FloatingActionsMenu;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.homepage.bookshelf.BookshelfAdapter;
import com.tallatix.android.view.homepage.tab.FollowFragment;
import com.tallatix.android.view.homepage.tabs.HomeTabHost;
import com.tallatix.android.view.homepage.widget.FloatingView;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 书架VIEW
 */
public class BookShelfView extends HomeTabView implements View.OnClickListener, FloatingActionsMenu.OnMenuToggleListener {
    public static final int SHELF_VIEW_TYPE = 1;
    /**
     * debug tag
     */
    private static final String TAG = "tadu:BookShelfView";
    /**
     * 浮层按钮
     */
    private FloatingActionsMenu actionsMenu;
    private FloatingActionButton cloudButton, bookManageButton, localReadButton, wifiButton;
    private FloatingView floatingView;
    /**
     * 书架列表核心
     */
    TDListView listView;
    /**
     * 书架列表适配器
     */
    BookshelfAdapter adapter;
    /**
     * Last list fetched from the manager; it may be null, which the code treats like an empty
     * shelf.
     */
    private List<BookInfo> books;
    /**
     * 空白占位
     */
    private RelativeLayout emptyLayout;
    /**
     * 编辑模式删除按钮
     */
    RelativeLayout bottomLayout;
    TextView deleteText, deleteCountText;

    /**
     * 书架更新时间间隔，1小时
     */
    private long updateInterval = 60 * 60 * 1000;

    /**
     * Created with the view and given to every adapter built in loadBooks; messages with what = 1
     * update the delete bar.
     */
    private Handler handler = new BookShelfHandler(this);
    /**
     * 引用 Activity
     */
    Activity activity;
    /**
     * 引用 FollowFragment
     */
    FollowFragment pageListener;

    /**
     * 构造函数,直接初始化
     */
    public BookShelfView(Activity activity, FollowFragment pageListener) {
        // The activity is cast to HomeTabHost for long press, show, hide and edit actions, and to
        // BaseActivity for the cloud action, so it must be both. These fields must be set before
        // initView.
        this.activity = activity;
        this.pageListener = pageListener;
        initView();
    }

    @Override
    public void initView() {
        // Views are bound first because loadBooks needs listView and emptyLayout.
        bindViews();
        loadBooks();
    }

    private void bindViews() {
        // The inflated root goes into the inherited view field that getView returns.
        view = View.inflate(activity, R.layout.view_book_shelf, null);

        actionsMenu = (FloatingActionsMenu) view.findViewById(R.id.multiple_actions);
        actionsMenu.setAddButtonIcon(R.drawable.ic_fab_add);
        cloudButton = (FloatingActionButton) view.findViewById(R.id.action_could);
        bookManageButton = (FloatingActionButton) view.findViewById(R.id.action_bookmanage);
        localReadButton = (FloatingActionButton) view.findViewById(R.id.action_localread);
        wifiButton = (FloatingActionButton) view.findViewById(R.id.action_wifi);

        floatingView = (FloatingView) view.findViewById(R.id.floating_view);
        listView = (TDListView) view.findViewById(R.id.bookshelf_lv);
        // Pull-to-refresh on the list runs checkUpdate through this listener.
        listView.setLoadMoreListener(new BookShelfRefreshListener(this));
        bottomLayout = (RelativeLayout) view.findViewById(R.id.rl_bookshelf_bottom_button);
        deleteText = (TextView) view.findViewById(R.id.bookshelf_bottom_delete_text_tv);
        deleteCountText = (TextView) view.findViewById(R.id.bookshelf_bottom_delete_count_tv);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_bookshelf_none);

        cloudButton.setOnClickListener(this);
        bookManageButton.setOnClickListener(this);
        localReadButton.setOnClickListener(this);
        wifiButton.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so clickability is switched off afterwards;
        // the handler turns it back on only when at least one book is selected.
        bottomLayout.setClickable(false);
        actionsMenu.setOnMenuToggleListener(this);

        ((ListView) listView.getRefreshableView()).setOnItemLongClickListener(new BookShelfLongClickListener(this));
        ((ListView) listView.getRefreshableView()).setOnItemClickListener(new BookShelfItemClickListener(this));
    }

    /**
     * 加载本地书架的Books
     */
    private void loadBooks() {
        books = BookshelfManager.getInstance().getBooks();
        // Each call builds a fresh adapter over the current list and hands it the handler; refresh
        // instead updates the existing adapter.
        adapter = new BookshelfAdapter(books, handler);
        ((ListView) listView.getRefreshableView()).setAdapter(adapter);
        // A null or empty list shows the placeholder, for example zero books leaves only the empty
        // layout visible.
        if (books != null && books.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShow() {
        /** 首次展示时显示书架引导界面 */
        if (!AppPreferences.getAppFlagBoolean("isShowBookShelfMoreGuideKey", false)) {
            HomeTabHost ht = (HomeTabHost) activity;
            ht.registerListener(new BookshelfGuideDialog(activity));
            AppPreferences.setAppFlagBoolean("isShowBookShelfMoreGuideKey", true);
        }
        // Every show may trigger a server check, throttled by updateInterval.
        checkUpdate();
        AppUtil.log(TAG, "viewShow BookShelfView");
    }

    @Override
    public void onHide() {
        AppUtil.log(TAG, "viewHide BookShelfView");
        // Hiding collapses the menu and asks the host to restore normal mode, so the shelf returns
        // to its plain list when the tab is left.
        actionsMenu.collapse();
        HomeTabHost hth = (HomeTabHost) activity;
        hth.setFollowTabNormalMode(true);
    }

    @Override
    public View getView() {
        return view;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void refresh() {
        // Re-reads the manager's list; only a non-empty list is pushed into the existing adapter.
        books = BookshelfManager.getInstance().getBooks();
        if (books != null && books.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            adapter.setBooks(books);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        // Ends edit mode on each refresh; setEditMode does nothing if the adapter is already in
        // normal mode.
        setEditMode(true);
        AppUtil.log(TAG, "refreshView BookShelfView");
    }

    @Override
    public void scrollToTop() {

    }

    @Override
    public void destroy() {

    }

    /**
     * 是否处于普通（非编辑）模式
     */
    public boolean isNormalMode() {
        // False while no adapter exists.
        return adapter != null && adapter.isNormalMode();
    }

    /**
     * 全选按钮
     */
    public void checkAll() {
        if (adapter != null) {
            TrackingEvents.trackEvent("bookshelf_suspend_edit_checkall");
            adapter.selectAll();
        }
    }

    /**
     * 取消选中状态
     */
    public void cancelSelection() {
        if (adapter != null) {
            TrackingEvents.trackEvent("bookshelf_suspend_edit_cancel");
            adapter.deselectAll();
        }
    }

    /**
     * 是否全选
     */
    public boolean isAllSelected() {
        return adapter != null && adapter.isAllSelected();
    }

    /**
     * 删除选择项目
     */
    public void deleteSelected() {
        if (adapter != null) {
            // Removes whatever the adapter reports as selected; refresh then re-reads the list and
            // returns to normal mode.
            BookshelfManager.getInstance().removeBooks(adapter.getSelectedBooks());
            refresh();
        }
    }

    /**
     * 收缩展开按钮
     */
    public boolean collapseMenu() {
        // Returns true only when the menu was open and has just been collapsed, so callers can
        // tell whether something was closed.
        if (actionsMenu.isExpanded()) {
            actionsMenu.collapse();
            return true;
        }
        return false;
    }

    /**
     * 设置书架编辑模式
     */
    public void setEditMode(boolean normalMode) {
        // normalMode true means the plain list and false means edit mode. Nothing happens without
        // an adapter or when the mode is unchanged, so repeated calls are harmless.
        if (adapter != null && adapter.isNormalMode() != normalMode) {
            // The delete bar is visible only in edit mode.
            bottomLayout.setVisibility(normalMode ? View.GONE : View.VISIBLE);
            adapter.setNormalMode(normalMode);

            if (!normalMode) {
                actionsMenu.collapse();//收起按钮
            }
            // Pull-to-refresh is off while editing and back on in normal mode.
            listView.setRefreshEnabled(normalMode);
            adapter.notifyDataSetChanged();
            // The selection is cleared on every mode switch, so each mode starts with nothing
            // selected.
            adapter.clearSelectedBooks();
        }
    }

    /**
     * 检查是否有更新
     */
    final void checkUpdate() {
        long now = System.currentTimeMillis();
        // A missing stored time reads as 0, so now - 0 exceeds the interval and a logged-in user
        // is checked on the first call.
        long last = AppPreferences.getAppFlagLong("bookshelf_update_time", 0L);
        boolean isLogin = ApplicationData.instance.getApiManager().isLoggedIn();

        // updateInterval is 60 * 60 * 1000 = 3,600,000 ms. If the last update was at 10:00 and it
        // is now 10:30, the difference is 1,800,000 ms, so no request is made. A user who is not
        // logged in is never checked.
        if (now - last > updateInterval && isLogin) {
            new AccountManager().checkBookshelfUpdate(activity, new BookShelfUpdateCallback(this));
        } else {
            // A pull that does not lead to a request is ended here with a no-update toast, so the
            // spinner does not hang.
            if (listView.isRefreshing()) {
                listView.completeRefresh();
                AppUtil.showToast("暂无书籍更新哦", false);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_could:
                TrackingEvents.trackEvent("bookshelf_suspend_CloudBookshelf");
                String url = AppConstants.CLOUD_BOOKSHELF_PATH;
                // Posts a backup-request string on EventBus before opening the cloud shelf page.
                EventBus.getDefault().post("event_backup_data");
                ((BaseActivity) activity).openWebPage(url);
                collapseMenu();
                break;
            case R.id.action_bookmanage:
                TrackingEvents.trackEvent("bookshelf_suspend_edit");
                // Returning here also skips collapseMenu.
                if (adapter == null) {
                    return;
                }
                // The switch goes through HomeTabHost rather than setEditMode directly.
                if (adapter.getCount() > 0) {//编辑模式不能小于1本
                    HomeTabHost hth = (HomeTabHost) activity;
                    hth.setFollowTabNormalMode(false);
                } else {
                    AppUtil.showToast("书架空空如也~", false);
                }
                collapseMenu();
                break;
            case R.id.action_localread:
                TrackingEvents.trackEvent("bookshelf_suspend_sdcardreading");
                Intent intent = new Intent(activity, SearchActivity.class);
                activity.startActivity(intent);
                collapseMenu();
                break;
            case R.id.action_wifi:
                TrackingEvents.trackEvent("bookshelf_suspend_wifi");
                Intent wifIntent = new Intent(activity, ComputerImportActivity.class);
                activity.startActivity(wifIntent);
                collapseMenu();
                break;
            case R.id.rl_bookshelf_bottom_button:// 底部删除按钮
                TrackingEvents.trackEvent("bookshelf_suspend_edit_delete");
                // The dialog shows the number of books selected now; the bar is only clickable
                // when that number is above zero.
                showDeleteDialog(activity, adapter.getSelectedBooks().size());
                break;
            default:
                break;
        }
    }

    /**
     * 底部删除弹窗
     */
    public void showDeleteDialog(Activity activity, int count) {
        // Inflates the dialog layout, shows it, then fills in the text and wires the buttons. Both
        // listeners receive the dialog so they can dismiss it.
        View v = View.inflate(activity, R.layout.dialog_exit_layout, null);
        Button ok = (Button) v.findViewById(R.id.dialog_exit_certain_btn);
        Button cancel = (Button) v.findViewById(R.id.dialog_exit_cancel_btn);
        TextView tvt = (TextView) v.findViewById(R.id.dialog_exit_layout_tv);
        final BottomDialog dialog = new BottomDialog(activity, v, true, true, false);
        dialog.show();
        String str = String.valueOf(count);
        SpannableStringBuilder style = new SpannableStringBuilder("确认删除选中的" + count + "本书？".trim());
        // The prefix before the count is 7 characters, so the coloured span starts at index 7 and
        // covers the count's digits; for 12 books it spans 7 to 9.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4c4c")), 7, 7 + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvt.setText(style);
        ok.setText(R.string.certain);
        cancel.setText(R.string.cancel);
        ok.setOnClickListener(new DeleteConfirmListener(this, dialog));
        cancel.setOnClickListener(new DeleteCancelListener(this, dialog));
    }

    @Override
    public void onMenuExpanded() {
        TrackingEvents.trackEvent("bookshelf_suspend_open");
    }

    @Override
    public void onMenuCollapsed() {
        TrackingEvents.trackEvent("bookshelf_suspend_closed");
    }
}
