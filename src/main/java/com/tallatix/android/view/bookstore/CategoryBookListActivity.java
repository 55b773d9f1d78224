/*
 * Lists the books of one category under a FilterView header, paging with a footer that doubles as
 * the "more" button. The presenter first returns filter data, which is bound into the header
 * before the first page is requested. After that, EventBus messages with id 8193 carry replacement
 * CategoryListParams and restart from page 1, and id 8194 carries a subtitle. The flags loading,
 * hasMore, binding and waitingFilters decide when a request may start and how an error is handled.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.CategoryBookBean;
import com.tallatix.android.model.json.CategoryFilterBean;
import com.tallatix.android.model.json.CategoryListBean;
import com.tallatix.android.model.json.CategoryListParams;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.adapter.CategoryBookAdapter;
import com.tallatix.android.view.bookstore.presenter.CategoryListListener;
import com.tallatix.android.view.bookstore.presenter.CategoryPresenter;
import com.tallatix.android.view.bookstore.widget.FilterView;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 分类书籍列表：上方筛选栏（三级分类、活动、完结状态、排序），下方书籍列表，底部加载更多。
 * 启动时带 category_book_list_id / _title，子分类时还有 category_book_list_sub_id / _sub_title。
 */
public class CategoryBookListActivity extends BaseActivity implements CategoryListListener,
        View.OnClickListener, AdapterView.OnItemClickListener {

    private String categoryId;
    private String categoryTitle;
    private String subId;
    private TextView titleView;
    private FilterView filterView;
    private ListView listView;
    private TextView footerView;
    private View emptyView;
    private CategoryBookAdapter adapter;
    private CategoryPresenter presenter;
    private CategoryListParams params;
    private int page = 1;
    private boolean loading = false;
    private boolean hasMore = true;
    /** 绑定筛选数据时每组默认选中都会发一次 8193，绑定完再统一请求一次 */
    private boolean binding = false;
    /** 筛选数据还没回来 */
    private boolean waitingFilters = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_book_list);
        categoryId = getIntent().getStringExtra("category_book_list_id");
        categoryTitle = getIntent().getStringExtra("category_book_list_title");
        subId = getIntent().getStringExtra("category_book_list_sub_id");
        String subTitle = getIntent().getStringExtra("category_book_list_sub_title");
        titleView = (TextView) findViewById(R.id.category_list_title);
        updateTitle(subTitle);
        findViewById(R.id.category_list_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.category_list_view);
        emptyView = findViewById(R.id.category_list_empty);
        filterView = new FilterView(this);
        // Header and footer are added as non-selectable, and list positions are offset by the one
        // header (see onItemClick).
        listView.addHeaderView(filterView, null, false);
        footerView = (TextView) getLayoutInflater().inflate(R.layout.item_category_list_footer, listView, false);
        footerView.setOnClickListener(this);
        listView.addFooterView(footerView, null, false);
        adapter = new CategoryBookAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // An empty sub-id becomes "0", and the other three filter values start at "0", until new
        // params arrive.
        params = new CategoryListParams(categoryId, TextUtils.isEmpty(subId) ? "0" : subId, "0", "0", "0");
        presenter = new CategoryPresenter(this, this);
        EventBus.getDefault().register(this);
        // loading is set before the filter request, so footer taps cannot start a page load before
        // the first list request has run.
        loading = true;
        presenter.requestFilters(categoryId);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from delivering messages to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void updateTitle(String subTitle) {
        // Shows just the category title, or "title·subtitle" when a subtitle is given.
        if (TextUtils.isEmpty(subTitle))
            titleView.setText(categoryTitle);
        else
            titleView.setText(categoryTitle + "·" + subTitle);
    }

    private void loadFirstPage() {
        // Resets paging to page 1, and the adapter takes the current sort type before the results
        // arrive.
        page = 1;
        loading = true;
        hasMore = true;
        adapter.setSortMode(params.sorttype);
        footerView.setText(R.string.gettingMore);
        presenter.requestBookList(params, page, false);
    }

    private void loadMore() {
        // Ignores taps while a request is running or after an empty page has ended the list.
        if (loading || !hasMore)
            return;
        loading = true;
        footerView.setText(R.string.gettingMore);
        // page only advances when this request returns books (in onDataLoaded), so after a failure
        // the next tap asks for the same page.
        presenter.requestBookList(params, page + 1, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        if (message.getId() == 8193) {
            params = (CategoryListParams) message.getObj();
            // While binding, only params is updated; the single request comes after bindFilterData
            // returns.
            if (!binding)
                loadFirstPage();
        } else if (message.getId() == 8194) {
            updateTitle((String) message.getObj());
        }
    }

    @Override
    public void onListLoaded(Object data) {
        // Replaces the adapter's books with the first page, and page stays 1. An empty result
        // shows the empty view and ends paging.
        loading = false;
        List<CategoryBookBean> books = ((CategoryListBean) data).getData().getBooks();
        adapter.setBooks(books);
        hasMore = books != null && !books.isEmpty();
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        footerView.setText(hasMore ? R.string.getMore : R.string.no_more_data);
    }

    @Override
    public void onDataLoaded(Object data) {
        if (data instanceof CategoryFilterBean) {
            waitingFilters = false;
            // binding wraps bindFilterData so that 8193 messages arriving during it are absorbed.
            // This only covers messages delivered before bindFilterData returns.
            binding = true;
            filterView.bindFilterData(((CategoryFilterBean) data).getData(), categoryId, subId);
            binding = false;
            loadFirstPage();
        } else if (data instanceof CategoryListBean) {
            loading = false;
            List<CategoryBookBean> books = ((CategoryListBean) data).getData().getBooks();
            // Example: after page 1, loadMore asks for page 2. If books come back, page becomes 2
            // and they are appended; if the page is empty, page stays 1 and hasMore turns off.
            if (books == null || books.isEmpty()) {
                hasMore = false;
            } else {
                page++;
                adapter.appendBooks(books);
            }
            footerView.setText(hasMore ? R.string.getMore : R.string.no_more_data);
        }
    }

    @Override
    public void onError(int code) {
        loading = false;
        // Only an error while filters are pending falls back to listing with the default params.
        // Later errors keep the list and hasMore, restore the footer text so the user can tap
        // again, and show a toast.
        if (waitingFilters) {
            // 筛选数据没取到也照样列出书籍
            waitingFilters = false;
            loadFirstPage();
            return;
        }
        footerView.setText(R.string.getMore);
        AppUtil.showToast(R.string.error_reload, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With one header, list position 1 is book 0. The footer's position maps to
        // adapter.getCount() and is ignored, like the header.
        int index = position - listView.getHeaderViewsCount();
        if (index < 0 || index >= adapter.getCount())
            return;
        Intent intent = new Intent(this, BookInfoActivity.class);
        intent.putExtra("bookId", adapter.getBook(index).getBookId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.category_list_back) {
            finish();
        } else if (v == footerView) {
            loadMore();
        }
    }
}
