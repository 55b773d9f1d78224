/*
 * Same flow for the word-count group, index 2, stored under "bookwordsnum". The mutated list is
 * set back on the view before tracking runs over it.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.view.customControls.TagListView;

class WordNumTagListener implements TagListView.OnTagClickListener{
    final ConditionFilterPopup popup;
    WordNumTagListener(ConditionFilterPopup conditionFilterPopup){
        popup = conditionFilterPopup;
    }
    @Override
    public void onTagClick(TagListView.Tag tag) {
        popup.wordNumView.setTags(popup.selectTag(tag, popup.wordNumItems, 2));
        popup.reportWordNumStats(popup.wordNumItems);
    }
}
