/*
 * Builds a Retrofit service interface on every create call. Each call makes a new Retrofit with
 * Gson conversion, the application's base url plus a trailing slash, and an OkHttp client built by
 * BeenConverter from the params set beforehand.
 */
package com.tallatix.android.common.network.retrofit;

import com.tallatix.android.common.fileload.BeenConverter;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.BaseBeen;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 按应用的服务器地址生成接口：new RetrofitFactory().setParams(bean).create(XxxApi.class)
 */
public class RetrofitFactory {

    /**
     * Stays null if setParams is never called, and is passed to BeenConverter as it is.
     */
    private BaseBeen params;

    public RetrofitFactory setParams(BaseBeen params) {
        this.params = params;
        return this;
    }

    public <T> T create(Class<T> service) {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(AppUtil.getBaseUrl() + "/")
                .client(BeenConverter.createClientBuilder(params).build())
                .build()
                .create(service);
    }
}
