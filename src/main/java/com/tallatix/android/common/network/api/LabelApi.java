package com.tallatix.android.common.network.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.LabelResult;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 筛选标签列表
 *
 */
public interface LabelApi {
    /**
     * 获取标签
     */
    @GET(value = "/ci/qingmeng/category/filter")
    Call<RetrofitResult<LabelResult>> getLabelFilter();
}
