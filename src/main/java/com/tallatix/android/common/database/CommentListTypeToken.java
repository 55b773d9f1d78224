/*
 * Subclassing TypeToken lets Gson recover the generic List<DanMuModel> type at runtime; the field
 * holds the CommentDao the token was created for.
 */
package com.tallatix.android.common.database;

import com.google.gson.reflect.TypeToken;
import com.tallatix.android.view.customControls.danmu.DanMuModel;

import java.util.List;

class CommentListTypeToken extends TypeToken<List<DanMuModel>> {
    final CommentDao dao;

    CommentListTypeToken(CommentDao dao) {
        this.dao = dao;
    }
}
