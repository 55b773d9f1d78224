/*
 * Completion handler for a download. On success it writes the value from
 * NetworkRequestSender.getCacheValue into CacheStore and clears the in-memory
 * ApplicationData.cachedBytes. Errors and progress are ignored.
 */
package com.tallatix.android.dialog;

import com.CacheStore;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppConstants;

class ClearDataCallback implements NetworkRequestSender.RequestCallback {
	final ResponseCallback callback;

	ClearDataCallback(ResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onComplete(Exception e) {
		if (e == null) {
			CacheStore.saveBytes(AppConstants.DATA_FILES_DIR, "", NetworkRequestSender.getCacheValue(AppConstants.DATA_FILES_DIR + ""));
			// Only a non-empty array is nulled; a null or zero-length array is left as it is.
			if (ApplicationData.cachedBytes != null && ApplicationData.cachedBytes.length > 0) {
				ApplicationData.cachedBytes = null;
			}
		}
	}

	@Override
	public void onProgress(long current, long count) {
	}
}
