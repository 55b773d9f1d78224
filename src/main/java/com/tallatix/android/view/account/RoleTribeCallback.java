/*
 * Fills RoleTribeActivity from the tribe response. On success the loading and error views are
 * hidden, the refresh ends and the hot roles are shown. The returned categories are appended to
 * the category list, which is emptied first during a pull-to-refresh. An error only ends the
 * refresh, and shows the error view when no response body arrived.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.RoleTribeData;

import retrofit2.Response;

// Callback for the role tribe data
class RoleTribeCallback extends ResultCallback<RoleTribeData> {
	final RoleTribeActivity activity;

	RoleTribeCallback(RoleTribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(RetrofitResult<RoleTribeData> result) {
		activity.loadingView.setVisibility(View.GONE);
		activity.errorView.setVisibility(View.GONE);
		activity.isLoading = false;
		activity.refreshLayout.refreshComplete();
		if (activity.isRefreshing) {
			activity.categoryList.clear();
			activity.isRefreshing = false;
		}
		activity.showHotRoles(result.getData().getHotBookRolePic());
		activity.categoryList.addAll(result.getData().getCategorys());
		activity.categoryAdapter.notifyDataSetChanged();
	}

	@Override
	public void onError(Throwable e, Response<RetrofitResult<RoleTribeData>> response) {
		activity.refreshLayout.refreshComplete();
		if (response == null || response.body() == null) {
			activity.errorView.setVisibility(View.VISIBLE);
		}
	}
}
