/*
 * Declares GET endpoints to list fonts and to pay for one by font_id; both return
 * SettingFontListBean, so a purchase answers with the same shape as the list.
 */
package com.tallatix.android.common.network.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.SettingFontListBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FontApi {

    /**
     * 获取字体列表
     */
    @GET("/ci/font/list")
    Call<RetrofitResult<SettingFontListBean>> getFontList();

    /**
     * 购买字体
     */
    @GET("/ci/font/pay")
    Call<RetrofitResult<SettingFontListBean>> payFont(@Query("font_id") String fontId);
}
