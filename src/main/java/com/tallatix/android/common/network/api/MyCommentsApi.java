package com.tallatix.android.common.network.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.BookMyCommentData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 *
 * Describe:我的点评
 *
 */
public interface MyCommentsApi {
    /**
     * 获取书评
     */
    @GET(value = "/ci/qingmeng/comment/mycomments/")
    Call<RetrofitResult<BookMyCommentData>> getMyComments(@Query("pageNO") int pageNO);

    /**
     * 获取用户书评
     */
    @GET(value = "/ci/qingmeng/comment/mycomments/")
    Call<RetrofitResult<BookMyCommentData>> getMyCommentsOfUser(@Query("pageNO") int pageNO,
                                                                        @Query("userIdTA") String userIdTA);
}
