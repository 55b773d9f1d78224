/*
 * Lists comment entries in a BookDetailCommentActivity and shows one empty-state row when there
 * are none. setComments replaces the entries, appendComments adds to the end and addComment puts a
 * single entry at the top, and each one refreshes afterward. Rows are typed by whether their
 * content matches the emoticon pattern. bindCommentView fills a tagged holder with the avatar,
 * name, author badge, like state and count, time and content. Avatar and like taps go to
 * CommentUserClickListener and CommentZanClickListener, which read this adapter's activity and
 * lastClickTime fields.
 */
package com.tallatix.android.view.listPage.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.json.result.CommentReplyInfo;
import com.tallatix.android.view.customControls.CommentTextView;
import com.tallatix.android.view.customControls.emoticon.EmoticonMatcher;
import com.tallatix.android.view.listPage.BookDetailCommentActivity;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class CommentReplyAdapter extends BaseAdapter {
    private List<CommentReplyInfo> comments = new ArrayList<CommentReplyInfo>();
    /**
     * Package-visible for the click listeners, which open screens and submit likes through it.
     */
    BookDetailCommentActivity activity;
    /**
     * When false, the divider under the final row is hidden.
     */
    private boolean showLastDivider = true;
    private ApplicationData appData = ApplicationData.instance;
    /**
     * Time of the last accepted like click, shared by every row so the debounce covers the whole
     * list.
     */
    long lastClickTime;

    public CommentReplyAdapter(BookDetailCommentActivity activity) {
        this.activity = activity;
    }

    public void setShowLastDivider(boolean show) {
        this.showLastDivider = show;
    }

    public void setComments(List<CommentReplyInfo> comments) {
        // A null list leaves the current entries in place but still refreshes.
        if (comments != null) {
            this.comments.clear();
            this.comments.addAll(comments);
        }
        notifyDataSetChanged();
    }

    public void appendComments(List<CommentReplyInfo> comments) {
        if (comments != null) {
            this.comments.addAll(comments);
        }
        notifyDataSetChanged();
    }

    public void addComment(CommentReplyInfo comment) {
        if (comment != null) {
            // Index 0 puts the new entry at the top of the list.
            this.comments.add(0, comment);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = comments.size();
        // With no entries the count is 1, so the list still has a row for the empty view.
        return count == 0 ? 1 : count;
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public CommentReplyInfo getComment(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is content matching the emoticon pattern; type 1 covers plain content and the
        // empty view.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must come first, because getComment would fail on an empty list while getCount still
        // reports one row.
        if (comments.size() == 0) {
            return 1;
        }
        Matcher m = EmoticonMatcher.getMatcher(getComment(position).getContent());
        if (m.find()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The empty view is inflated fresh each time and is never reused.
        return comments.size() == 0 ? createEmptyView() : bindCommentView(position, convertView, parent);
    }

    private View createEmptyView() {
        return LayoutInflater.from(appData).inflate(R.layout.book_detail_comment_empty_view, null);
    }

    public View bindCommentView(int position, View convertView, ViewGroup parent) {
        // The empty view carries no holder tag and cannot be reused here
        if (convertView != null && convertView.getTag() == null) {
            convertView = null;
        }
        CommentViewHolder holder;
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(appData).inflate(R.layout.comment_tab_adapter, null);
            holder.headImage = (ImageView) convertView.findViewById(R.id.comment_tab_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.comment_tab_name);
            holder.authorIcon = (ImageView) convertView.findViewById(R.id.comment_tab_author);
            holder.zanIcon = (ImageView) convertView.findViewById(R.id.comment_tab_zan);
            holder.zanCountText = (TextView) convertView.findViewById(R.id.comment_tab_zan_count);
            holder.contentView = (CommentTextView) convertView.findViewById(R.id.comment_tab_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.comment_tab_time);
            holder.replyText = (TextView) convertView.findViewById(R.id.comment_tab_reply);
            holder.divider = convertView.findViewById(R.id.comment_tab_divider);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        final CommentReplyInfo comment = comments.get(position);
        // The placeholder shows while the avatar loads, and dontAnimate skips Glide's transition.
        Glide.with(activity).load(comment.getUserHeadImage()).dontAnimate().placeholder(R.drawable.mine_login_icon).into(holder.headImage);
        // Listeners are rebuilt on every bind around this position's entry, so a recycled row
        // never acts on a previous comment.
        holder.headImage.setOnClickListener(new CommentUserClickListener(this, comment));
        holder.nameText.setText(comment.getNickname());
        if (comment.isAuthor()) {//作者
            holder.authorIcon.setVisibility(View.VISIBLE);
        } else {
            holder.authorIcon.setVisibility(View.GONE);
        }
        // The selected state mirrors the stored like flag, and CommentZanClickListener reads it
        // back to choose the toggle direction.
        if (comment.isZanStatus()) {
            holder.zanIcon.setSelected(true);
        } else {
            holder.zanIcon.setSelected(false);
        }
        holder.zanIcon.setOnClickListener(new CommentZanClickListener(this, holder, comment));
        holder.zanCountText.setText(comment.getZanCount() +"");
        holder.timeText.setText(comment.getSubmitDate());
        // The reply label is always hidden in this adapter.
        holder.replyText.setVisibility(View.GONE);
        holder.contentView.setCommentText(comment.getContent());
        // Example: with 5 entries and showLastDivider false, only position 4 hides its divider,
        // and INVISIBLE keeps the row height unchanged.
        if ((position == (getCount() - 1)) && !showLastDivider) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class CommentViewHolder {
        ImageView headImage;
        TextView nameText;
        ImageView authorIcon;
        ImageView zanIcon;
        TextView zanCountText;
        CommentTextView contentView;
        TextView timeText;
        TextView replyText;
        View divider;

        /**
         * Only the enclosing adapter creates holders, though the type itself is visible to
         * CommentZanClickListener.
         */
        private CommentViewHolder() {}
    }


}
