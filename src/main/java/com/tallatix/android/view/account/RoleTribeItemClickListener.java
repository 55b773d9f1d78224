/*
 * Opens RoleListActivity for the tapped category, passing the category object at that position of
 * the activity's category list as an extra. The object must therefore be storable in an Intent.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.view.account.adapter.RoleCategoryAdapter;

// Opens the role list of a clicked category
class RoleTribeItemClickListener implements RoleCategoryAdapter.OnCategoryClickListener {
	final RoleTribeActivity activity;

	RoleTribeItemClickListener(RoleTribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCategoryClick(int pos) {
		Intent intent = new Intent(activity, RoleListActivity.class);
		intent.putExtra("rolecategroy", activity.categoryList.get(pos));
		activity.startActivity(intent);
	}
}
