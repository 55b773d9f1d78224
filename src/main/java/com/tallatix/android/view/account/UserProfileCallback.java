/*
 * Loads the profile response into UserProfileActivity. A response that is not a UserProfile, has
 * no data or has a code other than 100 sets load state 0. Otherwise load state 1 is set, and the
 * data is kept as the profile plus a clone that edits go into. Each field is then shown, and the
 * save state is checked at the end, once both copies hold the same values.
 */
package com.tallatix.android.view.account;

import android.text.TextUtils;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.UserProfile;
import com.tallatix.lightnovel.R;

// Callback for loading the user profile
class UserProfileCallback implements CallBackInterface {
	final UserProfileActivity activity;

	UserProfileCallback(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object responseInfo) {
		if (!(responseInfo instanceof UserProfile)) {
			activity.setLoadState(0);
		} else {
			UserProfile profile = (UserProfile) responseInfo;
			if (profile != null && profile.getData() != null && profile.getCode() == 100) {
				activity.setLoadState(1);
				activity.profile = profile.getData();
				activity.editedProfile = activity.profile.clone();
				String image = profile.getData().getUserImage();
				com.bumptech.glide.Glide.with(activity).load(image).dontAnimate().placeholder(R.drawable.mine_login_icon).into(activity.avatarImage);
				String nickName = profile.getData().getNickName();
				if (!TextUtils.isEmpty(nickName)) {
					activity.nickNameEdit.setText(nickName);
					activity.nickNameText.setText(nickName);
				} else {
					// An empty or null field becomes "" in both copies, so the copies agree even
					// when the server sent null.
					activity.editedProfile.setNickName("");
					activity.profile.setNickName("");
				}

				String email = profile.getData().getEmail();
				if (!TextUtils.isEmpty(email)) {
					activity.emailEdit.setText(email);
					activity.emailText.setText(email);
				} else {
					activity.editedProfile.setEmail("");
					activity.profile.setEmail("");
				}

				String birthday = profile.getData().getBirthday();
				if (!TextUtils.isEmpty(birthday)) {
					activity.birthdayText.setText(birthday);
				} else {
					activity.editedProfile.setBirthday("");
					activity.profile.setBirthday("");
				}

				String gender = profile.getData().getGender();
				if ("M".equals(gender)) {
					activity.maleRadio.setChecked(true);
				} else if ("F".equals(gender)) {
					activity.femaleRadio.setChecked(true);
				} else {
					// A missing or unknown gender defaults to "M" in both copies, but no radio
					// button is checked.
					activity.editedProfile.setGender("M");
					activity.profile.setGender("M");
				}
				activity.updateSaveState();
			} else {
				activity.setLoadState(0);
			}
		}

		return null;
	}
}
