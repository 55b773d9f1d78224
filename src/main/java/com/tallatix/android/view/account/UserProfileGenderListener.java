/*
 * Writes the checked gender button into the edited profile as "M" or "F" and rechecks the save
 * state. A checked id that matches neither button still triggers the recheck but changes nothing.
 */
package com.tallatix.android.view.account;

import android.widget.RadioGroup;

import com.tallatix.lightnovel.R;

// Listener for the gender radio group
class UserProfileGenderListener implements RadioGroup.OnCheckedChangeListener {
	final UserProfileActivity activity;

	UserProfileGenderListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.user_profile_sex_male) {
			activity.maleRadio.setChecked(true);
			activity.editedProfile.setGender("M");
		} else if (checkedId == R.id.user_profile_sex_female) {
			activity.femaleRadio.setChecked(true);
			activity.editedProfile.setGender("F");
		}
		activity.updateSaveState();
	}
}
