/*
 * Declares one GET endpoint that fetches share data for a book by book_id.
 */
package com.tallatix.android.common.network.api;

import com.tallatix.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 图书分享
 *
 */
public interface BookShareApi {
    /**
     * The payload stays an untyped Object.
     */
    @GET(value = "/ci/book/info/share/")
    Call<RetrofitResult<Object>> getBookShareInfo(@Query("book_id") String bookId);
}
