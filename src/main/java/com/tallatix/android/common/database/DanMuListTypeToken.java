/*
 * Subclassing TypeToken lets Gson recover List<DanMuModel> at runtime; the field holds the
 * CommentSaveTask that created it.
 */
package com.tallatix.android.common.database;

import com.google.gson.reflect.TypeToken;
import com.tallatix.android.view.customControls.danmu.DanMuModel;

import java.util.List;

class DanMuListTypeToken extends TypeToken<List<DanMuModel>> {
    final CommentSaveTask task;

    DanMuListTypeToken(CommentSaveTask task) {
        this.task = task;
    }
}
