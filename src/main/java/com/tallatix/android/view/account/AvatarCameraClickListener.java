/*
 * Opens the camera app to capture a new avatar photo into a file under the activity's photo
 * directory, after closing the bottom dialog. The photo comes back later to the activity,
 * identified by request code 1.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.dialog.BottomDialog;

import java.io.File;

// Takes a new avatar photo with the camera
@NBSInstrumented
class AvatarCameraClickListener implements View.OnClickListener {
	final UserProfileActivity activity;
	final BottomDialog dialog;

	AvatarCameraClickListener(UserProfileActivity activity, BottomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.dismiss();
		// The current time in milliseconds plus .png gives a fresh name on each click. It is
		// stored on the activity so its result handler can find the file.
		activity.photoFileName = String.valueOf(System.currentTimeMillis()) + ".png";

		try {
			Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			Uri photoUri = Uri.fromFile(new File(activity.photoDir, activity.photoFileName));
			cameraIntent.putExtra("orientation", 0);
			// The "output" extra makes the camera write the full image to this file URI rather
			// than return a thumbnail.
			cameraIntent.putExtra("output", photoUri);
			activity.startActivityForResult(cameraIntent, 1);
		} catch (Exception e) {
			// Reached when no camera app can take the intent or the launch fails in another way.
			AppUtil.showToast("应用不存在或已被卸载", false);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
