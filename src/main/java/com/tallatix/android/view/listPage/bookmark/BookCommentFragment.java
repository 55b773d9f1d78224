/*
 * Shows one tab of a book's comment list, loads pages from the comment service and keeps loaded
 * rows in step with reply and like events. newInstance stores the book id and tab index as
 * arguments. onActivityCreated marks the view prepared and asks LazyLoadFragment to load, which
 * ends in requestComments. CommentLoadCallback writes each result into comments, the adapter, the
 * status view and the host BookCommentActivity, which it reaches through commentActivity. Paging
 * runs on page and isRefreshing: load-more advances the page and appends rows, while refresh goes
 * back to page one and replaces them.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.CommentApi;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.result.BookCommData;
import com.tallatix.android.model.json.result.CommentInfo;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.OnLoadMoreListener;
import com.tallatix.android.view.listPage.BookCommentActivity;
import com.tallatix.android.view.listPage.BookDetailCommentActivity;
import com.tallatix.android.view.listPage.comment.CommentAdapter;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class BookCommentFragment extends LazyLoadFragment implements AdapterView.OnItemClickListener, OnLoadMoreListener {

    /**
     * Status codes accepted by updateStatus; each one maps to a state of the status view, except
     * STATE_HIDDEN, which hides it.
     */
    public final static int STATE_ERROR = 0; // 加载失败
    public final static int STATE_HIDDEN = 1; // 隐藏
    public final static int STATE_LOADING = 2; // 加载中
    public final static int STATE_EMPTY = 3; // 无数据

    private String bookId;
    /**
     * Tab selector read from the arguments and sent with every request; 0 gives the hot tab title
     * and empty text, and any other value gives the newest.
     */
    int index;

    BookCommentActivity commentActivity;
    private TDStatusView statusView;
    private ListView listView;
    LoadMoreListViewContainer loadMoreContainer;
    CommentAdapter adapter;

    /**
     * Every comment loaded so far, in page order; clicked positions and reply and like events are
     * resolved against it, and refresh empties it.
     */
    List<CommentInfo> comments = new ArrayList<>();
    /**
     * Tells CommentLoadCallback whether to replace the adapter rows (refresh) or append to them
     * (first load and load-more).
     */
    boolean isRefreshing = false;

    /**
     * Holds only the latest request, because each requestComments call overwrites it; onDestroy
     * cancels whatever it holds.
     */
    private retrofit2.Call<RetrofitResult<BookCommData>> commentCall;
    /**
     * One-based page sent with the request: after two load-more calls it is 3, and refresh sets it
     * back to 1.
     */
    private int page = 1;
    /**
     * Stays true until the first successful response; until then the callback shows a failure as
     * the error status rather than as a toast.
     */
    public boolean isFirstLoad = false;

    /**
     * The second parameter is stored under the key index, and readArguments reads it back into the
     * index field.
     */
    public static BookCommentFragment newInstance(String bookId, int isNew) {
        BookCommentFragment newFragment = new BookCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putInt("index", isNew);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BookCommentActivity or this cast throws; both callbacks and the
        // status listener reach the activity through this field.
        commentActivity = (BookCommentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.comment_tab_layout, container, false);
        // The arguments are read before initViews, so bookId and index are set before the views
        // and requests use them.
        readArguments();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so reply and like events reach this
        // fragment only between those two calls.
        EventBus.getDefault().register(this);
        // isPrepared must be set before lazyLoad, or the lazy check would skip this first load;
        // the load still waits until the tab is visible and not yet loaded.
        isPrepared = true;
        isFirstLoad = true;
        updateStatus(STATE_LOADING);
        lazyLoad(false);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (commentCall != null) {
            commentCall.cancel();
        }
        super.onDestroy();
    }


    private void readArguments() {
        Bundle bundle = getArguments();
        bookId = bundle.getString("bookId");
        index = bundle.getInt("index");
    }

    private void initViews(View rootView) {

        statusView = (TDStatusView) rootView.findViewById(R.id.comment_tab_status);
        statusView.setOnButtonClickListener(new CommentStatusListener(this));
        statusView.setOffsetY(50);

        loadMoreContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.comment_tab_loadmore);
        loadMoreContainer.setLoadMoreHandler(this);
        loadMoreContainer.setNoMoreText("没有了哦~");
        // With auto load-more on, onLoadMore runs when the list reaches its end, without a tap.
        loadMoreContainer.setAutoLoadMore(true);
        listView = (ListView) rootView.findViewById(R.id.comment_tab_lv);

        adapter = new CommentAdapter(getActivity());
        // The adapter takes its book id from the host activity, not from this fragment's
        // arguments.
        adapter.setBookId(commentActivity.getBookId());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }


    public void updateStatus(int status) {
        // The view is made visible first, so every case but STATE_HIDDEN leaves it shown, and an
        // unknown code only makes it visible.
        statusView.setVisibility(View.VISIBLE);
        switch (status) {

            case STATE_ERROR:
                statusView.setState(32);
                break;

            case STATE_HIDDEN:
                statusView.setVisibility(View.GONE);
                break;

            case STATE_LOADING:
                statusView.setState(48);
                break;

            case STATE_EMPTY:
                // The empty message depends on the tab: index 0 gets the hot-comments text.
                if (index == 0) {
                    statusView.setStateIconAndText(16, R.drawable.comment_tab_none, "没有热门评论，有点寂寞...");
                } else {
                    statusView.setStateIconAndText(16, R.drawable.comment_tab_none, "还没有人评论，有点寂寞...");
                }
                statusView.setState(16);
                break;

            default:
                break;
        }
        // Runs for every status, including the hidden one.
        statusView.resetCanvasHeight();
    }

    @Override
    public View getScrollableView() {
        return listView;
    }

    @Override
    public CharSequence getTitle() {
        return index == 0 ? "最热" : "最新";
    }

    @Override
    public void loadData() {
        requestComments();
    }

    /**
     * Each call builds a new request for bookId, index and the current page, with a fresh
     * CommentLoadCallback, so response data from one page is never carried into the next.
     */
    private void requestComments() {
        commentCall = new SessionDialogHelper()
                .buildRequest((BaseBeen) null)
                .create(CommentApi.class)
                .getFriendComments(bookId, index, page);
        CommentLoadCallback commentLoadCallback = new CommentLoadCallback(this);
        commentCall.enqueue(commentLoadCallback);
    }


    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Clearing isRefreshing makes the callback append the next page instead of replacing the
        // list.
        isRefreshing = false;
        page++;
        requestComments();
    }

    public void refresh() {
        isRefreshing = true;
        // Only the local list is emptied here; the adapter keeps its rows until the response
        // replaces them through setComments.
        comments.clear();
        page = 1;
        requestComments();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long rowId) {
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        // Positions at or past the end of comments are ignored, so comments.get(i) stays in range;
        // the tracing exit call still runs on this early return.
        if (i >= comments.size()) {
            NBSEventTraceEngine.onItemClickExit();
            return;
        }
        TrackingEvents.trackEvent("BookReview_clickComment");
        Intent intent = new Intent(getActivity(), BookDetailCommentActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("commentId", comments.get(i).getCommentId());
        getActivity().startActivity(intent);
        NBSEventTraceEngine.onItemClickExit();
    }


    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {
        // For event id 69633 the message text is a comment id, and each loaded comment with that
        // id gets its reply count raised by one.
        if (eventMessage.getId() == 69633) {
            String commentId = eventMessage.getMsg();
            for (CommentInfo commentInfo : comments) {
                if (commentId.equals(commentInfo.getCommentId())) {
                    commentInfo.setReplyCount(commentInfo.getReplyCount() + 1);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (eventMessage.getId() == 73729) {
            // For event id 73729 the object is a map holding commentId, zanCount and zanStatus;
            // matching comments take the new count and status, and the list is redrawn.
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) eventMessage.getObj();
            String commentId = (String) map.get("commentId");
            Integer supportCount = (Integer) map.get("zanCount");
            Boolean zanAdd = (Boolean) map.get("zanStatus");
            for (CommentInfo commentInfo : comments) {
                if (commentId.equals(commentInfo.getCommentId())) {
                    commentInfo.setZanCount(supportCount);
                    if (zanAdd) {
                        commentInfo.setZanStatus(true);
                    } else {
                        commentInfo.setZanStatus(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


}
