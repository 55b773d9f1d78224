/*
 * onScrolled keeps the activity's last visible position up to date, and onScrollStateChanged reads
 * it once scrolling settles.
 */
package com.tallatix.android.view.account;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;

// Loads the next page when the list is scrolled to its last item
class RoleListScrollListener extends RecyclerView.OnScrollListener {
	final RoleListActivity activity;

	RoleListScrollListener(RoleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newStat) {
		super.onScrollStateChanged(recyclerView, newStat);
		if (!activity.isEnd) {
			// With 21 items, loading starts only when position 20 is visible, the list is idle and
			// no load is pending.
			if (newStat == RecyclerView.SCROLL_STATE_IDLE && activity.lastVisibleItem + 1 == activity.roleAdapter.getItemCount() && !activity.isLoadingMore) {
				// The flag is set before the delayed load so that further idle events don't queue
				// more loads; the result callback clears it.
				activity.isLoadingMore = true;
				activity.roleAdapter.setLoadState(2);
				new Handler().postDelayed(new RoleListLoadRunnable(this), 2000L);
			} else {
				activity.roleAdapter.setLoadState(1);
			}
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		activity.lastVisibleItem = activity.layoutManager.findLastVisibleItemPosition();
	}
}
