package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.RoleData;

import retrofit2.Response;

// Callback for the role picture of RoleDetailActivity
class RoleDetailPicCallback extends ResultCallback<RoleData> {
	final RoleDetailActivity activity;

	RoleDetailPicCallback(RoleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(RetrofitResult<RoleData> result) {
		// The flag is cleared first so a new request can start after this one.
		activity.isLoading = false;
		// 8 hides the view and 0 shows it, matching View.GONE and View.VISIBLE.
		activity.loadingView.setVisibility(View.GONE);
		activity.errorView.setVisibility(View.GONE);
		activity.rolePic = result.getData().getBookRolePic();
		activity.showRolePic(activity.rolePic);
	}

	@Override
	public void onError(Throwable e, Response<RetrofitResult<RoleData>> response) {
		activity.isLoading = false;
		activity.loadingView.setVisibility(View.GONE);
		// The error view is shown only when there is no response body; an error with a body
		// only hides the loading view.
		if (response == null || response.body() == null) {
			activity.errorView.setVisibility(View.VISIBLE);
		}
	}
}
