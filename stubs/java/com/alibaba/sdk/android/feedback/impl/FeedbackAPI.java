// Stand-in for the Alibaba user-feedback SDK's entry point (not served). It only keeps the keys;
// no feedback service is reached from here.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

public class FeedbackAPI {

    static String appKey;
    static String appSecret;

    public static void init(Application application, String key, String secret) {
        appKey = key;
        appSecret = secret;
    }
}
