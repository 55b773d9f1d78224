/*
 * Forwards clicks from the common tag list to the popup's toggleTag, passing the popup's common
 * tag list as the list to search.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.view.customControls.TagListView;

class CommonTagSelectListener implements TagListView.OnTagClickListener {

    final LabelChoosePopup popup;

    CommonTagSelectListener(LabelChoosePopup popup){
        this.popup = popup;
    }

    @Override
    public void onTagClick(TagListView.Tag tag) {
        popup.toggleTag(tag, popup.commonTags);
    }
}
