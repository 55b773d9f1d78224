// Stand-in for the push SDK's (Umeng) handler of taps on push notifications. No notification
// arrives here, as the stand-in PushAgent never registers with a push server.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler implements UHandler {

    @Override
    public void handleMessage(Context context, UMessage message) {
        // All taps reach dealWithCustomAction; the SDK sends only custom-action taps.
        dealWithCustomAction(context, message);
    }

    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
