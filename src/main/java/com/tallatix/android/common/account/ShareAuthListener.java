/*
 * Callback for a social-platform authorization started through ShareHelper. Each outcome method
 * first dismisses and nulls ShareHelper's progressDialog. Only onComplete goes further, filling
 * ShareHelper's static fields and loginType and then calling registerLogin. onError and onCancel
 * log the platform and show an authorization-failed toast.
 */
package com.tallatix.android.common.account;

import android.app.Activity;

import com.tallatix.android.app.FlavorConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.lightnovel.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Completes the social-platform login that precedes a link share: stores the returned profile and
 * token in ShareHelper's static fields, then hands off to registerLogin.
 */
class ShareAuthListener implements UMAuthListener {
    private ShareHelper login;
    /**
     * callBack and callbackParam are not read by this listener; they are passed unchanged to
     * registerLogin.
     */
    final CallBackInterface callBack;
    private Activity activity;
    final String callbackParam;

    ShareAuthListener(ShareHelper shareHelper, Activity activity, CallBackInterface callBack, String s) {
        login= shareHelper;
        this.activity=activity;
        this.callBack=callBack;
        callbackParam=s;
    }


    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }
    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // Nulling the field after dismissing means a second outcome callback finds null and does
        // not dismiss again.
        if (login.progressDialog != null) {
            login.progressDialog.dismiss();
            login.progressDialog = null;
        }
        // With null data, the static fields from any earlier authorization stay in place and
        // registerLogin below still runs.
        if (data != null) {
            ShareHelper.nickName = data.get("name");
            ShareHelper.headImageUrl = data.get("iconurl");
            // accessToken and uid are required keys: toString() is called on them, so a map
            // missing either throws before registerLogin is reached.
            ShareHelper.accessToken = data.get("accessToken").toString();
            ShareHelper.uid = data.get("uid").toString();
            // authParams is rebuilt per platform; any platform other than QQ, SINA or WEIXIN
            // leaves loginType and authParams at their previous values.
            switch (platform){

                case QQ:
                    login.loginType = "tecent_qq";
                    // For QQ the result has the shape oauth_consumer_key=<app
                    // id>&access_token=<token>&openid=<uid>&format=json, with uid sent as openid.
                    ShareHelper.authParams = "oauth_consumer_key=" + FlavorConstants.tencentAppId + "&access_token=" + ShareHelper.accessToken + "&openid=" + ShareHelper.uid + "&format=json";
                    break;
                case SINA:
                    login.loginType = "sina_weibo";
                    // The split literal joins to uid=<uid>&access_token=<token>.
                    ShareHelper.authParams = "uid=" + ShareHelper.uid + "&access_token" + "=" + ShareHelper.accessToken;
                    break;
                case WEIXIN:
                    login.loginType = "tecent_wx";
                    // For WEIXIN, uid is sent as openid: access_token=<token>&openid=<uid>.
                    ShareHelper.authParams = "access_token=" + ShareHelper.accessToken + "&openid="+ShareHelper.uid;
                    break;
                default:
                    break;
            }
        }
        AppUtil.log("nick_name = " + ShareHelper.nickName);
        AppUtil.log("headimage = " + ShareHelper.headImageUrl);
        // Called last so that the static fields and loginType are already updated when
        // registerLogin runs.
        login.registerLogin(activity, callBack, callbackParam);
    }
    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        if (login.progressDialog != null) {
            login.progressDialog.dismiss();
            login.progressDialog = null;
        }
        // t.getMessage() may be null, which string concatenation prints as "null".
        AppUtil.log(platform.toString() + t.getMessage());
        // Errors and cancellations show the same authorizeFail toast and never reach
        // registerLogin, so callBack is not passed on along these paths.
        AppUtil.showToast(R.string.message_authorizeFail, false);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        if (login.progressDialog != null) {
            login.progressDialog.dismiss();
            login.progressDialog = null;
        }
        AppUtil.log(platform.toString());
        AppUtil.showToast(R.string.message_authorizeFail, false);
    }
}
