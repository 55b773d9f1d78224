package com.tallatix.android.common.network.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.BookDetailCommentData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 *
 * Describe:书评详情
 *
 */
public interface BookCommentDetailApi {
    /**
     * 根据书评获取书评详情
     *
     * @param bookId    书本ID
     * @param commentId 评论ID
     * @param page      页数
     */
    @GET(value = "/ci/book/comment/detail")
    Call<RetrofitResult<BookDetailCommentData>> getCommentDetail(@Query("bookId") String bookId,
                                                                         @Query("commentId") String commentId,
                                                                         @Query("page") int page);
}
