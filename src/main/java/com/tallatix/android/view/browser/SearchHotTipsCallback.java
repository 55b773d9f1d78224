/*
 * Builds the hot-search tag list from a fetched SearchHotTips: the preset tags from
 * PresetDataInitializer.buildHotTags come first, then one type-2 tag for each returned label. A
 * non-empty list replaces the activity's hotTags, is saved through HotSearchDao and is shown in
 * hotTagView; failures are ignored.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.database.HotSearchDao;
import com.tallatix.android.common.account.PresetDataInitializer;
import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.SearchHotTips;
import com.tallatix.android.model.json.result.LabelResultInfo;
import com.tallatix.android.view.customControls.TagListView;

import java.util.List;

class SearchHotTipsCallback extends ResultCallback<SearchHotTips> {

    final SearchBookActiviy activity;

    SearchHotTipsCallback(SearchBookActiviy activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<SearchHotTips> result) {
        // items must be a mutable list, since the label tags are appended to it.
        List<TagListView.Tag> items = PresetDataInitializer.buildHotTags(result.getData());
        for (LabelResultInfo info: result.getData().getTags()) {
            TagListView.Tag tag = new TagListView.Tag();
            tag.setId(info.getId());
            tag.setName(info.getName());
            // Type 2 sends these tags down the label-screen branch of the tag click listeners,
            // which open with their tagUrl.
            tag.setType(2);
            tag.setTagUrl(info.getTagUrl());
            items.add(tag);
        }
        // An empty list leaves the current hot tags, both stored and shown, untouched.
        if (!AppUtil.isEmpty(items)) {
            activity.hotTags.clear();
            activity.hotTags.addAll(items);
            new HotSearchDao().saveHotSearches(activity.hotTags);
            activity.hotTagView.setTags(activity.hotTags);
        }
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<SearchHotTips>> response) {

    }

}
