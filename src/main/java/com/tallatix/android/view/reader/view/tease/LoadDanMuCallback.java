/*
 * Applies the server's comments for one chapter. It parses the response into ChapterComments,
 * replaces the cached entry, stores the comments in the local database and asks the activity to
 * redraw that chapter's marks. Errors are ignored, which leaves whatever LoadDanMuRunnable loaded
 * from the database.
 */
package com.tallatix.android.view.reader.view.tease;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.view.customControls.danmu.ChapterComments;
import com.tallatix.android.view.customControls.danmu.DanMuDeserializer;

import retrofit2.Response;

class LoadDanMuCallback extends ResultCallback<JsonObject> {

    final LoadDanMuRunnable task;

    LoadDanMuCallback(LoadDanMuRunnable task) {
        super();
        this.task = task;
    }

    @Override
    public void onSuccess(RetrofitResult<JsonObject> result) {
        // ChapterComments is parsed by the registered DanMuDeserializer rather than by Gson's
        // default reflection.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(ChapterComments.class,
                new DanMuDeserializer());
        Gson gson = builder.create();
        ChapterComments chapterComments = gson.fromJson(result
                .getData().toString(), ChapterComments.class);

        // The cache is updated before the database write and the refresh, so refreshChapterTease
        // reads the server version.
        task.teaseWindow.teaseCache.put(task.key, chapterComments);
        task.teaseWindow.database.replaceChapterComments(
                chapterComments.getComments(), task.bookId, task.key);
        task.teaseWindow.activity.refreshChapterTease(task.key);
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<JsonObject>> response) {

    }
}
