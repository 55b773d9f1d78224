/*
 * Declares two GET calls on one votes path, each told apart by a fixed query flag written into its
 * path.
 */
package com.tallatix.android.common.network.api;

import com.tallatix.android.model.json.result.RecommendVoteResult;
import com.tallatix.android.model.json.result.RecommendVoteToBook;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 投推荐票接口
 *
 */
public interface RecommendVoteApi {
    @GET(value = "/android/qingMengVote/votes/?myVoteCount=yes")
    Call<RecommendVoteResult> getMyVoteCount();

    @GET(value = "/android/qingMengVote/votes/?add=yes")
    Call<RecommendVoteToBook> addVote(@Query("count") int count, @Query("bookId") String bookId);
}
