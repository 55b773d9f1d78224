/*
 * Drives a WeChat login answer end to end: a SendAuth.Resp with a fresh code is packed into a
 * Bundle and sent through the SDK's MMessageActV2 channel, and the intent that channel starts is
 * launched as WXEntryActivity. The test then waits for the screen to finish and looks up the
 * account the server made from the code. The server is stopped in finally, since this class has no
 * @After.
 */
package com.tallatix.lightnovel.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tallatix.android.AppHost;
import com.tallatix.android.app.FlavorConstants;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * WeChat hands its login answer to the app's callback screen (the SDK's channel, addressed to
 * <package>.wxapi.WXEntryActivity); the screen logs in at the server as a WeChat user with the
 * code it got, then closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void wechatLoginAnswerLogsInAtServer() throws Exception {
        StandInServer server = AppHost.startServer();
        try {
            AppHost.startToHome(server);
            Context app = RuntimeEnvironment.getApplication();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            // nanoTime makes the code unique, so the account found below can only come from this
            // run.
            resp.code = "wx-code-" + System.nanoTime();
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = app.getPackageName();
            args.content = "weixin://sendresp?appid=" + FlavorConstants.wechatAppId;
            args.bundle = bundle;
            // Cleared so the next started activity read below is the one that send() starts.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            assertTrue(MMessageActV2.send(app, args));
            Intent handed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WXEntryActivity.class.getName(), handed.getComponent().getClassName());

            // Launched with the very intent the channel built, so the screen reads the same
            // extras.
            WXEntryActivity screen = AppHost.launch(WXEntryActivity.class, handed);
            assertTrue(AppHost.waitFor(screen::isFinishing, 15000));
            // The server names WeChat accounts "tecent_wx:" plus the code, spelled exactly as
            // here.
            assertNotNull(server.state().account("tecent_wx:" + resp.code));
        } finally {
            server.stop();
        }
    }
}
