/*
 * Same flow for the update-time group, index 1, which updateSelection stores under
 * "bookupdatetime". The view gets the mutated list back, and tracking runs over every tag in it.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.view.customControls.TagListView;

class UpdateTimeTagListener implements TagListView.OnTagClickListener{
    final ConditionFilterPopup popup;
    UpdateTimeTagListener(ConditionFilterPopup conditionFilterPopup){
        popup = conditionFilterPopup;
    }
    @Override
    public void onTagClick(TagListView.Tag tag) {
        popup.updateTimeView.setTags(popup.selectTag(tag, popup.updateTimeItems, 1));
        popup.reportUpdateTimeStats(popup.updateTimeItems);
    }
}
