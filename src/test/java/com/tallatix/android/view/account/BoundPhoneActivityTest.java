/*
 * Logs in as a member added to the server, then opens BoundPhoneActivity and steps through its
 * phone-binding form. Each tap's toast is read through RegisterActivityTest.tap. The code the
 * server issued for the BIND flow is looked up in its state, so the test can enter first a wrong
 * code and then the right one. At the end the account object must carry the new phone.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountRoutes;
import standin.ServerState;
import standin.StandInServer;

/** Bind a phone to the account that is logged in. */
@RunWith(RobolectricTestRunner.class)
public class BoundPhoneActivityTest {
    private static final String PHONE = "13700003333";
    private StandInServer server;
    private HomePageActivity home;
    /**
     * The same object ServerState stores, so the server's change to its phone is visible here
     * without another request.
     */
    private ServerState.Account account;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        account = server.state().addMember("reader01", "secret88", "读者甲");
        home = AppHost.startToHome(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bindPhone() throws Exception {
        assertEquals("登录成功", LoginActivityTest.login(LoginActivityTest.openLogin(home), "reader01", "secret88"));
        // 如 BindPhoneClickListener 打开绑定页
        BoundPhoneActivity bound = AppHost.launch(BoundPhoneActivity.class, new Intent(home, BoundPhoneActivity.class));
        // Sending with no phone entered must give only the prompt toast.
        assertEquals("请输入手机号", RegisterActivityTest.tap(bound, R.id.bound_phone_send));
        ((EditText) bound.findViewById(R.id.bound_phone_phone)).setText(PHONE);
        assertEquals("验证码已发送", RegisterActivityTest.tap(bound, R.id.bound_phone_send));
        // After a successful send the page records it and disables the send button.
        assertTrue(bound.codeSent);
        assertTrue(!bound.sendCodeButton.isEnabled());
        String code = server.state().lastCode(AccountRoutes.BIND, PHONE);
        assertNotNull(code);
        ((EditText) bound.findViewById(R.id.bound_phone_code)).setText("000000".equals(code) ? "111111" : "000000");
        assertEquals("验证码错误，请重试", RegisterActivityTest.tap(bound, R.id.bound_phone_submit));
        ((EditText) bound.findViewById(R.id.bound_phone_code)).setText(code);
        assertEquals("绑定成功", RegisterActivityTest.tap(bound, R.id.bound_phone_submit));
        assertTrue(bound.isFinishing());
        assertEquals(PHONE, account.phone);
    }
}
