/*
 * Handles the server reply to a phone-binding request in one of two modes, chosen by the
 * constructor. With a phone number and code it reads a ResponseInfo status. Status 199 asks
 * whether to unbind the other account and continue, 100 finishes the binding, and 164 reports a
 * wrong code. With the one-argument constructor it reads a BoundPhone JSON object instead. In both
 * modes a success shows a toast, posts three refresh events on the EventBus, marks the API manager
 * as logged in and closes the activity.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.model.json.BoundPhone;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 绑定
 * 成功
 * 验证码错误
 * 已绑定另一个账号
 * 其它
 */
class BindPhoneResultCallback implements CallBackInterface {

    /**
     * Owning activity: its responseInfo field is overwritten on every status-mode reply, and it is
     * finished on success.
     */
    final BoundPhoneActivity resultCallBackInterface;
    /**
     * Also acts as the mode switch: null routes every reply to callBackJson, non-null expects a
     * ResponseInfo.
     */
    final String phoneNum;
    final String verifyCode;
    BindPhoneResultCallback(BoundPhoneActivity boundphoneactivity, String s, String s1) {
        resultCallBackInterface = boundphoneactivity;
        phoneNum = s;
        verifyCode = s1;
    }

    /**
     * Leaves phoneNum and verifyCode null, so this instance always takes the JSON path.
     */
    BindPhoneResultCallback(final BoundPhoneActivity activity) {
        this(activity, null, null);
    }

    public Object callBack(Object obj) {
        // The cast that follows depends on this check: in status mode obj must be a ResponseInfo,
        // in JSON mode a BoundPhone.
        if (phoneNum == null) {
            return callBackJson(obj);
        }
        // Stored on the activity before branching, so the activity keeps the latest reply; a null
        // reply ends here with no toast.
        resultCallBackInterface.responseInfo = (ResponseInfo) obj;
        if (resultCallBackInterface.responseInfo != null) {
            switch (resultCallBackInterface.responseInfo.getStatus()) {
                case 199:
                    // The dialog shows the server's own message and receives this callback, so the
                    // unbind-and-continue choice can reach the stored phone number and code.
                    AppNavigator.showExitConfirmDialog(resultCallBackInterface, resultCallBackInterface.responseInfo.getMessage(), "取消","解绑并继续", new BoundPhoneCallback(this));
                    break;

                case 100:
                    AppUtil.showToast("绑定成功", false);
                    // The three events are posted before finish(), so subscribers are notified
                    // while this activity still exists.
                    EventBus.getDefault().post("event_bind_login_refresh");
                    EventBus.getDefault().post("event_td_main_refresh");
                    EventBus.getDefault().post("event_dialog_privilege");
                    ApplicationData.instance.getApiManager().setLoggedIn(true);
                    resultCallBackInterface.finish();
                    break;

                case 164:
                    AppUtil.showToast("验证码错误，请重试", false);
                    break;
                default:
                    AppUtil.showToast("绑定失败，请重试", false);
                    break;
            }
        }
        return null;
    }

    public Object callBackJson(final Object o) {
        final BoundPhone boundPhone = (BoundPhone)o;
        // A null object and any code other than 100 both show the same failure toast.
        if (boundPhone == null) {
            AppUtil.showToast("绑定失败，请重试", false);
        }
        else if (boundPhone.getCode() == 100) {
            AppUtil.showToast("绑定成功", false);
            EventBus.getDefault().post("event_bind_login_refresh");
            EventBus.getDefault().post("event_td_main_refresh");
            EventBus.getDefault().post("event_dialog_privilege");
            ApplicationData.instance.getApiManager().setLoggedIn(true);
            this.resultCallBackInterface.finish();
        }
        else {
            AppUtil.showToast("绑定失败，请重试", false);
        }
        return null;
    }
}
