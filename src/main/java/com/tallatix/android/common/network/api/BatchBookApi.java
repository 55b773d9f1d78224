package com.tallatix.android.common.network.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.UserAccount;
import com.tallatix.android.model.json.result.BatchDownloadListResult;
import com.tallatix.android.model.json.result.CheckPayResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 批量下载
 *
 */
public interface BatchBookApi {
    /**
     * 批量下载预览
     *
     * @param bookId 书本ID
     */
    @GET(value = "/ci/book/batch/list")
    Call<RetrofitResult<BatchDownloadListResult>> getBatchBookList(@Query("book_id") String bookId);

    /**
     * 批量下载 免费转对数
     *
     * @param bookId     书本ID
     * @param chapterIds 章节ID集合
     */
    @FormUrlEncoded
    @POST(value = "/ci/book/batch/freeToLog")
    Call<RetrofitResult<Object>> freeToLog(@Field("book_id") String bookId, @Field("chapterIds") String chapterIds);

    /**
     * 批量下载 检测
     *
     * @param bookId     书本ID
     * @param chapterIds 章节ID集合
     */
    @FormUrlEncoded
    @POST(value = "/ci/book/batch/checkPay")
    Call<RetrofitResult<CheckPayResult>> checkPay(@Field("book_id") String bookId,
                                                          @Field("chapterIds") String chapterIds,
                                                          @Field("payment") int payment);

    /**
     * 用户账户信息接口
     */
    @GET(value = "/ci/user/account/get")
    Call<RetrofitResult<UserAccount>> getAccount();
}
