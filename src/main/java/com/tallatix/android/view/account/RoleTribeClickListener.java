/*
 * Click handler for one hot role view. The view given at construction, not the clicked view,
 * supplies the index through its tag. That index first marks the role as selected in the activity,
 * then picks the role from the list whose id is sent to the detail page as "roleId".
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.json.RoleDetailData;

import java.util.List;

// Opens the detail page of a hot role; the view's tag holds its index
@NBSInstrumented
class RoleTribeClickListener implements View.OnClickListener {
	final RoleTribeActivity activity;
	final View view;
	final List list;

	RoleTribeClickListener(RoleTribeActivity activity, View view, List list) {
		this.activity = activity;
		this.view = view;
		this.list = list;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		activity.selectHotRole(((Integer) this.view.getTag()).intValue());
		Intent intent = new Intent(activity, RoleDetailActivity.class);
		intent.putExtra("roleId", ((RoleDetailData) list.get(((Integer) this.view.getTag()).intValue())).getId());
		activity.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
