// Stand-in for the QQ wallet SDK's factory (not served). It looks for the QQ app with the
// package manager; even where QQ is found no payment can be handed to it from here, so execApi
// starts nothing and the order stays unpaid.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class OpenApiFactory {

    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static IOpenApi getInstance(Context context, String appId) {
        return new StandInOpenApi(context, appId);
    }

    static class StandInOpenApi implements IOpenApi {
        final Context context;
        final String appId;

        StandInOpenApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean isMobileQQInstalled() {
            try {
                context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isMobileQQSupportApi(String api) {
            return isMobileQQInstalled() && "pay".equals(api);
        }

        @Override
        public boolean execApi(PayApi api) {
            return false;
        }
    }
}
