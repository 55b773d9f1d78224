/*
 * Signs a user in through WeChat, QQ or Weibo via UMShareAPI: each login method fetches that
 * platform's user info with authorization required, and passes a ShareAuthListener to receive the
 * result. The static uid, authParams, nickName and headImageUrl fields are shared by all instances
 * and are read by registerLogin when it registers with AccountManager. dismissDialog cancels and
 * drops the progress dialog that the first fetch creates.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.content.Context;

import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.EventDismissDialog;
import com.tallatix.android.view.dialog.ProgressDialog;
import com.tallatix.lightnovel.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareHelper {
	public static String uid;
	public static String accessToken;
	public static String authParams;
	public static String nickName;
	public static String headImageUrl;

	ProgressDialog progressDialog;
	private UMShareAPI shareApi;

	/**
	 * Passed as the channel by registerLogin and stays empty unless something else sets it.
	 */
	String loginType = "";

	/**
	 * 拿用户信息
	 *
	 * @param platform
	 */
	private void fetchPlatformInfo(Activity activity, SHARE_MEDIA platform, CallBackInterface callBack, String from) {
		shareApi = UMShareAPI.get(activity);

        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        config.setSinaAuthType(1);
        shareApi.setShareConfig(config);

		// Built only once per instance, until dismissDialog clears it; nothing in this class shows
		// it.
		if (progressDialog == null)
			progressDialog = new EventDismissDialog(activity,
					activity.getString(R.string.init_mm), false, true);

		shareApi.getPlatformInfo(activity, platform, new ShareAuthListener(this, activity, callBack, from));
	}

	final void registerLogin(Activity activity, CallBackInterface callBack, String from) {
		// Reads the static fields at call time, so it sends whatever values were last assigned to
		// them by any instance.
		new AccountManager().registerLogin(activity, loginType, uid, authParams, nickName, headImageUrl, true, callBack, from);
	}

	public void loginWeixin(Context context, CallBackInterface callBack, String from) {
		shareApi = UMShareAPI.get(context);
		// The context is cast to Activity, so a context of any other kind throws
		// ClassCastException.
		fetchPlatformInfo((Activity) context, SHARE_MEDIA.WEIXIN, callBack, from);
	}

	public void loginQQ(Activity activity, CallBackInterface callBack, String from) {
		shareApi = UMShareAPI.get(activity);
		fetchPlatformInfo(activity, SHARE_MEDIA.QQ, callBack, from);
	}

	public void loginWeibo(Activity activity, CallBackInterface callBack, String from) {
		shareApi = UMShareAPI.get(activity);
		fetchPlatformInfo(activity, SHARE_MEDIA.SINA, callBack, from);
	}

	public void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}
}
