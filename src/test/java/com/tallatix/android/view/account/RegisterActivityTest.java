/*
 * Registers a new account by phone from the login page, going through RegisterActivity,
 * InputCodeActivity and SetPasswordActivity. At the end it checks both the server's new account
 * and the app's current user. The tap helper, also used by the other tests in this package, clicks
 * a view and returns the toast that follows, and that is how each step's result is read. Steps
 * that move on to a new page are followed by polling instead.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AccountRoutes;
import standin.ServerState;
import standin.StandInServer;

/** Register by phone from the login page: phone, SMS code, password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private static final String PHONE = "13800001111";
    private StandInServer server;
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        home = AppHost.startToHome(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Robolectric's toast record is cleared first, so an older toast is never returned. The helper
     * then polls up to 20000 ms and returns the latest toast's text, or null if none came, which
     * makes an assertEquals against a message fail.
     */
    static String tap(android.app.Activity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerByPhone() throws Exception {
        LoginActivity login = LoginActivityTest.openLogin(home);
        login.findViewById(R.id.login_register).performClick();
        RegisterActivity register = (RegisterActivity) AppHost.follow(login);
        assertNotNull(register);
        assertEquals("请输入手机号", tap(register, R.id.register_next));
        ((EditText) register.findViewById(R.id.register_phone)).setText(PHONE);
        // The step is not read through tap, because a valid phone moves on to the code page and
        // gives no toast to wait for.
        register.findViewById(R.id.register_next).performClick();
        // A one-element array lets the lambda hand back the activity, since a lambda may only
        // capture effectively final locals.
        final InputCodeActivity[] input = new InputCodeActivity[1];
        assertTrue(AppHost.waitFor(() -> {
            try {
                input[0] = (InputCodeActivity) AppHost.follow(register);
            } catch (Exception e) {
                // follow throws a checked exception, which the lambda given to waitFor cannot pass
                // on, so it is wrapped.
                throw new RuntimeException(e);
            }
            return input[0] != null;
        }, 20000));
        // 短信到了手机上（测试从替身服务器读它）
        assertTrue(AppHost.waitFor(() -> server.state().lastCode(AccountRoutes.REGISTER, PHONE) != null, 20000));
        assertTrue(AppHost.waitFor(() -> !input[0].sendCodeButton.isEnabled(), 5000));
        String code = server.state().lastCode(AccountRoutes.REGISTER, PHONE);
        ((EditText) input[0].findViewById(R.id.input_code_edit)).setText("000000".equals(code) ? "111111" : "000000");
        assertEquals("验证码错误", tap(input[0], R.id.input_code_next));
        ((EditText) input[0].findViewById(R.id.input_code_edit)).setText(code);
        input[0].findViewById(R.id.input_code_next).performClick();
        final SetPasswordActivity[] set = new SetPasswordActivity[1];
        assertTrue(AppHost.waitFor(() -> {
            try {
                set[0] = (SetPasswordActivity) AppHost.follow(input[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return set[0] != null;
        }, 20000));
        ((EditText) set[0].findViewById(R.id.set_password_edit)).setText("abc");
        // A three-character password must be rejected with the app's length message.
        assertEquals(set[0].getString(R.string.login_password_length), tap(set[0], R.id.set_password_submit));
        ((EditText) set[0].findViewById(R.id.set_password_edit)).setText("abc12345");
        assertEquals("密码设置成功", tap(set[0], R.id.set_password_submit));
        assertTrue(set[0].isFinishing());
        // Success must finish both the password page and the register page.
        assertTrue(register.isFinishing());
        ServerState.Account account = server.state().byPhone(PHONE);
        assertNotNull(account);
        assertEquals("abc12345", account.password);
        // The app is left signed in as the new account, with the phone as its user name.
        assertEquals(PHONE, ApplicationData.instance.getApiManager().getCurrentUser().getUsername());
    }
}
