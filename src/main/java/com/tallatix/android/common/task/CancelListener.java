/*
 * Runs when a task dialog is cancelled. It marks the owning task cancelled, cancels every request
 * on its ApiService, including those of other tasks sharing that service, and finishes the
 * activity when finishOnCancel is set.
 */
package com.tallatix.android.common.task;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final AsyncLoadTask.TaskDialog owner;

	CancelListener(AsyncLoadTask.TaskDialog d) {
		owner = d;
	}

	public void onCancel(DialogInterface dialog) {//任务取消
		owner.task.cancelled = true;
		owner.task.apiService.cancelAll();
		if (owner.task.finishOnCancel)
			owner.task.activity.finish();
	}

}
