/*
 * Applies a new ranking choice: it tracks the event, sets the activity's sort type to "1" or "2",
 * moves the check drawable to the chosen button, and stores that button's text as the sort name.
 * LabelRankPopup.bindViews compares that name on the next open.
 */
package com.tallatix.android.view.dialog;

import android.widget.RadioGroup;

import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.lightnovel.R;

class RankPopupCheckedListener implements RadioGroup.OnCheckedChangeListener{
    final LabelRankPopup popup;
    RankPopupCheckedListener(LabelRankPopup labelRankPopup){
        popup = labelRankPopup;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.people_ranking:
                TrackingEvents.trackEvent("classify_shaixuanlan_popularity");
                popup.activity.setSortType("1");
                popup.wordNumRankingButton.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
                popup.peopleRankingButton.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.label_sort_popwindow_choose, 0);
                popup.activity.setSortName(popup.peopleRankingButton.getText().toString());
                break;
            case R.id.text_num_ranking:
                TrackingEvents.trackEvent("classify_shaixuanlan_wordnumber");
                popup.activity.setSortType("2");
                popup.peopleRankingButton.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
                popup.wordNumRankingButton.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.label_sort_popwindow_choose, 0);
                popup.activity.setSortName(popup.wordNumRankingButton.getText().toString());
                break;
        }
        // Runs for any checked id, including an unknown one, so every change reloads the list and
        // closes the popup.
        popup.activity.reloadList();
        popup.dismiss();
    }
}
