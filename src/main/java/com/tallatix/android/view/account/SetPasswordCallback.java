/*
 * Completes registration once the password is set. Status 100 shows a toast, posts a login-close
 * event and finishes any open register activity. It then posts a home refresh event, or clears
 * cached user data if the home page has finished, marks the API manager as logged in and closes
 * the screen. Other statuses show a retry toast, and a null result does nothing.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.homepage.tab.MineTabFragment;

// Callback for setting the password
class SetPasswordCallback implements CallBackInterface {
	final SetPasswordActivity activity;

	SetPasswordCallback(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object obj) {
		if (obj != null) {
			RegisterLoginInfo info = (RegisterLoginInfo) obj;
			if (info.getResponseInfo().getStatus() == 100) {
				AppUtil.showToast("密码设置成功", false);
				org.greenrobot.eventbus.EventBus.getDefault().post("event_login_closs");
				if (RegisterActivity.getInstance() != null) {
					RegisterActivity.getInstance().finish();
				}
				try {
					if (!HomePageActivity.isFinished) {
						org.greenrobot.eventbus.EventBus.getDefault().post("event_td_main_refresh");
					} else {
						MineTabFragment.clearUserCache(activity);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				ApplicationData.instance.getApiManager().setLoggedIn(true);
				activity.finish();
			} else {
				AppUtil.showToast("密码设置失败，请重试", false);
			}
		}
		return null;
	}
}
