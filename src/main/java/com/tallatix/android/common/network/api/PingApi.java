/*
 * Declares a single GET ping endpoint whose response is read as a plain String.
 */
package com.tallatix.android.common.network.api;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PingApi {
    @GET(value = "/ci/ping")
    Call<String> ping();
}
