/*
 * Opens the profile page of a comment's author when the author's avatar is tapped. It uses the
 * context of the parent view that was passed in at construction.
 */
package com.tallatix.android.view.reader.view.tease;

import android.view.View;
import android.view.ViewGroup;

import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.model.json.result.TeaseWindowResult;

class CommentAvatarClickListener implements View.OnClickListener {

	final TeaseWindowAdapter adapter;
	final TeaseWindowResult.Comment comment;
	final ViewGroup parent;

	CommentAvatarClickListener(TeaseWindowAdapter adapter, ViewGroup parent,
			TeaseWindowResult.Comment comment) {
		super();
		this.adapter = adapter;
		this.parent = parent;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		// The user id becomes a string by joining it with an empty string. The flag passed along
		// is whether that id equals the adapter's selectedPosition.
		AppNavigator.openUserSpace(parent.getContext(),
				comment.getUserId() + "",
				comment.getUserId() == adapter.selectedPosition,
				3);
	}
}
