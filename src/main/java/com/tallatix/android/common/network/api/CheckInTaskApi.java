package com.tallatix.android.common.network.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CheckInGiftResult;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 新人签到
 *
 */
public interface CheckInTaskApi {
    /**
     * 新人签到
     */
    @GET(value = "/ci/user/task/getNewUserTask")
    Call<RetrofitResult<CheckInGiftResult>> getNewUserTask();
}
