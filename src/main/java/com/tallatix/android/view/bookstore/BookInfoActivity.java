/*
 * Builds a book's detail page. onCreate looks up every view and sends most clicks to onClick, the
 * rest to listener classes constructed with the activity. It gives InfoScrollView and CommentBar a
 * back-reference, registers with EventBus, and calls loadBookInfo, which enqueues
 * getBookInfo(bookId) with a BookInfoCallback. bindBookInfo fills the text, cover, tags,
 * recommended and related books and comment preview from a BookInfoResult, then calls refreshView
 * for the shelf button. Scrolling flows from InfoScrollView to onScrolled, which messages
 * BookInfoHandler; vote changes arrive through onEventMainThread. sendComment checks the text and
 * enqueues checkUser, CommentBar.onCommentFailed posts the text, and onCommentSuccess reloads the
 * page.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.BookInfoApi;
import com.tallatix.android.common.network.api.CommentApi;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.result.BookAboutList;
import com.tallatix.android.model.json.result.BookInfoForDetail;
import com.tallatix.android.model.json.result.BookInfoResult;
import com.tallatix.android.model.json.result.BookRecommendList;
import com.tallatix.android.model.json.result.CommentInfo;
import com.tallatix.android.model.json.result.LabelResultInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.android.view.browser.UrlSchemeHandler;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.TagListView;
import com.tallatix.android.view.customControls.emoticon.EmoticonsKeyBoard;
import com.tallatix.android.view.listPage.comment.CommentAdapter;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍详情页：封面、书名、作者、简介、标签、章节信息、推荐书籍、评论预览；
 * 加入书架、开始阅读、投推荐票，评论输入栏。启动时带 bookId。
 */
