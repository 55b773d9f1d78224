/*
 * Retrofit result callback for the role detail request. On success the detail activity refreshes
 * its role data and the result body is not read; an error does nothing.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.RoleDetailData;

import retrofit2.Response;

// Callback for the role detail request
class RoleDetailCallback extends ResultCallback<RoleDetailData> {
	final RoleDetailActivity activity;

	RoleDetailCallback(RoleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(RetrofitResult<RoleDetailData> result) {
		activity.refreshRoleData();
	}

	@Override
	public void onError(Throwable e, Response<RetrofitResult<RoleDetailData>> response) {
	}
}
