/*
 * Merges each loaded page of roles into RoleListActivity's list and flags. On success the loading
 * flags are cleared, and during a pull-to-refresh the list is emptied first so the page replaces
 * the old items. The page is then appended, the end flag is recorded, and the adapter is set to
 * load state 3 on the last page.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.RoleData;

import retrofit2.Response;

// Callback for a page of the role list
class RoleListCallback extends ResultCallback<RoleData> {
	final RoleListActivity activity;

	RoleListCallback(RoleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(RetrofitResult<RoleData> result) {
		activity.loadingView.setVisibility(View.GONE);
		activity.errorView.setVisibility(View.GONE);
		// The page number grows only on success, so after a failed request the same page is asked
		// for again.
		++activity.page;
		activity.isLoadingMore = false;
		activity.isLoading = false;
		if (activity.isRefreshing) {
			activity.roleList.clear();
			activity.isRefreshing = false;
		}
		activity.isEnd = result.getData().isEnd();
		activity.roleList.addAll(activity.roleList.size(), result.getData().getBookRolePicList());
		activity.roleAdapter.notifyDataSetChanged();
		activity.refreshLayout.refreshComplete();
		if (activity.isEnd) {
			activity.roleAdapter.setLoadState(3);
		}
	}

	@Override
	public void onError(Throwable e, Response<RetrofitResult<RoleData>> response) {
		activity.isLoadingMore = false;
		activity.isLoading = false;
		activity.refreshLayout.refreshComplete();
		if (response == null || response.body() == null) {
			activity.errorView.setVisibility(View.VISIBLE);
		}
	}
}
