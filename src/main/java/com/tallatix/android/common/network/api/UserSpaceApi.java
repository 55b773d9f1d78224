package com.tallatix.android.common.network.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.OtherUserSpaceData;
import com.tallatix.android.model.json.UserSpaceData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 个人中心
 *
 */
public interface UserSpaceApi {

    /**
     * 获取自己的个人中心信息
     */
    @GET(value = "/ci/userSpace/mySpaces")
    Call<RetrofitResult<UserSpaceData>> getMySpaces();

    /**
     * 获取他人的个人中心信息
     */
    @GET(value = "/ci/userSpace/otherSpace")
    Call<RetrofitResult<OtherUserSpaceData>> getOtherSpace(@Query("userId") String userId);

    /**
     * 他人近期在读
     */
    @GET(value = "/ci/userSpace/lastReading")
    Call<RetrofitResult<OtherUserSpaceData>> getLastReading(@Query("userId") String userId, @Query("pageNO") int pageNO);
}
