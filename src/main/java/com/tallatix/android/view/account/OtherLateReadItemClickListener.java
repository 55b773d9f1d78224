package com.tallatix.android.view.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.bookstore.BookInfoActivity;

/**
 * Opens BookInfoActivity for the tapped row. The book id comes from bookList at the clicked
 * position, so row positions must match bookList indexes one to one.
 */
@NBSInstrumented
class OtherLateReadItemClickListener implements AdapterView.OnItemClickListener {
	final OtherLateReadActivity activity;

	OtherLateReadItemClickListener(OtherLateReadActivity otherlatereadactivity) {
		activity = otherlatereadactivity;
	}

	
	/**
	 * 点击查看书籍详情
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		NBSEventTraceEngine.onItemClickEnter(view,position,this);
		Intent intent = new Intent(activity, BookInfoActivity.class);
		intent.putExtra("bookId", activity.bookList.get(position).getId());
		activity.startActivity(intent);
		NBSEventTraceEngine.onItemClickExit();
	}
}
