/*
 * Handles status tag clicks as group 0: selectTag mutates the working list in place, and the list
 * is set back on the view to redraw. Tracking then runs over the whole list.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.view.customControls.TagListView;

class StatusTagListener implements TagListView.OnTagClickListener{
    final ConditionFilterPopup popup;
    StatusTagListener(ConditionFilterPopup conditionFilterPopup){
        popup = conditionFilterPopup;
    }
    @Override
    public void onTagClick(TagListView.Tag tag) {
        popup.statusView.setTags(popup.selectTag(tag, popup.statusItems, 0));
        popup.reportStatusStats(popup.statusItems);
    }
}
