/*
 * Opens RoleDetailActivity for the tapped role, with the id of the entry at that position in the
 * activity's role list as "roleId". The position must be a valid index into that list.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.view.account.adapter.RoleListAdapter;

// Opens the detail page of a clicked role
class RoleListItemClickListener implements RoleListAdapter.OnRoleSelectedListener {
	final RoleListActivity activity;

	RoleListItemClickListener(RoleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRoleSelected(int position) {
		Intent intent = new Intent(activity, RoleDetailActivity.class);
		intent.putExtra("roleId", activity.roleList.get(position).getId());
		activity.startActivity(intent);
	}
}
