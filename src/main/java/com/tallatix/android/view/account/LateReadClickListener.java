/*
 * Click handler for one recently read book on another user's space page. Each listener holds its
 * own book entry, so a click opens that book's info page with its id as the "bookId" extra.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.json.OtherUserLateRead;
import com.tallatix.android.view.bookstore.BookInfoActivity;

// Opens the book info page for a recently read book
@NBSInstrumented
class LateReadClickListener implements View.OnClickListener {
	final OtherSpaceActivity spaceActivity;
	final OtherUserLateRead lateRead;

	LateReadClickListener(OtherSpaceActivity activity, OtherUserLateRead lateRead) {
		this.spaceActivity = activity;
		this.lateRead = lateRead;
	}

	@Override
	public void onClick(View v) {
		// The trace enter and exit calls bracket the handler body for click instrumentation.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = new Intent(spaceActivity, BookInfoActivity.class);
		intent.putExtra("bookId", lateRead.getId());
		spaceActivity.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
