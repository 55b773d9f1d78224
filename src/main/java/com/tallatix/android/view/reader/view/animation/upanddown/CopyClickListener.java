/*
 * Handles the copy button of the selection popup. It logs the click, then copies the owner's
 * trimmed selected text to the system clipboard, toasts and closes the selection. If the text
 * holds only characters 32 or 12288, it shows a no-content toast instead.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.lightnovel.R;

@NBSInstrumented
class CopyClickListener implements View.OnClickListener {

	final TextSelectionView owner;

	CopyClickListener(TextSelectionView owner) {
		super();
		this.owner = owner;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		TrackingEvents.trackEvent("reader_holddown_copy");
		String selectedText = owner.selectedText.toString().trim();
		boolean flag = false;
		if(selectedText != null && !"".equals(selectedText)){
			// The scan sets flag at the first character other than 12288 or 32 and stops; empty
			// text, or text made only of those two, leaves flag false.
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
			// Below Honeycomb the older android.text clipboard takes the text directly; newer
			// levels get a plain-text ClipData with an empty label.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clip = (android.text.ClipboardManager) owner.getContext().getSystemService(
					Context.CLIPBOARD_SERVICE);
				clip.setText(selectedText.trim());
			} else {
				android.content.ClipboardManager clip = (android.content.ClipboardManager) owner.getContext().getSystemService(
					Context.CLIPBOARD_SERVICE);
				clip.setPrimaryClip(ClipData.newPlainText("", selectedText.trim()));
			}
			AppUtil.showToast(owner.getContext().getString(R.string.menu_select_text_copy_tip), false);
			// The selection is closed only after a successful copy; on the no-content path it
			// stays open.
			owner.listView.removeHoldDown();
		}else{
			AppUtil.showToast(owner.getContext().getString(R.string.book_activity_send_sms_no_content), false);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
