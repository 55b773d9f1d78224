// Stand-in for the share/sign-in SDK's (Umeng social) entry point. No platform client (WeChat,
// QQ, Weibo) can be reached here, so a sign-in always reports an error: not signed in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** The action code the SDK passes for a profile (sign-in) request. */
    static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_PROFILE, new Throwable("没有安装应用"));
    }
}
