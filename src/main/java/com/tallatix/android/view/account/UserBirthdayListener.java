/*
 * Turns the picked date into a yyyy-MM-dd string, shows it, stores it in the edited profile and
 * rechecks the save state.
 */
package com.tallatix.android.view.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// Birthday date picker of UserProfileActivity
class UserBirthdayListener implements DatePickerDialog.OnDateSetListener {
	final UserProfileActivity activity;

	UserBirthdayListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker picker, int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// The picker's month is zero-based like Calendar's, so it passes through unchanged;
		// picking the third month gives "-03-" in the text.
		calendar.set(year, month, day);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String birthday = format.format(new Date(calendar.getTimeInMillis()));
		activity.birthdayText.setText(birthday);
		activity.editedProfile.setBirthday(birthday);
		activity.updateSaveState();
	}
}
