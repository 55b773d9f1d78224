/*
 * Shows one book comment with its paged replies, driven by a page field that pull-to-refresh,
 * load-more and retry all share. onRefresh sets page to 1 and isRefresh to true, while onLoadMore
 * sets isRefresh to false and increments page. Both then call loadComments, whose callback is
 * handed this activity. showCommentInfo fills the comment header, and likes go through submitZan.
 * A reply is a permission check through checkCommentPermission followed by sendReply. The status
 * view is a separate overlay that only showStatus toggles.
 */
package com.tallatix.android.view.listPage;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.BookCommentDetailApi;
import com.tallatix.android.common.network.api.CommentApi;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.result.BookDetailCommentData;
import com.tallatix.android.model.json.result.CommentInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.CommentTextView;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.emoticon.EmoticonsKeyBoard;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.OnLoadMoreListener;
import com.tallatix.android.view.listPage.comment.CommentReplyAdapter;
import com.tallatix.android.view.listPage.customControls.RefreshLayout;
import com.tallatix.lightnovel.R;

/**
 * 书评详情：评论本身、它的回复列表（下拉刷新、上拉加载更多）和回复输入栏。
 * extras：bookId、commentId。
 */
public class BookDetailCommentActivity extends BaseActivity implements View.OnClickListener,
        OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    String bookId;
    String commentId;
    /**
     * Page numbers start at 1 and only onRefresh resets them. onLoadMore increments the page
     * before the request is built.
     */
    private int page = 1;
    boolean isRefresh = true;

    BookDetailCommentData commentData;
    CommentReplyAdapter adapter;
    RefreshLayout refreshLayout;
    LoadMoreListViewContainer loadMoreContainer;
    View contentLayout;
    private TDStatusView statusView;
    EmoticonsKeyBoard emoticonsKeyBoard;

    private View headerView;
    TextView commentCountView;
    int commentCount;
    int zanCount;
    long lastClickTime;

    /** 已确认可以评论，表情按钮可用 */
    boolean emoticonEnabled = false;
    /** 权限确认后打开键盘 */
    boolean openKeyboardOnFocus = true;
    /** 权限确认前输入框不接受焦点 */
    boolean editBlocked = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail_comment);
        bookId = getIntent().getStringExtra("bookId");
        commentId = getIntent().getStringExtra("commentId");
        initViews();
        // The loading state is shown before the first request is sent. The content layout is not
        // hidden, because showStatus changes only the status view.
        showStatus(2);
        loadComments();
    }

    private void initViews() {
        findViewById(R.id.detail_comment_back).setOnClickListener(this);
        contentLayout = findViewById(R.id.detail_comment_content);
        statusView = (TDStatusView) findViewById(R.id.detail_comment_status);
        // The retry listener calls loadComments with whatever page value is current at the time.
        statusView.setOnButtonClickListener(new DetailStatusRetryListener(this));
        refreshLayout = (RefreshLayout) findViewById(R.id.detail_comment_refresh);
        refreshLayout.setOnRefreshListener(this);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.detail_comment_loadmore);
        loadMoreContainer.setLoadMoreHandler(this);
        loadMoreContainer.setNoMoreText("没有了哦~");
        ListView listView = (ListView) findViewById(R.id.detail_comment_lv);
        headerView = View.inflate(this, R.layout.comment_tab_adapter, null);
        commentCountView = (TextView) headerView.findViewById(R.id.comment_tab_reply);
        headerView.setVisibility(View.GONE);
        // Because isSelectable is false, taps on the header are not list item clicks. The header
        // stays hidden until showCommentInfo receives a comment.
        listView.addHeaderView(headerView, null, false);
        adapter = new CommentReplyAdapter(this);
        listView.setAdapter(adapter);

        emoticonsKeyBoard = (EmoticonsKeyBoard) findViewById(R.id.detail_comment_input);
        emoticonsKeyBoard.setOnEmoticonToggleListener(new BookDetailCommentEmoticonListener(this));
        emoticonsKeyBoard.getEditText().setOnFocusChangeListener(new BookDetailCommentFocusListener(this));
        emoticonsKeyBoard.getEmoticonButton().setOnTouchListener(new BookDetailCommentTouchListener(this));
        findViewById(R.id.detail_comment_send).setOnClickListener(this);
    }

    /**
     * 0 出错，1 显示内容，2 加载中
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
            default:
                break;
        }
    }

    /**
     * Static pass-through to showStatus, called by DetailStatusRetryListener for the offline case.
     */
    static void showErrorStatus(BookDetailCommentActivity activity, int state) {
        activity.showStatus(state);
    }

    void loadComments() {
        // The page field is read when the call is built, so callers must set page and isRefresh
        // before calling this.
        new SessionDialogHelper().buildRequest((BaseBeen) null).create(BookCommentDetailApi.class)
                .getCommentDetail(bookId, commentId, page).enqueue(new BookDetailCommentCallback(this));
    }

    /**
     * 评论本身：头像、昵称、内容、时间、点赞和回复数
     */
    void showCommentInfo(final CommentInfo info) {
        // A null comment leaves the header hidden, as it was at creation, and leaves the
        // reply-count text unchanged.
        if (info == null) {
            return;
        }
        headerView.setVisibility(View.VISIBLE);
        ImageView headImage = (ImageView) headerView.findViewById(R.id.comment_tab_head);
        // Shows the login icon while the avatar loads; dontAnimate skips Glide's fade-in.
        Glide.with(this).load(info.getUserHeadImage()).dontAnimate().placeholder(R.drawable.mine_login_icon).into(headImage);
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openUserSpace(BookDetailCommentActivity.this, info.getUserId(), info.isLoginUser(), 5);
            }
        });
        ((TextView) headerView.findViewById(R.id.comment_tab_name)).setText(info.getNickname());
        headerView.findViewById(R.id.comment_tab_author).setVisibility(info.isAuthor() ? View.VISIBLE : View.GONE);
        ((CommentTextView) headerView.findViewById(R.id.comment_tab_content)).setCommentText(info.getComment());
        ((TextView) headerView.findViewById(R.id.comment_tab_time)).setText(info.getSubmitDate());
        ImageView zanIcon = (ImageView) headerView.findViewById(R.id.comment_tab_zan);
        TextView zanCountText = (TextView) headerView.findViewById(R.id.comment_tab_zan_count);
        // The like count is kept in zanCount and drawn through AppUtil.formatCount.
        // CommentLikeClickListener is handed the icon, the comment and the count view.
        zanCount = info.getZanCount();
        zanIcon.setSelected(info.isZanStatus());
        zanCountText.setText(AppUtil.formatCount(zanCount));
        zanIcon.setOnClickListener(new CommentLikeClickListener(this, zanIcon, info, zanCountText));
        commentCount = info.getReplyCount();
        // For example, a reply count of 7 shows "小伙伴共评论7次".
        commentCountView.setText("小伙伴共评论" + commentCount + "次");
    }

    /**
     * 点赞（operate 1）或取消（0）；type 0 为评论，1 为回复
     */
    public void submitZan(String id, int type, int operate) {
        new SessionDialogHelper().buildRequest((BaseBeen) null).create(CommentApi.class)
                .likeComment(id, type, operate).enqueue(new BookDetailCommentSilentCallback(this));
    }

    /**
     * 回复前向服务器确认用户可以评论；action 为 "editview"（输入框）或 "facebtn"（表情按钮）
     */
    void checkCommentPermission(String action) {
        new SessionDialogHelper().buildRequest((BaseBeen) null).create(CommentApi.class).checkUser()
                .enqueue(new BookDetailCommentSendCallback(this, action));
    }

    private void sendReply() {
        String content = emoticonsKeyBoard.getEditText().getText().toString().trim();
        // The text is trimmed first, so whitespace-only input stops here with a toast.
        if (content.length() == 0) {
            AppUtil.showToast(getString(R.string.comment_detail_add_null), false);
            return;
        }
        new SessionDialogHelper().buildRequest((BaseBeen) null).create(CommentApi.class)
                .addOrReplyComment(bookId, content, 1, commentId).enqueue(new CommentReplyCallback(this));
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // isRefresh and page are set before loadComments is called, because the request reads page
        // at the moment it is built.
        page = 1;
        loadComments();
    }

    @Override
    public void onLoadMore(LoadMoreContainer container) {
        isRefresh = false;
        // For example, after the first page a load-more asks for page 2, and the next one asks for
        // page 3.
        page++;
        loadComments();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.detail_comment_back) {
            finish();
        } else if (id == R.id.detail_comment_send) {
            sendReply();
        }
    }
}
