/*
 * Handles the login reply and stores it as the activity's loginInfo before branching on its
 * status. Statuses 167 and 168 show the server message. Status 171 opens the switch-account
 * dialog. Status 100 shows success, refreshes the home page or clears the user cache, marks the
 * API manager logged in and finishes the activity. A null reply is ignored.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.ResultCallback;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.homepage.tab.MineTabFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录返回
 */
class LoginResultCallback implements ResultCallback {
	final LoginActivity activity;

	LoginResultCallback(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	public void onResult(Object obj) {
		activity.loginInfo = (RegisterLoginInfo) obj;
		if (activity.loginInfo != null) {
			switch (activity.loginInfo.getResponseInfo().getStatus()) {
			case 167:
                AppUtil.showToast(activity.loginInfo.getResponseInfo().getMessage(), true);
				break;
			case 168: // 密码错误,多次失败后弹出框提示找回密码
                AppUtil.showToast(activity.loginInfo.getResponseInfo().getMessage(), true);
                // failCount counts wrong-password replies only. The prompt appears once it passes
                // 3, so on the fourth failure and on every one after it.
                activity.failCount++;
                if(activity.failCount > 3) {
                    AppNavigator.showExitConfirmDialog(activity, "密码错误，重新找回密码？", "取消","找回密码", new LoginPasswordDialogCallback(this));
                }
                break;

            case 171:
                // LoginSwitchAccountCallback gets this instance and reaches the login activity
                // through it.
                AppNavigator.showSwitchAccountDialog(activity, activity.loginInfo.getResponseInfo().getMessage(), new LoginSwitchAccountCallback(this));
                break;

            case 100: {
                AppUtil.showToast("登录成功", true);
                try {
                    // While the home page is open, a refresh event is posted for it; otherwise only
                    // the user cache is cleared. A null pointer here is logged so login still
                    // finishes.
                    if(!HomePageActivity.isFinished) {// 判断主页是否还在
                        EventBus.getDefault().post("event_td_main_refresh");
                    } else {
                        MineTabFragment.clearUserCache(activity);
                    }
                } catch (NullPointerException nullpointexception) {
                    nullpointexception.printStackTrace();
                }
                // Runs even if the refresh block above threw, because that exception is caught.
                ApplicationData.instance.getApiManager().setLoggedIn(true);
                activity.finish();
                break;
            }
            default:
                // Other statuses use a short toast; 167 and 168 use the long form.
                AppUtil.showToast(activity.loginInfo.getResponseInfo().getMessage(), false);
				break;
			}
		}
	}
}
