/*
 * Forwards clicks from the hot tag list to the popup's toggleTag, passing the popup's hot tag list
 * as the list to search.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.view.customControls.TagListView;

class HotTagSelectListener implements TagListView.OnTagClickListener {

    final LabelChoosePopup popup;

    HotTagSelectListener(LabelChoosePopup popup){
        this.popup = popup;
    }

    @Override
    public void onTagClick(TagListView.Tag tag) {
        popup.toggleTag(tag, popup.hotTags);
    }
}
