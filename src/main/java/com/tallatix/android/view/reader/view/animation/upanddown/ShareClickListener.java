/*
 * Handles the share button of the selection popup. If the trimmed selection holds any character
 * other than 32 or 12288, it passes the text and the book id to AppUtil.shareText and closes the
 * selection; otherwise it shows a no-content toast.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.lightnovel.R;

@NBSInstrumented
class ShareClickListener implements View.OnClickListener {
	
	final TextSelectionView owner;
	
	ShareClickListener(TextSelectionView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		TrackingEvents.trackEvent("reader_holddown_share");
		String selectedText = owner.selectedText.toString().trim();
		boolean flag = false;
        if(selectedText != null && !"".equals(selectedText)){
            for(int i=0;i<selectedText.length();i++){
                if(selectedText.charAt(i) != 12288 && selectedText.charAt(i) != 32){
                    flag = true;
                    break;
                }else{
                    continue;
                }
            }
        }
		if(flag){
			// The list view's context is cast to Activity, which throws if it is not one.
			AppUtil.shareText(owner.listView.chapterAdapter.getBookId(), (Activity)owner.listView.getContext(), selectedText, 4);
			owner.listView.removeHoldDown();
        }else{
            AppUtil.showToast(owner.getContext().getString(R.string.book_activity_send_sms_no_content), false);
        }
		NBSEventTraceEngine.onClickEventExit();
	}
	
}
