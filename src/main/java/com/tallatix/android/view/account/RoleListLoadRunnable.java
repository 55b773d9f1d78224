/*
 * Posted with a delay by the scroll listener; when it runs, the next page of roles is loaded.
 */
package com.tallatix.android.view.account;

class RoleListLoadRunnable implements Runnable {
	final RoleListScrollListener parent;

	RoleListLoadRunnable(RoleListScrollListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.loadRoles();
	}
}
