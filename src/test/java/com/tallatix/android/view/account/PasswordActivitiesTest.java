/*
 * Runs two password flows against a member added in setUp with a known phone and password. Finding
 * a password goes from the login page to the find page, then the reset page, then back to login,
 * and each step is checked by the toast that tap returns. Changing a password signs in first, then
 * opens ChangePasswordActivity directly. Both tests end by reading the password on the server's
 * account object, the same object held in the account field.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.tallatix.android.AppHost;
import com.tallatix.lightnovel.R;
import com.tallatix.android.view.homepage.HomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountRoutes;
import standin.ServerState;
import standin.StandInServer;

/** Jobs 4 and 5: find and reset a forgotten password; change the password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivitiesTest {
    private static final String PHONE = "13900002222";
    private StandInServer server;
    private HomePageActivity home;
    private ServerState.Account account;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        account = server.state().addMember("reader01", "secret88", "读者甲");
        // The phone is set on the account so the find flow can match this member by number.
        account.phone = PHONE;
        home = AppHost.startToHome(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void findAndResetPassword() throws Exception {
        LoginActivity login = LoginActivityTest.openLogin(home);
        login.findViewById(R.id.login_find_password).performClick();
        FindPasswordActivity find = (FindPasswordActivity) AppHost.follow(login);
        assertNotNull(find);
        // With the phone field empty, tapping send must give the enter-phone prompt.
        assertEquals("请输入手机号", RegisterActivityTest.tap(find, R.id.find_password_send));
        ((EditText) find.findViewById(R.id.find_password_phone)).setText(PHONE);
        assertEquals("验证码已发送", RegisterActivityTest.tap(find, R.id.find_password_send));
        // The send button must be disabled once a code has gone out.
        assertTrue(!find.sendCodeButton.isEnabled());
        // lastCode reads the code the server issued for the FIND purpose and this phone, which
        // stands in the place of reading an SMS.
        String code = server.state().lastCode(AccountRoutes.FIND, PHONE);
        assertNotNull(code);
        ((EditText) find.findViewById(R.id.find_password_code)).setText("000000".equals(code) ? "111111" : "000000");
        assertEquals("验证码错误，请重试", RegisterActivityTest.tap(find, R.id.find_password_next));
        ((EditText) find.findViewById(R.id.find_password_code)).setText(code);
        assertEquals("验证成功", RegisterActivityTest.tap(find, R.id.find_password_next));
        ResetPasswordActivity reset = (ResetPasswordActivity) AppHost.follow(find);
        // The verified phone is handed to the reset page as the phoneNumber extra.
        assertEquals(PHONE, reset.getIntent().getStringExtra("phoneNumber"));
        ((EditText) reset.findViewById(R.id.reset_password_edit)).setText("fresh2024");
        ((EditText) reset.findViewById(R.id.reset_password_confirm)).setText("fresh2025");
        // Two password fields that differ must be turned away with the mismatch toast.
        assertEquals("两次输入的密码不一致", RegisterActivityTest.tap(reset, R.id.reset_password_submit));
        ((EditText) reset.findViewById(R.id.reset_password_confirm)).setText("fresh2024");
        assertEquals("设置成功", RegisterActivityTest.tap(reset, R.id.reset_password_submit));
        // On success the server's account holds the new password at once.
        assertEquals("fresh2024", account.password);
        // 设好后去登录页，用新密码能登录
        LoginActivity again = (LoginActivity) AppHost.follow(reset);
        assertEquals("登录成功", LoginActivityTest.login(again, PHONE, "fresh2024"));
    }

    @Test
    public void changePassword() throws Exception {
        // Signs in by user name here, not by phone as the find flow does.
        assertEquals("登录成功", LoginActivityTest.login(LoginActivityTest.openLogin(home), "reader01", "secret88"));
        // tadu:changePassword 打开修改密码页
        ChangePasswordActivity change = AppHost.launch(ChangePasswordActivity.class, new Intent(home, ChangePasswordActivity.class));
        ((EditText) change.findViewById(R.id.change_password_old)).setText("secret88");
        ((EditText) change.findViewById(R.id.change_password_new)).setText("abc");
        ((EditText) change.findViewById(R.id.change_password_confirm)).setText("abc");
        // "abc" has three characters and is turned away. The expected text is read from the app's
        // resources, so the check follows its wording.
        assertEquals(change.getString(R.string.login_password_length), RegisterActivityTest.tap(change, R.id.change_password_submit));
        ((EditText) change.findViewById(R.id.change_password_new)).setText("newpass99");
        ((EditText) change.findViewById(R.id.change_password_confirm)).setText("newpass99");
        assertEquals(change.getString(R.string.reset_passwrod_success), RegisterActivityTest.tap(change, R.id.change_password_submit));
        // Both the length check and the success message were tested through toasts, and the stored
        // password confirms the change reached the server.
        assertEquals("newpass99", account.password);
    }
}
