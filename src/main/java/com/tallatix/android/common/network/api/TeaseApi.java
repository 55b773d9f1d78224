/*
 * Declares tucao calls for one spot in a chapter, addressed by bookid, chapterid and duannum: a
 * paged fetch, a like by tucaoid, and a post of new content.
 */
package com.tallatix.android.common.network.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.PostTeaseResult;
import com.tallatix.android.model.json.result.TeaseWindowResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 吐槽
 *
 */
public interface TeaseApi {
    /**
     * The index parameter is sent as duannum, and page picks a page of tucaos for that spot.
     */
    @GET(value = "/ci/qingmeng/tucao/tucaos")
    Call<RetrofitResult<TeaseWindowResult>> getTucaos(@Query("bookid") String book_id,
                                                              @Query("chapterid") String chapterId,
                                                              @Query("duannum") int index,
                                                              @Query("page") int page);

    /**
     * All four arguments travel in the query string; the reply payload is an untyped Object.
     */
    @GET(value = "/ci/qingmeng/tucao/zan")
    Call<RetrofitResult<Object>> likeTucao(@Query("bookid") String bookId,
                                                   @Query("chapterid") String chapterId,
                                                   @Query("duannum") int index,
                                                   @Query("tucaoid") int tucaoId);

    /**
     * A form-encoded POST, so the four values, content included, go in the request body, not the
     * URL.
     */
    @FormUrlEncoded
    @POST(value = "/ci/qingmeng/tucao/tucao")
    Call<RetrofitResult<PostTeaseResult>> postTucao(@Field("bookid") String bookId,
                                     @Field("chapterid") String chapterId,
                                     @Field("duannum") int index,
                                     @Field("content") String content);
}
