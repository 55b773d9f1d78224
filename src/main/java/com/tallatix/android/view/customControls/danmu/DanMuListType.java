/*
 * Gson type token for List<DanMuModel>; the ChapterComments passed in is only stored.
 */
package com.tallatix.android.view.customControls.danmu;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class DanMuListType extends TypeToken<List<DanMuModel>> {
    final ChapterComments owner;

    DanMuListType(ChapterComments chaptercomments) {
        super();
        owner = chaptercomments;
    }
}