public class BookInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "bookId" extra; used for every request, the shelf checks, the reading link and
     * the pictures page.
     */
    String bookId;
    /**
     * While null, onResume skips refreshView, onScrolled ignores scrolling, and the vote and
     * intro-expand clicks do nothing.
     */
    BookInfoForDetail bookInfo;
    /**
     * Holds the vote count that onEventMainThread adds to; events are ignored while it is null.
     */
    BookInfoResult bookInfoResult;
    View titleBar;
    TextView titleText;
    TDStatusView statusView;
    View loadingView;
    View coverView;
    TextView introText;
    View introExpandView;
    View introExpandButton;
    /**
     * Shown when the intro is collapsed; if it is null, collapsing shows the full intro instead.
     */
    String trimmedIntro;
    View commentSection;
    InfoScrollView scrollView;
    View tagHintView;
    CommentBar commentView;

    private TextView bookNameView;
    private TextView authorView;
    private TextView infoView;
    private TextView chapterView;
    private TextView addShelfView;
    private TextView votesView;
    private TagListView tagListView;
    private LinearLayout recommendLayout;
    private LinearLayout aboutLayout;
    private LinearLayout commentListLayout;
    private TextView commentEmptyView;
    private View moreCategoryView;
    private View moreBooksView;
    private CommentAdapter commentAdapter;
    /**
     * Its pending messages are removed in onDestroy so none reach a finished activity.
     */
    private final BookInfoHandler handler = new BookInfoHandler(this);
    /**
     * The last state sent to the handler, so messages go out only when scrolling crosses the
     * cover's edge.
     */
    private boolean titleShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_info);
        bookId = getIntent().getStringExtra("bookId");
        titleBar = findViewById(R.id.book_info_title_bar);
        titleText = (TextView) findViewById(R.id.book_info_title_text);
        statusView = (TDStatusView) findViewById(R.id.book_info_status);
        loadingView = findViewById(R.id.book_info_loading);
        coverView = findViewById(R.id.book_info_cover);
        bookNameView = (TextView) findViewById(R.id.book_info_name);
        authorView = (TextView) findViewById(R.id.book_info_author);
        infoView = (TextView) findViewById(R.id.book_info_meta);
        chapterView = (TextView) findViewById(R.id.book_info_chapters);
        introText = (TextView) findViewById(R.id.book_info_intro);
        introExpandView = findViewById(R.id.book_info_intro_expand);
        introExpandButton = findViewById(R.id.book_info_intro_expand_btn);
        tagListView = (TagListView) findViewById(R.id.book_info_tags);
        tagHintView = findViewById(R.id.book_info_tag_hint);
        addShelfView = (TextView) findViewById(R.id.book_info_add);
        votesView = (TextView) findViewById(R.id.book_info_vote);
        recommendLayout = (LinearLayout) findViewById(R.id.book_info_recommend);
        aboutLayout = (LinearLayout) findViewById(R.id.book_info_about);
        moreCategoryView = findViewById(R.id.book_info_more_category);
        moreBooksView = findViewById(R.id.book_info_more_books);
        commentSection = findViewById(R.id.book_info_comment_section);
        commentListLayout = (LinearLayout) findViewById(R.id.book_info_comment_list);
        commentEmptyView = (TextView) findViewById(R.id.book_info_comment_empty);
        scrollView = (InfoScrollView) findViewById(R.id.book_info_scroll);
        commentView = (CommentBar) findViewById(R.id.book_info_comment_bar);

        findViewById(R.id.book_info_back).setOnClickListener(this);
        findViewById(R.id.book_info_read).setOnClickListener(this);
        findViewById(R.id.book_info_write_comment).setOnClickListener(this);
        addShelfView.setOnClickListener(this);
        votesView.setOnClickListener(this);
        findViewById(R.id.book_info_picture).setOnClickListener(this);
        introExpandButton.setOnClickListener(this);
        moreCategoryView.setOnClickListener(new MoreCategoryClickListener(this));
        moreBooksView.setOnClickListener(new MoreBooksClickListener(this));
        tagListView.setOnTagClickListener(new TagClickListener(this));
        statusView.setOnButtonClickListener(new NetworkStatusListener(this));
        commentView.setOnEmoticonToggleListener(new EmoticonToggleListener(this));
        // The scroll view and the send button skip their calls into the activity while these
        // references are null.
        commentView.activity = this;
        scrollView.activity = this;
        commentAdapter = new CommentAdapter(this);
        // The comment rows live in a plain LinearLayout, not an AdapterView, so adapter changes
        // would not redraw them; each existing child is handed back to getView as its convertView.
        // The loop stops at the smaller of the two counts, so a comment added to the adapter gets
        // no new row here.
        commentAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // 点赞后评论变了：像列表那样用已有的行重新绑定，心和赞数跟着变
                for (int i = 0; i < commentListLayout.getChildCount() && i < commentAdapter.getCount(); i++)
                    commentAdapter.getView(i, commentListLayout.getChildAt(i), commentListLayout);
            }
        });
        // Needed for the @Subscribe method to receive events; undone in onDestroy.
        EventBus.getDefault().register(this);
        loadBookInfo();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // A null token removes every pending callback and message.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the shelf state each time the page returns to the front, once details exist.
        if (bookInfo != null) {
            refreshView();
        }
    }

    private void loadBookInfo() {
        // Used for the first load, for retries and for the reload after a comment, so each one
        // shows the loading views again.
        statusView.setVisibility(View.VISIBLE);
        statusView.setState(TDStatusView.STATE_LOADING);
        loadingView.setVisibility(View.VISIBLE);
        new SessionDialogHelper().buildRequest((BaseBeen) null).create(BookInfoApi.class)
                .getBookInfo(bookId).enqueue(new BookInfoCallback(this));
    }

    /**
     * 出错页点重试
     */
    void retryLoadBookInfo() {
        loadBookInfo();
    }

    /**
     * 书架状态变了（加入书架之后）时刷新按钮
     */
    void refreshView() {
        // Once the book is on the shelf the button is disabled, so the add branch in onClick is
        // only reachable while it is not.
        if (BookshelfManager.getInstance().hasBook(bookId)) {
            addShelfView.setText(R.string.book_info_in_shelf);
            addShelfView.setEnabled(false);
        } else {
            addShelfView.setText(R.string.book_info_add_shelf);
            addShelfView.setEnabled(true);
        }
    }

    /**
     * 把书籍详情填到页面上
     */
    static void bindBookInfo(BookInfoActivity activity, BookInfoResult result) {
        // getBookInfo() must not return null; each optional piece below is skipped when empty.
        // With category "Fantasy", a serial book and "120000" characters, the meta line reads
        // "Fantasy · 连载中 · 120000字"; without a category it begins at the status.
        BookInfoForDetail info = result.getBookInfo();
        activity.loadingView.setVisibility(View.GONE);
        activity.titleText.setText("");
        activity.bookNameView.setText(info.getTitle());
        activity.authorView.setText(info.getAuthors());
        StringBuilder meta = new StringBuilder();
        if (!TextUtils.isEmpty(info.getCategoryName()))
            meta.append(info.getCategoryName()).append(" · ");
        meta.append(info.isSerial() ? "连载中" : "已完结");
        if (!TextUtils.isEmpty(info.getNumOfChars()))
            meta.append(" · ").append(info.getNumOfChars()).append("字");
        activity.infoView.setText(meta.toString());
        // With 30 parts and no update date the line is "共30章"; with neither value it is empty.
        StringBuilder chapters = new StringBuilder();
        if (!TextUtils.isEmpty(info.getBookPartsCount()))
            chapters.append("共").append(info.getBookPartsCount()).append("章");
        if (!TextUtils.isEmpty(info.getNewPartUpdateDate()))
            chapters.append("  更新于 ").append(info.getNewPartUpdateDate());
        activity.chapterView.setText(chapters.toString());
        activity.introText.setText(info.getIntro());
        // Posted rather than run here, so it executes on the UI thread after bindBookInfo has
        // returned.
        activity.introText.post(new IntroTrimRunnable(activity));
        // With an empty count, the vote text keeps whatever it showed before.
        if (!TextUtils.isEmpty(result.getVotesCount()))
            activity.votesView.setText(activity.getString(R.string.book_info_votes, result.getVotesCount()));
        // The cover is requested only for a non-empty URL; the placeholder shows while it loads,
        // and the image goes to BookCoverTarget.
        if (!TextUtils.isEmpty(info.getCoverImage())) {
            ((com.bumptech.glide.GenericRequestBuilder) Glide.with(activity).load(info.getCoverImage())
                    .placeholder(R.drawable.bookinfo_cover_def)).into(new BookCoverTarget(activity));
        }

        // Each label becomes a TIP tag carrying its name, id and URL; with no labels the list is
        // empty and the tag hint is hidden.
        List<TagListView.Tag> tags = new ArrayList<TagListView.Tag>();
        if (result.getTagList() != null) {
            for (LabelResultInfo label : result.getTagList()) {
                TagListView.Tag tag = new TagListView.Tag(label.getName(), TagListView.Tag.TIP, label.getId());
                tag.setTagUrl(label.getTagUrl());
                tags.add(tag);
            }
        }
        activity.tagListView.setTags(tags);
        activity.tagHintView.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);

        // Each binder clears its container first, so a reload replaces rows instead of adding to
        // them.
        activity.bindRecommendBooks(result.getBookList());
        activity.bindAboutBooks(result.getRelatedBooksList());
        activity.moreCategoryView.setVisibility(TextUtils.isEmpty(result.getMoreCategory()) ? View.GONE : View.VISIBLE);
        activity.moreBooksView.setVisibility(TextUtils.isEmpty(result.getMoreBooksList()) ? View.GONE : View.VISIBLE);
        activity.bindComments(result);
        activity.refreshView();
    }

    private void bindRecommendBooks(List<BookRecommendList> books) {
        recommendLayout.removeAllViews();
        if (books == null)
            return;
        // One listener serves every row, and each row's tag holds its index into books; a blank
        // title falls back to the book id.
        RecommendBookClickListener listener = new RecommendBookClickListener(this, books);
        for (int i = 0; i < books.size(); i++) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_book_info_link, recommendLayout, false);
            item.setText(TextUtils.isEmpty(books.get(i).getTitle()) ? books.get(i).getBookId() : books.get(i).getTitle());
            item.setTag(Integer.valueOf(i));
            item.setOnClickListener(listener);
            recommendLayout.addView(item);
        }
    }

    private void bindAboutBooks(List<BookAboutList> books) {
        aboutLayout.removeAllViews();
        if (books == null)
            return;
        AboutBookClickListener listener = new AboutBookClickListener(this, books);
        for (int i = 0; i < books.size(); i++) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_book_info_link, aboutLayout, false);
            // Related rows display the detail URL as their text.
            item.setText(books.get(i).getDetailUrl());
            item.setTag(Integer.valueOf(i));
            item.setOnClickListener(listener);
            aboutLayout.addView(item);
        }
    }

    private void bindComments(final BookInfoResult result) {
        commentListLayout.removeAllViews();
        // A missing comments object, a missing list or an empty list all show the empty view and
        // leave the adapter unchanged.
        List<CommentInfo> comments = result.getCommentsObject() == null ? null : result.getCommentsObject().getCommentList();
        if (comments == null || comments.isEmpty()) {
            commentEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        commentEmptyView.setVisibility(View.GONE);
        commentAdapter.setComments(comments);
        final CommentItemClickListener listener = new CommentItemClickListener(this, result);
        for (int i = 0; i < commentAdapter.getCount(); i++) {
            // A null convertView makes a fresh row for each comment. A click is forwarded as
            // onItemClick with a null parent and the position used as both position and id.
            final View row = commentAdapter.getView(i, null, commentListLayout);
            final int position = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(null, row, position, position);
                }
            });
            commentListLayout.addView(row);
        }
    }

    /**
     * 滚动时标题栏变色、显示书名
     */
    void onScrolled(int y) {
        // With the cover's bottom at 600, scrolling to y = 650 shows the title and scrolling back
        // to 500 hides it. Each change sends one message of 1 or 2 and one of 3 or 4; before
        // details exist nothing is sent and titleShown stays as it was.
        boolean show = y > coverView.getBottom();
        if (show != titleShown && bookInfo != null) {
            titleShown = show;
            handler.sendEmptyMessage(show ? 1 : 2);
            handler.sendEmptyMessage(show ? 3 : 4);
        }
    }

    /**
     * 推荐票投出后更新票数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        // Only messages with this id are handled. The message object is added to the current
        // count, so "10" plus 2 shows "12"; a non-numeric count or object throws
        // NumberFormatException, which is caught and leaves the count unchanged.
        if (message.getId() == 77825 && bookInfoResult != null) {
            try {
                int votes = Integer.parseInt(bookInfoResult.getVotesCount()) + Integer.parseInt(String.valueOf(message.getObj()));
                bookInfoResult.setVotesCount(String.valueOf(votes));
                votesView.setText(getString(R.string.book_info_votes, bookInfoResult.getVotesCount()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 评论输入栏点发表：先检查用户能否评论
     */
    void sendComment() {
        // Text that is blank after trimming shows a toast and sends nothing.
        if (TextUtils.isEmpty(commentView.getEditText().getText().toString().trim())) {
            AppUtil.showToast(R.string.book_info_comment_empty, false);
            return;
        }
        new SessionDialogHelper().buildRequest((BaseBeen) null).create(CommentApi.class)
                .checkUser().enqueue(new CommentResponseCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_info_back:
                finish();
                break;
            case R.id.book_info_read:
                // Reading is opened through the URL scheme handler with a "tadu:readbook/" link
                // for this book.
                UrlSchemeHandler.handleUrl(this, "tadu:readbook/" + bookId, null);
                break;
            case R.id.book_info_add:
                // Checked again here, so a click never adds a book the shelf already holds.
                if (!BookshelfManager.getInstance().hasBook(bookId)) {
                    new com.tallatix.android.common.task.AccountManager().addBookToShelf(this, bookId, true, false,
                            new BookInfoRefreshCallback(this));
                }
                break;
            case R.id.book_info_vote:
                // Ignored until details exist, since the dialog needs the title.
                if (bookInfo != null)
                    AppNavigator.showRechargeDialog(this, bookInfo.getTitle(), bookId, 1);
                break;
            case R.id.book_info_picture:
                TrackingEvents.trackEvent(TrackingEvents.BOOKDETAILS_PICICON);
                // Passes the same "bookId" extra that AllChapterPictureActivity reads.
                startActivity(new Intent(this, AllChapterPictureActivity.class).putExtra("bookId", bookId));
                break;
            case R.id.book_info_write_comment:
                commentView.openKeyboard();
                // Posted so the scroll runs after openKeyboard's changes have been handled on the
                // UI thread.
                scrollView.post(new ScrollToCommentRunnable(this));
                break;
            case R.id.book_info_intro_expand_btn:
                if (bookInfo != null) {
                    // A limit of two lines marks the collapsed state. A collapsed intro expands to
                    // the full text with no line limit; otherwise it collapses to two lines of
                    // trimmedIntro, or of the full intro if that is null.
                    if (introText.getMaxLines() == 2) {
                        introText.setText(bookInfo.getIntro());
                        introText.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        introText.setText(trimmedIntro == null ? bookInfo.getIntro() : trimmedIntro);
                        introText.setMaxLines(2);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 详情页的滚动区：能滚到指定位置，滚动时通知页面改标题栏
     */
    public static class InfoScrollView extends ScrollView {
        /**
         * Set by the activity in onCreate; while null, scroll changes are not forwarded.
         */
        BookInfoActivity activity;

        public InfoScrollView(Context context) {
            super(context);
        }

        public InfoScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        void scrollToY(int y) {
            smoothScrollTo(0, y);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            // t is the new vertical scroll offset.
            if (activity != null)
                activity.onScrolled(t);
        }
    }

    /**
     * 评论输入栏：表情键盘加一个发表按钮
     */
    public static class CommentBar extends EmoticonsKeyBoard {
        BookInfoActivity activity;
        private String content;

        public CommentBar(Context context) {
            this(context, null);
        }

        public CommentBar(Context context, AttributeSet attrs) {
            super(context, attrs);
            // The send button is made in code and inserted as the second child of the keyboard
            // view.
            TextView send = new TextView(context);
            send.setId(R.id.book_info_comment_send);
            send.setText(R.string.book_info_comment_send);
            send.setPadding(24, 12, 24, 12);
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null)
                        activity.sendComment();
                }
            });
            addView(send, 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * 检查通过（服务器没有要求绑定手机或升级），发表评论
         */
        void onCommentFailed() {
            // The text is read at the moment of posting and kept in content; the request goes to
            // addOrReplyComment for the activity's book with a CommentSubmitCallback.
            content = getEditText().getText().toString();
            new SessionDialogHelper().buildRequest((BaseBeen) null).create(CommentApi.class)
                    .addOrReplyComment(activity.bookId, content, 0, "").enqueue(new CommentSubmitCallback(activity));
        }

        /**
         * 发表成功：收起键盘，重新载入评论预览
         */
        void onCommentSuccess() {
            // The keyboard is reset before the whole page is reloaded, which also rebuilds the
            // comment preview.
            resetKeyboard();
            activity.loadBookInfo();
        }
    }
}
