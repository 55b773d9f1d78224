package com.tallatix.android.common.network.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.BookCommData;
import com.tallatix.android.model.json.result.CommentReplyData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 *
 * Describe:书评
 *
 */
public interface CommentApi {
    /**
     * 获取书评
     *
     * @param bookId 书本ID
     * @param type   类型
     * @param page   页数
     */
    @GET(value = "/ci/book/comment/friend")
    Call<RetrofitResult<BookCommData>> getFriendComments(@Query("bookId") String bookId,
                                                                 @Query("type") int type,
                                                                 @Query("page") int page);

    /**
     * 评论/回复/回复的回复
     *
     * @param bookId    书本ID
     * @param content   评论内容
     * @param type      类型
     * @param commentId 评论id
     */
    @GET(value = "/ci/book/comment/addOrReplyComment")
    Call<RetrofitResult<CommentReplyData>> addOrReplyComment(@Query("bookId") String bookId, @Query("content") String content,
                                                                     @Query("type") int type, @Query("commentId") String commentId);

    /**
     * 赞或者踩评论和回复
     *
     * @param id      ID
     * @param type    类型
     * @param operate 操作
     */
    @GET(value = "/ci/comment/like/zan")
    Call<RetrofitResult<Object>> likeComment(@Query("id") String id, @Query("type") int type, @Query("operate") int operate);

    /**
     * 发表评论前检查用户是否允许评论
     */
    @GET(value = "/ci/book/comment/checkUser")
    Call<RetrofitResult> checkUser();
}
