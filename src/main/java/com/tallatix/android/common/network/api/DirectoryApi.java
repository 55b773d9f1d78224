package com.tallatix.android.common.network.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.DirectoryData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 书本目录
 *
 */
public interface DirectoryApi {
    /**
     * 获取目录列表
     */
    @GET("/ci/qingmeng/book/directory/list")
    Call<RetrofitResult<DirectoryData>> getDirectoryList(@Query("book_id") String bookId, @Query("sort") String sort);

}
