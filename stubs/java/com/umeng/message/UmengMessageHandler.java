// Stand-in for the push SDK's (Umeng) handler of arriving messages. No message arrives here, as
// the stand-in PushAgent never registers with a push server.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler implements UHandler {

    @Override
    public void handleMessage(Context context, UMessage message) {
        // All messages reach dealWithCustomMessage; the SDK passes only custom ones.
        dealWithCustomMessage(context, message);
    }

    public void dealWithCustomMessage(Context context, UMessage message) {
    }
}
