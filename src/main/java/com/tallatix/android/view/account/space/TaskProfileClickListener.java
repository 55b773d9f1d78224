/*
 * Handles the profile task button. It logs the task event, then reads the cached user info from
 * local storage. A logged-in user goes to UserProfileActivity, and anyone else to LoginActivity,
 * so unsigned users must log in first. The call is wrapped in NBS click-trace enter and exit
 * calls.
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
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.UserProfileActivity;

@NBSInstrumented
class TaskProfileClickListener implements View.OnClickListener {

    final TaskGrowthFragment.TaskViewHolder parent;
    final TaskData.Task task;

    TaskProfileClickListener(TaskGrowthFragment.TaskViewHolder parent, TaskData.Task task) {
        this.parent = parent;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The event is logged before the login check, so both outcomes count the tap.
        AppUtil.logTaskEvent(task.getId(), 1);
        // A missing or unreadable cached object comes back null, and the null check routes that
        // case to login.
        UserInfoResult userInfoResult = (UserInfoResult) FileUtil.readObject(AppConstants.DATA_FILES_DIR, "UserInfoLayout_USER_INFO", UserInfoResult.class);
        if (userInfoResult != null && userInfoResult.isLogin()) {
            final Intent intent = new Intent(parent.fragment.activity, UserProfileActivity.class);
            parent.fragment.activity.startActivity(intent);
        } else {
            // Not logged in, or no cached user: the login screen opens instead of the profile.
            parent.fragment.activity.startActivity(new Intent(parent.fragment.activity, LoginActivity.class));
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
