/*
 * Acts on the profile save response by its code. Code 100 marks the activity saved, hides both
 * field errors, posts refresh events and finishes. Code 102 uses the server message to pick which
 * field error to show. Other codes show a fixed retry toast, as does a response of another type.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.UserProfileSave;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.homepage.tab.MineTabFragment;

// Callback for saving the user profile
class UserProfileSaveCallback implements CallBackInterface {
	final UserProfileActivity activity;

	UserProfileSaveCallback(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object responseInfo) {
		// message1 starts as the retry text and is replaced only in the 102 branch, so code 145
		// and the default branch show the retry text.
		String message1 = "暂时无法保存，请稍后重试。";
		if (!(responseInfo instanceof UserProfileSave)) {
			AppUtil.showToast("暂时无法保存，请稍后重试。", false);
		} else {
			UserProfileSave save = (UserProfileSave) responseInfo;
			if (save != null) {
				switch (save.getCode()) {
					case 100:
						activity.isSaved = true;
						activity.emailError.setVisibility(View.INVISIBLE);
						activity.nickNameError.setVisibility(View.INVISIBLE);
						AppUtil.showToast("保存成功！", false);
						org.greenrobot.eventbus.EventBus.getDefault().post("event_bind_login_refresh");

						// If the home page is still alive it gets a refresh event; if it has
						// finished, cached user data is cleared instead. A null pointer in either
						// path is only printed.
						try {
							if (!HomePageActivity.isFinished) {
								org.greenrobot.eventbus.EventBus.getDefault().post("event_tab_my_refresh");
							} else {
								MineTabFragment.clearUserCache(activity);
							}
						} catch (NullPointerException e) {
							e.printStackTrace();
						}

						activity.finish();
						break;
					case 102:
						// The message tells which field was rejected
						message1 = save.getMessage();
						if (message1.contains("邮箱")) {
							activity.emailError.setVisibility(View.VISIBLE);
							activity.nickNameError.setVisibility(View.INVISIBLE);
						} else if (message1.contains("昵称")) {
							activity.emailError.setVisibility(View.INVISIBLE);
							activity.nickNameError.setVisibility(View.VISIBLE);
						} else {
							activity.emailError.setVisibility(View.INVISIBLE);
							activity.nickNameError.setVisibility(View.INVISIBLE);
						}

						AppUtil.showToast(message1, false);
						break;
					case 145:
						AppUtil.showToast(message1, false);
						break;
					default:
						AppUtil.showToast(message1, false);
				}
			}
		}

		return null;
	}
}
