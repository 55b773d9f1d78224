/*
 * Declares one GET endpoint that fetches danmu for a book chapter, returned as a raw Gson
 * JsonObject inside RetrofitResult.
 */
package com.tallatix.android.common.network.api;

import com.google.gson.JsonObject;
import com.tallatix.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DanmuApi {
    /**
     * 获取弹幕
     */
    @GET("/ci/qingmeng/tucao/danmu")
    Call<RetrofitResult<JsonObject>> getDanmu(@Query("bookid") String bookid, @Query("chapterid") String chapterid);
}
