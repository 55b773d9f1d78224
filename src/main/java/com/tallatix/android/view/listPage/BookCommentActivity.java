/*
 * Runs the book-comment screen for one book: a two-page pager of comment fragments, tabs that
 * mirror the pager, a full-page status view and an emoticon input bar. A swipe or a tab click both
 * end in onPageSelected, which keeps tabIndex and the tab highlight in step. The fragments and the
 * input-bar listeners are handed this activity and call back into it, for example through
 * setBookInfo, dismissLoading, updateEmptyState and logClick. Posting takes two network steps:
 * logClick asks the server whether the user may comment, and the send button's sendComment then
 * submits the trimmed text.
 */
package com.tallatix.android.view.listPage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.CommentApi;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.result.BookCommData;
import com.tallatix.android.model.json.result.BookCommHeaderInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.emoticon.EmoticonsKeyBoard;
import com.tallatix.android.view.listPage.bookmark.BookCommentFragment;
import com.tallatix.android.view.listPage.comment.CommentFragmentPagerAdapter;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;

/**
 * 书评列表：最热、最新两个标签页，底部是发表评论的输入栏。
 * 从阅读页（entry 0）和书架（entry 1）进入，extras：bookId、entry、from。
 */
public class BookCommentActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private String bookId;
    int entry;
    int from;

    /** 当前标签：0 最热，1 最新 */
    int tabIndex = 0;
    /** 最热 */
    BookCommentFragment bookReviewPage;
    /** 最新 */
    BookCommentFragment commentsPage;
    private ViewPager viewPager;
    private TextView hotTab;
    private TextView latestTab;

    private TDStatusView statusView;
    private View contentView;

    /** 第一次请求还没回来，失败时整页显示出错 */
    public boolean firstRequest = true;
    public BookCommData bookCommData;
    BookCommHeaderInfo bookInfo;
    /** 评论权限（是否4级、是否绑定手机）随列表一起返回 */
    BookCommData user;

    EmoticonsKeyBoard inputBar;
    /** 已确认可以评论，表情按钮的触摸不再拦截 */
    boolean blockInput = false;
    /** 权限确认后打开键盘 */
    boolean pendingPost = true;
    /** 权限确认前输入框不接受焦点 */
    boolean skipFocusHide = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_comment);
        // bookId is passed unchanged to both fragments and to the post request.
        bookId = getIntent().getStringExtra("bookId");
        entry = getIntent().getIntExtra("entry", 0);
        from = getIntent().getIntExtra("from", 0);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.book_comment_back).setOnClickListener(this);
        hotTab = (TextView) findViewById(R.id.book_comment_tab_hot);
        latestTab = (TextView) findViewById(R.id.book_comment_tab_new);
        hotTab.setOnClickListener(this);
        latestTab.setOnClickListener(this);
        contentView = findViewById(R.id.book_comment_pager);
        statusView = (TDStatusView) findViewById(R.id.book_comment_status);
        statusView.setOnButtonClickListener(new StatusRetryListener(this));

        // Both pages get the same bookId and differ only in the second argument. Their order in
        // the list must match tabIndex, where 0 is hottest and 1 is latest.
        bookReviewPage = BookCommentFragment.newInstance(bookId, 0);
        commentsPage = BookCommentFragment.newInstance(bookId, 1);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(bookReviewPage);
        fragments.add(commentsPage);
        viewPager = (ViewPager) findViewById(R.id.book_comment_pager);
        viewPager.setAdapter(new CommentFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(this);
        // Highlights the tab for the starting tabIndex of 0 before any page change has been
        // reported.
        updateTabs();

        inputBar = (EmoticonsKeyBoard) findViewById(R.id.book_comment_input);
        inputBar.setOnEmoticonToggleListener(new EmoticonPanelListener(this));
        // Each input-bar listener is handed this same activity, so all of them work against one
        // shared set of instance fields.
        inputBar.getEditText().setOnFocusChangeListener(new CommentFocusListener(this));
        inputBar.getEmoticonButton().setOnTouchListener(new CommentTouchListener(this));
        findViewById(R.id.book_comment_send).setOnClickListener(this);
        // The screen starts in the loading state. Only state 1 hides the status view again, either
        // through dismissLoading or by a direct call.
        setViewState(2);
    }

    public String getBookId() {
        return bookId;
    }

    /**
     * 整页状态：0 出错，1 显示内容，2 加载中
     */
    public void setViewState(int state) {
        switch (state) {
            case 0:
                contentView.setVisibility(View.GONE);
                // The error state hides the pager completely. The loading state leaves the pager's
                // visibility as it is and only shows the status view.
                statusView.setVisibility(View.VISIBLE);
                statusView.setState(TDStatusView.STATE_ERROR);
                break;
            case 1:
                statusView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                break;
            case 2:
                statusView.setVisibility(View.VISIBLE);
                statusView.setState(TDStatusView.STATE_LOADING);
                break;
            default:
                break;
        }
    }

    public void dismissLoading() {
        // Does nothing while firstRequest is still true, so the loading view stays up until that
        // flag is cleared. After that, the first call made while the status view is showing
        // switches the page to content.
        if (!firstRequest && statusView.getVisibility() == View.VISIBLE) {
            setViewState(1);
        }
    }

    /**
     * 书评列表返回的书籍信息；评论权限也随这次返回更新
     */
    public void setBookInfo(BookCommHeaderInfo info) {
        bookInfo = info;
        user = bookCommData;
    }

    /**
     * 最热没有评论（1）时转到最新
     */
    public void updateEmptyState(int state) {
        // The page moves only when the user is still on the hot tab, so an empty hot list never
        // pulls the user away from the latest tab. onPageSelected then sets tabIndex to 1.
        if (state == 1 && tabIndex == 0) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * 空页面的“写评论”：让输入栏取得焦点，先检查评论权限
     */
    public void startWriteComment() {
        TrackingEvents.trackEvent("BookReview_addComment");
        // Focus goes to the focus listener installed in initViews; no request is sent from here.
        inputBar.getEditText().requestFocus();
    }

    /**
     * 发表评论前向服务器确认用户可以评论；source 为 "editview"（输入框）或 "facebtn"（表情按钮）
     */
    void logClick(String source) {
        // The source string is passed to CommentSubmitCallback unchanged, so the reply can be
        // handled according to whether the input box or the emoticon button started it.
        new SessionDialogHelper().buildRequest((BaseBeen) null).create(CommentApi.class).checkUser()
                .enqueue(new CommentSubmitCallback(this, source));
    }

    private void sendComment() {
        // The text is trimmed before the check, so input made only of spaces counts as empty and
        // shows the toast without any request.
        String content = inputBar.getEditText().getText().toString().trim();
        if (content.length() == 0) {
            AppUtil.showToast(getString(R.string.comment_detail_add_null), false);
            return;
        }
        TrackingEvents.trackEvent("BookReview_addComment_submit");
        // The 0 and null here contrast with the 1 and comment id sent on the detail screen, so
        // this posts a new comment rather than a reply. BookCommentSendCallback handles the
        // result.
        new SessionDialogHelper().buildRequest((BaseBeen) null).create(CommentApi.class)
                .addOrReplyComment(bookId, content, 0, null).enqueue(new BookCommentSendCallback(this));
    }

    private void updateTabs() {
        hotTab.setSelected(tabIndex == 0);
        latestTab.setSelected(tabIndex == 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.book_comment_back) {
            finish();
        } else if (id == R.id.book_comment_tab_hot) {
            // A tab click only moves the pager; tabIndex and the highlight change later, in
            // onPageSelected.
            viewPager.setCurrentItem(0);
        } else if (id == R.id.book_comment_tab_new) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.book_comment_send) {
            sendComment();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        tabIndex = position;
        updateTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
