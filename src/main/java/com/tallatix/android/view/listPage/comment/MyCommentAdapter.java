/*
 * Backs a list of comments, each shown together with the book it was written on. setComments and
 * appendComments fill the rows, and getView binds a CommentMyInfo to a recycled row. The row shows
 * the commenter's avatar and name, styled text, time, reply and like counts, then the book cover,
 * title, author, up to two tags and a word count. Each bind attaches MyCommentDetailClickListener
 * to the comment area and BookInfoClickListener to the book area. Both listeners start their
 * screens from the activity field.
 */
package com.tallatix.android.view.listPage.comment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.result.CommentMyInfo;
import com.tallatix.android.view.customControls.CommentTextView;
import com.tallatix.android.view.customControls.emoticon.EmoticonMatcher;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

public class MyCommentAdapter extends BaseAdapter {
	/**
	 * Package-visible so the click listeners can build and start Intents from it.
	 */
	Activity activity;
	private List<CommentMyInfo> comments = new ArrayList<>();
	private ApplicationData appData;
	public MyCommentAdapter(Activity activity) {
		super();
		this.activity = activity;
		appData = ApplicationData.instance;
	}

	/**
	 * A null list keeps the current rows but still redraws; any non-null list, even an empty one,
	 * replaces them.
	 */
	public void setComments(List<CommentMyInfo> comments) {
		if (comments != null) {
			this.comments.clear();
			this.comments.addAll(comments);
		}
		notifyDataSetChanged();
	}

	/**
	 * Adds rows after the current ones without checking for duplicates.
	 */
	public void appendComments(List<CommentMyInfo> comments) {
		if (comments != null) {
			this.comments.addAll(comments);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	public CommentMyInfo getComment(int position) {
		return comments.get(position);
	}

	/**
	 * Ids equal positions, so they change when rows are added ahead of them.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	/**
	 * Returns 1 when the text has no emoticon match and 0 otherwise, so rows are recycled only
	 * between comments of the same kind.
	 */
	@Override
	public int getItemViewType(int position) {
		CommentMyInfo comment = getComment(position);
		if (!EmoticonMatcher.getMatcher(comment.getComment()).find()) {
			return 1;
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per new row and kept in the tag; recycled rows reuse that
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(appData).inflate(R.layout.comment_my_adapter, null);
			holder.headImage = (ImageView) convertView.findViewById(R.id.comment_my_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.comment_my_name);
			holder.contentView = (CommentTextView) convertView.findViewById(R.id.comment_my_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.comment_my_time);
			holder.zanCountView = (TextView) convertView.findViewById(R.id.comment_my_zan_count);
			holder.replyView = (TextView) convertView.findViewById(R.id.comment_my_reply);
			holder.bookCoverView = (ImageView) convertView.findViewById(R.id.comment_my_bookinfo_cover);
			holder.bookNameView = (TextView) convertView.findViewById(R.id.comment_my_bookinfo_name);
			holder.detailInfoView = convertView.findViewById(R.id.comment_my_detail_info);
			holder.bookInfoView = convertView.findViewById(R.id.comment_my_book_info);
			holder.authorView = (TextView) convertView.findViewById(R.id.comment_my_bookinfo_author_name);
			holder.firstTagView = (TextView) convertView.findViewById(R.id.comment_my_bookinfo_tag_frist);
			holder.secondTagView = (TextView) convertView.findViewById(R.id.comment_my_bookinfo_tag_second);
			holder.wordCountView = (TextView) convertView.findViewById(R.id.comment_my_bookinfo_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CommentMyInfo comment = comments.get(position);
		com.bumptech.glide.Glide.with(activity).load(comment.getUserHeadImage()).dontAnimate().placeholder(R.drawable.mine_login_icon).into(holder.headImage);
		holder.nameView.setText(comment.getNickname());
		String commentString = comment.getComment();
		// style bits for the comment text: 2 = top, 4 = highlight, 8 = tip
		int typeFlag = 0;
		// Example: a highlighted tip comment gets 4 | 8 = 12, and being a tip also selects the
		// overload that takes getTipTadou().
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
		holder.timeView.setText(comment.getSubmitDate());
		holder.replyView.setText("回复" + comment.getReplyCount());
		// Here the like count only carries a label prefix; this row has no like icon to toggle.
		holder.zanCountView.setText("赞" + AppUtil.formatCount(comment.getZanCount()));
		com.bumptech.glide.Glide.with(activity).load(comment.getCoverImage()).placeholder(R.drawable.default_book_cover).into(holder.bookCoverView);
		holder.bookNameView.setText(comment.getBookTitle());
		holder.authorView.setText(comment.getAuthor());

		// Two or more tags show the first two, one tag shows only the first, and null or none
		// hides both. Each branch sets both views' visibility because the row may be recycled.
		if (comment.getTags() != null && comment.getTags().size() >= 2) {
			holder.firstTagView.setVisibility(View.VISIBLE);
			holder.secondTagView.setVisibility(View.VISIBLE);
			holder.firstTagView.setText(comment.getTags().get(0).getName());
			holder.secondTagView.setText(comment.getTags().get(1).getName());
		} else if (comment.getTags() != null && comment.getTags().size() >= 1) {
			holder.firstTagView.setVisibility(View.VISIBLE);
			holder.secondTagView.setVisibility(View.GONE);
			holder.firstTagView.setText(comment.getTags().get(0).getName());
		} else {
			holder.firstTagView.setVisibility(View.GONE);
			holder.secondTagView.setVisibility(View.GONE);
		}

		// The word count is a string; null or empty hides its view instead of showing blank text.
		if (TextUtils.isEmpty(comment.getNumOfChars())) {
			holder.wordCountView.setVisibility(View.GONE);
		} else {
			holder.wordCountView.setVisibility(View.VISIBLE);
			holder.wordCountView.setText(comment.getNumOfChars());
		}

		// Fresh listeners on every bind so a recycled row opens screens for its current comment.
		holder.detailInfoView.setOnClickListener(new MyCommentDetailClickListener(this, comment));

		holder.bookInfoView.setOnClickListener(new BookInfoClickListener(this, comment));

		return convertView;
	}

	/**
	 * Cache of the row's child views, stored in the row's tag.
	 */
	private class ViewHolder {
		ImageView headImage;
		TextView nameView;
		CommentTextView contentView;
		TextView timeView;
		TextView zanCountView;
		TextView replyView;

		ImageView bookCoverView;
		TextView bookNameView;
		TextView authorView;
		TextView firstTagView;
		TextView secondTagView;
		TextView wordCountView;
		TextView extraView;
		View detailInfoView;
		View bookInfoView;
	}

}
