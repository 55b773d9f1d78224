/*
 * Handles the bind-phone task button. It logs the task event, then reads the cached user info from
 * local storage. A logged-in user goes to BoundPhoneActivity; if the cache is missing or not
 * logged in, the user goes to RegisterActivity. The call is wrapped in NBS click-trace enter and
 * exit calls.
 */
package com.tallatix.android.view.account.space;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.model.json.result.UserInfoResult;
import com.tallatix.android.view.account.BoundPhoneActivity;
import com.tallatix.android.view.account.RegisterActivity;

@NBSInstrumented
class TaskBindPhoneClickListener implements View.OnClickListener {

    final TaskGrowthFragment.TaskViewHolder parent;
    final TaskData.Task task;

    TaskBindPhoneClickListener(TaskGrowthFragment.TaskViewHolder parent, TaskData.Task task) {
        this.parent = parent;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The event is logged before the login check, so it is recorded whichever screen opens.
        AppUtil.logTaskEvent(task.getId(), 1);
        // The cached object is read from the data directory under the "UserInfoLayout_USER_INFO"
        // name; a null result is treated the same as logged out.
        UserInfoResult userInfoResult = (UserInfoResult) FileUtil.readObject(AppConstants.DATA_FILES_DIR, "UserInfoLayout_USER_INFO", UserInfoResult.class);
        if (userInfoResult != null && userInfoResult.isLogin()) {
            // The fragment's activity is reached through the holder and used both as the Intent
            // context and to start the screen.
            parent.fragment.activity.startActivity(new Intent(parent.fragment.activity, BoundPhoneActivity.class));
        } else {
            parent.fragment.activity.startActivity(new Intent(parent.fragment.activity, RegisterActivity.class));
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
