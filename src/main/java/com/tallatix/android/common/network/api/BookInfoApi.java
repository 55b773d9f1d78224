/*
 * Declares two Retrofit GET endpoints for a single book, each keyed by the book_id query parameter
 * and each returning its payload wrapped in RetrofitResult.
 */
package com.tallatix.android.common.network.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.PictureInBookResult;
import com.tallatix.android.model.json.result.BookInfoResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Neither call depends on the other's result, so they can be issued in any order.
 */
public interface BookInfoApi {
    /**
     * 获取图书的基本信息
     */
    @GET(value = "/ci/qingmeng/book/info/")
    Call<RetrofitResult<BookInfoResult>> getBookInfo(@Query("book_id") String bookId);

    /**
     * 获取图书内的插图资源
     */
    @GET(value = "/ci/qingmeng/resources/list")
    Call<RetrofitResult<PictureInBookResult>> getPictureResources(@Query("book_id") String bookId);

}
