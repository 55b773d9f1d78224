/*
 * Receives WeChat SDK results. onCreate and onNewIntent pass the incoming intent to an IWXAPI
 * built with the flavor's app id, which calls back onReq or onResp. A successful SendAuth response
 * signs in through AccountManager.registerLogin using the returned code, and the screen finishes
 * when the login callback runs. Every other response shows a toast for cancel or failure and
 * finishes at once.
 */
package com.tallatix.lightnovel.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tallatix.android.app.FlavorConstants;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调界面：微信授权登录或分享结束后回到这里。授权成功时用授权码登录，其余情况提示后关闭。
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, FlavorConstants.wechatAppId, false);
        // When the SDK cannot handle the intent there is nothing to wait for, so the screen closes
        // at once.
        if (!api.handleIntent(getIntent(), this))
            finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newest intent, not the one that
        // created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            // 与其他第三方登录同序：平台、用户标识、授权参数；登录成功后关闭本界面
            new AccountManager().registerLogin(this, AppConstants.WECHAT_PLATFORM_TAG, code, "code=" + code, "", "", true,
                    new CallBackInterface() {
                        @Override
                        public Object callBack(Object o) {
                            finish();
                            return null;
                        }
                    }, null);
            // Returns so the finish() below does not close the screen before the login callback
            // runs.
            return;
        }
        // Every response except a successful auth ends here. Cancel and other failures get a
        // toast, while an OK result of another kind closes without one.
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL)
            AppUtil.showToast("已取消", false);
        else if (resp.errCode != BaseResp.ErrCode.ERR_OK)
            AppUtil.showToast("微信返回失败，请重试", false);
        finish();
    }
}
