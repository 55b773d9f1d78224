/*
 * Lists the user's own comments in pages, with pull-to-refresh reloading page 1 and load-more
 * fetching the following pages. Both gestures set page and isRefresh and then call loadData.
 * loadData's BookMyCommentCallback is handed this activity. showStatus covers four states: error,
 * list, loading, and an empty state with its own icon and text.
 */
package com.tallatix.android.view.listPage;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.MyCommentsApi;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.OnLoadMoreListener;
import com.tallatix.android.view.listPage.comment.MyCommentAdapter;
import com.tallatix.android.view.listPage.customControls.RefreshLayout;
import com.tallatix.lightnovel.R;

/**
 * 我的书评：自己发表过的评论，每条带所评的书；点评论看详情，点书看书籍详情。
 */
public class BookMyCommentActivity extends BaseActivity implements View.OnClickListener,
        OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private int page = 1;
    boolean isRefresh = true;
    MyCommentAdapter adapter;
    RefreshLayout refreshLayout;
    LoadMoreListViewContainer loadMoreContainer;
    private TDStatusView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_my_comment);
        findViewById(R.id.my_comment_back).setOnClickListener(this);
        statusView = (TDStatusView) findViewById(R.id.my_comment_status);
        statusView.setOnButtonClickListener(new BookMyCommentStatusListener(this));
        refreshLayout = (RefreshLayout) findViewById(R.id.my_comment_refresh);
        refreshLayout.setOnRefreshListener(this);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.my_comment_loadmore);
        loadMoreContainer.setLoadMoreHandler(this);
        loadMoreContainer.setNoMoreText("没有了哦~");
        ListView listView = (ListView) findViewById(R.id.my_comment_lv);
        adapter = new MyCommentAdapter(this);
        listView.setAdapter(adapter);
        // The loading state is shown before the first request. The list stays behind the status
        // view until showStatus(1) is called.
        showStatus(2);
        loadData();
    }

    /**
     * 0 出错，1 显示列表，2 加载中，3 没有评论
     */
    void showStatus(int state) {
        switch (state) {
            case 0:
                statusView.setVisibility(View.VISIBLE);
                statusView.setState(TDStatusView.STATE_ERROR);
                break;
            case 1:
                statusView.setVisibility(View.GONE);
                break;
            case 2:
                statusView.setVisibility(View.VISIBLE);
                statusView.setState(TDStatusView.STATE_LOADING);
                break;
            case 3:
                statusView.setVisibility(View.VISIBLE);
                // The icon and text are attached to the empty state before switching to it, so
                // that switch displays them.
                statusView.setStateIconAndText(TDStatusView.STATE_EMPTY, R.drawable.comment_tab_none, "还没有发表过书评");
                statusView.setState(TDStatusView.STATE_EMPTY);
                break;
            default:
                break;
        }
    }

    void loadData() {
        // page is read as the call is built; for example, after two load-mores the request is for
        // page 3.
        new SessionDialogHelper().buildRequest((BaseBeen) null).create(MyCommentsApi.class)
                .getMyComments(page).enqueue(new BookMyCommentCallback(this));
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // Pull-to-refresh always goes back to page 1 with isRefresh true, while onLoadMore sets
        // isRefresh to false before incrementing page.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(LoadMoreContainer container) {
        isRefresh = false;
        page++;
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_comment_back) {
            finish();
        }
    }
}
