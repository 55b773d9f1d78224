/*
 * On a SearchTips result with code 100, replaces the activity's associationTags with the returned
 * entries and sets the presenter's keyword to this tag's name; any other result changes nothing,
 * and null is always returned.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.SearchTips;
import com.tallatix.android.view.customControls.TagListView;

class SearchTipsCallback implements CallBackInterface {

    final SearchBookActiviy activity;

    final TagListView.Tag tag;

    SearchTipsCallback(SearchBookActiviy activity, TagListView.Tag tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public Object callBack(Object result) {
        if (result != null && result instanceof SearchTips) {
            SearchTips tips = (SearchTips) result;
            if (tips.getCode() == 100) {
                activity.associationTags.clear();
                // Clearing first means the list holds only this response's entries, in their
                // returned order.
                activity.associationTags.addAll(tips.getData().getSearchLeno());
                activity.searchPresenter.setKeyword(tag.getName());
            }
        }
        return null;
    }

}
