// Stand-in for the push SDK's (Umeng) base type of the message and notification handlers.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface UHandler {

    void handleMessage(Context context, UMessage message);
}
