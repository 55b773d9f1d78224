package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.BoundPhone;

import org.greenrobot.eventbus.EventBus;

class BindPhoneResultCallback implements CallBackInterface

 {
    final BoundPhoneActivity activity;

     BindPhoneResultCallback(final BoundPhoneActivity activity) {
         this.activity = activity;
    }

    @Override
    public Object callBack(final Object o) {
        // A result of another type would throw ClassCastException here; null is handled below.
        final BoundPhone boundPhone = (BoundPhone)o;
        if (boundPhone == null) {
            AppUtil.showToast("绑定失败，请重试", false);
        }
        else if (boundPhone.getCode() == 100) {
            AppUtil.showToast("绑定成功", false);
            // Posts three refresh events so other screens pick up the bound phone before this
            // screen closes.
            EventBus.getDefault().d("event_bind_login_refresh");
            EventBus.getDefault().d("event_td_main_refresh");
            EventBus.getDefault().d("event_dialog_privilege");
            ApplicationData.instance.getApiManager().setPhoneBound(true);
            this.activity.finish();
        }
        else {
            AppUtil.showToast("绑定失败，请重试", false);
        }
        return null;
    }
}
