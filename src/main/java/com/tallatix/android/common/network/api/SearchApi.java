package com.tallatix.android.common.network.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.SearchHotTips;
import com.tallatix.android.model.json.SearchTips;
import com.tallatix.android.model.json.result.BookResult;
import com.tallatix.android.model.json.result.SreachDefaultWord;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 搜索界面与后台交互
 *
 */
public interface SearchApi {

    /**
     * 搜索框提示
     *
     * @param searchCotent 搜索内容
     */
    @GET(value = "/ci/search/lenovo")
    Call<RetrofitResult<SearchTips>> getSearchTips(@Query("searchcontent") String searchCotent);

    /**
     * 默认搜索框里的词
     */
    @GET(value = "/ci/defaultWord/getRandomWord")
    Call<RetrofitResult<SreachDefaultWord>> getDefaultWord();

    /**
     * 书版搜索
     */
    @GET(value = "/ci/search/result")
    Call<RetrofitResult<BookResult>> searchBooks(@Query("searchcontent") String searchcontent,
                                                  @Query("page") int page,
                                                  @Query("type") int type,
                                                  @Query("docId") String docId);

    /**
     * 书版搜索
     * @param referer 来源
     */
    @GET(value = "/ci/search/result")
    Call<RetrofitResult<BookResult>> searchBooksWithReferer(@Query("searchcontent") String searchcontent,
                                                                  @Query("page") int page,
                                                                  @Query("type") int type,
                                                                  @Query("referer") String referer,
                                                                  @Query("docId") String docId);

    /**
     * 热门榜单
     */
    @GET(value = "/ci/search/index")
    Call<RetrofitResult<SearchHotTips>> getSearchHotTips();

}
