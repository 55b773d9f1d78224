/*
 * Shows a user's book comments as a vertical stack of inflated rows inside a LinearLayout, or a
 * placeholder text when there are none. After onCreateView has found the layout and empty view,
 * setComments stores the list and rebuilds the rows. bindComment fills each row, and
 * CommentClickListener sends taps to the book page. The mode chooses whether the empty text speaks
 * to the viewer or about another user.
 */
package com.tallatix.android.view.account.space;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.result.CommentMyInfo;
import com.tallatix.android.view.TrackedFragment;
import com.tallatix.android.view.customControls.CommentTextView;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

public class CommentListFragment extends TrackedFragment {
    /**
     * Values accepted by setMode; only SELF_MODE changes the empty-state wording.
     */
    public static final int SELF_MODE = 0x1;
    public static final int OTHER_MODE = 0x2;

    /**
     * Shared static instance: getInstance always hands back the same object, so mode and comments
     * set through it persist between uses.
     */
    public static CommentListFragment instance;

    Context context;
    LinearLayout commentLayout;
    TextView emptyView;

    /**
     * The default 0 matches neither mode, so the empty text uses the other-user wording until
     * setMode is called.
     */
    int mode = 0;

    List<CommentMyInfo> comments = new ArrayList<>();

    public static CommentListFragment getInstance() {
        if (instance == null) {
            instance = new CommentListFragment();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the fragment manager attaches the returned root itself.
        View rootView = inflater.inflate(R.layout.user_space_book_comment_fragment, null);
        context = getActivity();
        commentLayout = (LinearLayout) rootView.findViewById(R.id.book_comment_layout);
        emptyView = (TextView) rootView.findViewById(R.id.space_no_data);
        return rootView;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Must run after onCreateView, because refreshComments writes to commentLayout and emptyView,
     * which are null before then.
     */
    public void setComments(List<CommentMyInfo> comments) {
        this.comments = comments;
        refreshComments();
    }

    private void refreshComments() {
        if (AppUtil.isEmpty(comments)) {
            showEmptyView();
        } else {
            // Old rows are removed first, so calling setComments again replaces the list instead
            // of appending to it.
            commentLayout.removeAllViews();
            for (CommentMyInfo comment: comments) {
                // Each comment gets a freshly inflated row; no views are reused.
                View commentView = View.inflate(context, R.layout.my_space_book_comment, null);
                bindComment(commentView, comment);
                commentView.setOnClickListener(new CommentClickListener(this, comment));
                commentLayout.addView(commentView);
            }
        }
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        // Only SELF_MODE gets the first-person message; OTHER_MODE and the unset mode 0 both get
        // the other-user wording.
        if (mode == CommentListFragment.SELF_MODE) {
            emptyView.setText("你还没有发表过评论哦");
        } else {
            emptyView.setText("Ta还没有发表过评论哦");
        }
    }

    /**
     * Looks up every row view by id on each call and fills it from one comment.
     */
    private void bindComment(View commentView, CommentMyInfo comment) {
        CommentTextView commentContent = (CommentTextView) commentView.findViewById(R.id.comment_my_content);
        ImageView bookImage = (ImageView) commentView.findViewById(R.id.comment_my_bookinfo_cover);
        TextView bookName = (TextView) commentView.findViewById(R.id.comment_my_bookinfo_name);
        TextView bookAuthor = (TextView) commentView.findViewById(R.id.comment_my_bookinfo_author_name);
        TextView bookTabFirst = (TextView) commentView.findViewById(R.id.comment_my_bookinfo_tag_frist);
        TextView bookTabSecond = (TextView) commentView.findViewById(R.id.comment_my_bookinfo_tag_second);
        TextView bookWords = (TextView) commentView.findViewById(R.id.comment_my_bookinfo_count);
        TextView commentTime = (TextView) commentView.findViewById(R.id.comment_my_time);
        TextView commentZanCount = (TextView) commentView.findViewById(R.id.comment_my_zan_count);
        TextView commentReplyCount = (TextView) commentView.findViewById(R.id.comment_my_reply);

        commentContent.setCommentText(comment.getComment());
        // The default cover shows while the image loads.
        com.bumptech.glide.Glide.with(context).load(comment.getCoverImage()).placeholder(R.drawable.default_book_cover).into(bookImage);
        bookName.setText(comment.getBookTitle());
        bookAuthor.setText(comment.getAuthor());
        commentTime.setText(comment.getSubmitDate());
        // The like count goes through AppUtil.formatCount, while the reply count is appended as
        // is.
        commentZanCount.setText("赞" + AppUtil.formatCount(comment.getZanCount()));
        commentReplyCount.setText("回复" + comment.getReplyCount());

        // tags
        if (comment.getTags() != null && comment.getTags().size() >= 2) {
            // With two or more tags, only the first two are shown and any further tags are
            // ignored.
            bookTabFirst.setVisibility(View.VISIBLE);
            bookTabSecond.setVisibility(View.VISIBLE);
            bookTabFirst.setText(comment.getTags().get(0).getName());
            bookTabSecond.setText(comment.getTags().get(1).getName());
        } else if (comment.getTags() != null && comment.getTags().size() >= 1) {
            // Exactly one tag: the first tag slot shows it and the second slot is removed from
            // layout.
            bookTabFirst.setVisibility(View.VISIBLE);
            bookTabFirst.setText(comment.getTags().get(0).getName());
            bookTabSecond.setVisibility(View.GONE);
        } else {
            // A null or empty tag list hides both tag slots.
            bookTabFirst.setVisibility(View.GONE);
            bookTabSecond.setVisibility(View.GONE);
        }

        // word count
        if (TextUtils.isEmpty(comment.getNumOfChars())) {
            // TextUtils.isEmpty treats null and "" alike, so either hides the word count.
            bookWords.setVisibility(View.GONE);
        } else {
            bookWords.setVisibility(View.VISIBLE);
            bookWords.setText(comment.getNumOfChars());
        }
    }

}
