/*
 * Handles like toggles on one comment. With a network connection it updates the comment's like
 * count, its liked state and the button text straight away, then sends a like request for the
 * current book, chapter and paragraph. Without a connection it puts the button back and shows a
 * toast.
 */
package com.tallatix.android.view.reader.view.tease;

import android.widget.CompoundButton;

import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.TeaseApi;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.result.TeaseWindowResult;

class CommentLikeListener implements CompoundButton.OnCheckedChangeListener {

	final TeaseWindowAdapter adapter;
	final TeaseWindowResult.Comment comment;
	long lastClickTime;

	CommentLikeListener(TeaseWindowAdapter adapter, TeaseWindowResult.Comment comment) {
		super();
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (AppUtil.getNetworkInfo().isConnectToNetwork()) {
			// The count moves by one in the direction of the toggle: a comment with 10 likes shows
			// 11 when checked and 9 when unchecked.
			int likes = isChecked ? comment.getLikeNums() + 1 : comment
					.getLikeNums() - 1;
			comment.setLikeNums(likes);
			comment.setLikeIt(isChecked);
			buttonView.setText(AppUtil.formatCount(likes));

			long clickTime = System.currentTimeMillis();
			// A toggle less than 300 ms after the last one that was sent still changes the local
			// count and text. It sends no tracking event and no request, and lastClickTime is not
			// advanced.
			if (clickTime - lastClickTime < 300) {
				return;
			}
			TrackingEvents.trackEvent("reader_comment_like");
			lastClickTime = clickTime;

			new SessionDialogHelper()
					.buildRequest((BaseBeen) null)
					.create(TeaseApi.class)
					.likeTucao(adapter.controller.getBookId(),
							adapter.controller.getChapterId(),
							adapter.controller.getParagraphId(),
							comment.getId()).enqueue(new LikeCallback(this));
		} else {
			// Resets the button to the comment's stored like state, so the view matches the data,
			// which did not change.
			buttonView.setChecked(comment.isLikeIt());
			AppUtil.showToast("请检查网络", false);
		}
	}
}
