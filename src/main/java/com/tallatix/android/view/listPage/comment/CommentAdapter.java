/*
 * Backs a list of book comments for an Activity. setComments and appendComments fill the rows, and
 * getView binds each CommentInfo to a recycled row: avatar, name, author badge, like icon and
 * count, styled text, time and reply count. Each bind attaches a UserProfileClickListener and a
 * LikeClickListener that capture that row's comment. The like listener reads and writes the shared
 * lastClickTime, then calls sendZanRequest back on this adapter.
 */
package com.tallatix.android.view.listPage.comment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.CommentApi;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.result.CommentInfo;
import com.tallatix.android.view.customControls.CommentTextView;
import com.tallatix.android.view.customControls.emoticon.EmoticonMatcher;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 书评
 */
public class CommentAdapter extends BaseAdapter {
    Activity activity;
    private List<CommentInfo> comments = new ArrayList<>();
    private boolean showDivider = true;
    /**
     * Stays -1 until setSourceType is called, and is passed to AppNavigator by
     * UserProfileClickListener.
     */
    int sourceType = -1;
    String bookId;
    private ApplicationData appData = ApplicationData.instance;
    /**
     * Time of the last accepted like tap, shared by every row, so a second tap within 300 ms on
     * any row is ignored.
     */
    long lastClickTime;

    public CommentAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null list keeps the current rows but still redraws; any non-null list, even an empty one,
     * replaces them all.
     */
    public void setComments(List<CommentInfo> comments) {
        if (comments != null) {
            this.comments.clear();
            this.comments.addAll(comments);
        }
        notifyDataSetChanged();
    }

    public void setShowDivider(boolean on) {
        this.showDivider = on;
    }

    /**
     * Adds rows after the existing ones, without filtering out duplicates.
     */
    public void appendComments(List<CommentInfo> list) {
        if (list != null) {
            this.comments.addAll(list);
        }

        this.notifyDataSetChanged();
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Returns the adapter's own list rather than a copy, so a caller that edits it must call
     * notifyDataSetChanged itself.
     */
    public List<CommentInfo> getComments() {
        return this.comments;
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public int getCount() {
        return this.comments.size();
    }

    public CommentInfo getComment(int position) {
        return this.comments.get(position);
    }

    /**
     * Ids are just positions, so they shift when rows are inserted before them.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 1 is text with no emoticon match and type 0 is everything else, so the list recycles
     * rows only between comments of the same kind; both types inflate the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        CommentInfo comment = getComment(position);
        if (!EmoticonMatcher.getMatcher(comment.getComment()).find()) {
            return 1;
        }
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // Child views are looked up only for a new row; a recycled row brings its holder back
        // through the tag.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(appData).inflate(R.layout.comment_tab_adapter, null);
            holder.headImage = (ImageView) convertView.findViewById(R.id.comment_tab_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.comment_tab_name);
            holder.authorBadge = (ImageView) convertView.findViewById(R.id.comment_tab_author);
            holder.zanIcon = (ImageView) convertView.findViewById(R.id.comment_tab_zan);
            holder.zanCountView = (TextView) convertView.findViewById(R.id.comment_tab_zan_count);
            holder.contentView = (CommentTextView) convertView.findViewById(R.id.comment_tab_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.comment_tab_time);
            holder.replyView = (TextView) convertView.findViewById(R.id.comment_tab_reply);
            holder.dividerView = convertView.findViewById(R.id.comment_tab_divider);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        final CommentInfo comment = this.comments.get(position);
        com.bumptech.glide.Glide.with(this.activity).load(comment.getUserHeadImage()).dontAnimate().placeholder(R.drawable.mine_login_icon).into(holder.headImage);
        holder.nameView.setText(comment.getNickname());
        // Both branches are needed because a recycled row may still show the badge or like state
        // of the comment it held before.
        if (comment.isAuthor()) {
            holder.authorBadge.setVisibility(View.VISIBLE);
        } else {
            holder.authorBadge.setVisibility(View.GONE);
        }
        // LikeClickListener later reads this selected state to decide between liking and unliking.
        if (comment.isZanStatus()) {
            holder.zanIcon.setSelected(true);
        } else {
            holder.zanIcon.setSelected(false);
        }
        // New listeners are made on every bind so a recycled row acts on its current comment.
        holder.headImage.setOnClickListener(new UserProfileClickListener(this, comment));
        holder.zanIcon.setOnClickListener(new LikeClickListener(this, holder, comment));
        holder.zanCountView.setText(AppUtil.formatCount(comment.getZanCount()));
        holder.timeView.setText(comment.getSubmitDate());
        holder.replyView.setText("回复" + comment.getReplyCount());
        String commentString = comment.getComment();
        // style bits for the comment text: 2 = top, 4 = highlight, 8 = tip
        int typeFlag = 0;
        // Example: a pinned tip comment gets 2 | 8 = 10, and being a tip also selects the overload
        // that takes getTipTadou().
        if (comment.isTop()) {
            typeFlag |= 2;
        }
        if (comment.isHighLight()) {
            typeFlag |= 4;
        }
        if (comment.isTip()) {
            typeFlag |= 8;
        }
        if (comment.isTip()) {
            holder.contentView.setCommentText(commentString, typeFlag, comment.getTipTadou());
        } else {
            holder.contentView.setCommentText(commentString, typeFlag);
        }
        // Only the last row can lose its divider, and only after setShowDivider(false); INVISIBLE
        // keeps the row height. Every other row is reset to VISIBLE in case it was recycled from a
        // last row.
        if (position == getCount() - 1 && !showDivider) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Builds a CommentApi call through SessionDialogHelper and enqueues it, so this returns at
     * once and the reply reaches LikeRequestCallback later. The caller updates the local like
     * state itself.
     */
    final void sendZanRequest(String commentId, final int status, int operation) {
        new SessionDialogHelper().buildRequest((BaseBeen) null).create(CommentApi.class).likeComment(commentId, status, operation)
                .enqueue(new LikeRequestCallback(this));
    }

    /**
     * Row view references kept in the row's tag so getView skips findViewById for recycled rows.
     */
    class CommentViewHolder {
        ImageView headImage;
        TextView nameView;
        ImageView authorBadge;
        TextView zanCountView;
        ImageView zanIcon;
        CommentTextView contentView;
        TextView timeView;
        TextView replyView;
        View dividerView;

        private CommentViewHolder() {}
    }
}
