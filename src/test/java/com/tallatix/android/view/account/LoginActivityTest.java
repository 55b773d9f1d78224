/*
 * Logs in from the Mine tab against two members added to the server state, and reads each outcome
 * from the toast the login page shows. The static helpers are package-visible so other account
 * tests reuse them. They open the login page as a user would, submit a name and password, and wait
 * for text on the home page. The tests cover a missing password, wrong passwords with the recovery
 * prompt, keeping the member after a restart, the free-period dialog, third-party buttons that
 * fail to authorize, and switching accounts. After a successful login, ApplicationData's
 * ApiManager holds the current user.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import standin.StandInServer;

/** Jobs 1, 2 and 8: password login from the Mine tab, third-party login, switching user. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StandInServer server;
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        server.state().addMember("reader01", "secret88", "读者甲");
        server.state().addMember("reader02", "other777", "读者乙");
        home = AppHost.startToHome(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The Mine tab's login entry, as a user taps it. */
    static LoginActivity openLogin(HomePageActivity home) throws Exception {
        // Selects the fourth bottom tab and waits half a second, so its login entry exists before
        // it is clicked.
        home.findViewById(R.id.main_tab_4).performClick();
        AppHost.settle(500);
        home.findViewById(R.id.mine_login).performClick();
        return (LoginActivity) AppHost.follow(home);
    }

    /** Types the name and password and taps login; waits for the toast the answer gives. */
    static String login(LoginActivity login, String name, String password) {
        // Clears earlier toasts so the wait below sees only this attempt's answer; if none arrives
        // within 20 seconds, null is returned.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.login_username)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean mineShows(HomePageActivity home, String text) {
        // Polls for up to 20 seconds until the visible texts under the content view include the
        // given text, such as a member's nickname.
        return AppHost.waitFor(() -> AppHost.visibleTexts(home.findViewById(android.R.id.content)).contains(text), 20000);
    }

    @Test
    public void passwordLogin() throws Exception {
        LoginActivity login = openLogin(home);
        assertNotNull(login);
        // 没填密码
        assertEquals("请输入密码", login(login, "reader01", ""));
        // 输错密码：第四次起提示找回密码
        for (int i = 1; i <= 4; i++)
            assertEquals("密码错误", login(login, "reader01", "wrong" + i));
        // After four wrong passwords failCount is 4 and the recovery dialog is showing; its
        // confirm button opens FindPasswordActivity.
        assertEquals(4, login.failCount);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("密码错误，重新找回密码？", ((TextView) dialog.findViewById(R.id.dialog_exit_layout_tv)).getText().toString());
        dialog.findViewById(R.id.dialog_exit_certain_btn).performClick();
        assertTrue(AppHost.follow(login) instanceof FindPasswordActivity);

        // The login page is still open beneath the recovery page, so the correct password is tried
        // on it. Success finishes the page and sets ApiManager's current user.
        assertEquals("登录成功", login(login, "reader01", "secret88"));
        assertTrue(login.isFinishing());
        assertEquals("reader01", ApplicationData.instance.getApiManager().getCurrentUser().getUsername());
        assertTrue(ApplicationData.instance.getApiManager().isLoggedIn());
        assertTrue(mineShows(home, "读者甲"));
    }

    /** A member is still that member when the app starts again. */
    @Test
    public void memberStaysAfterRestart() throws Exception {
        assertEquals("登录成功", login(openLogin(home), "reader01", "secret88"));
        assertTrue(mineShows(home, "读者甲"));
        // Counts the requests seen so far, so that only those made after the restart are checked.
        int before = server.requests().size();
        HomePageActivity again = AppHost.restart(server);
        AppHost.openMineTab(again);
        AppHost.settle(2000);
        assertTrue(mineShows(again, "读者甲"));
        // A restart that kept the member must not register a new anonymous device.
        for (String request : server.requests().subList(before, server.requests().size()))
            assertFalse(request, request.contains("/api4/register_new/"));
    }

    /** An account with free-period days is told so after its login. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loginShowsFreePeriodDays() throws Exception {
        // Gives the server's account 7 free-period days before logging in; the login then shows
        // the privilege dialog with that number.
        server.state().account("reader01").freePeriodDays = 7;
        assertEquals("登录成功", login(openLogin(home), "reader01", "secret88"));
        assertTrue(AppHost.waitFor(() -> AppHost.shownDialog(R.id.privilege_days) != null, 20000));
        View dialog = AppHost.shownDialog(R.id.privilege_days).getWindow().getDecorView();
        // Compares the dialog's visible texts in order, then saves its rendering as
        // target/privilege-dialog.png under native graphics.
        assertEquals(Arrays.asList("包月特权", "获得", "7", "天免费阅读", "我知道了"), AppHost.visibleTexts(dialog));
        AppHost.writePng(dialog, new File("target", "privilege-dialog.png"));
    }

    @Test
    public void thirdPartyLoginIsNotSignedIn() throws Exception {
        LoginActivity login = openLogin(home);
        // Each of the QQ, Weibo and WeChat buttons must give the authorizeFail toast, and the
        // login page must stay open afterwards.
        for (int id : new int[]{R.id.login_qq, R.id.login_weibo, R.id.login_wechat}) {
            ShadowToast.reset();
            login.findViewById(id).performClick();
            AppHost.settle(300);
            assertEquals(login.getString(R.string.message_authorizeFail), ShadowToast.getTextOfLatestToast());
        }
        assertTrue(!login.isFinishing());
    }

    @Test
    public void switchUser() throws Exception {
        assertEquals("登录成功", login(openLogin(home), "reader01", "secret88"));
        assertTrue(mineShows(home, "读者甲"));
        // 切换账号（tadu:switchUser 打开的也是登录页）
        LoginActivity login = AppHost.launch(LoginActivity.class, new android.content.Intent(home, LoginActivity.class));
        // An unknown name gives the account-missing toast and leaves the page open for the second
        // try, which replaces reader01 with reader02 as the current user.
        assertEquals("账号不存在", login(login, "nobody", "secret88"));
        assertEquals("登录成功", login(login, "reader02", "other777"));
        assertEquals("reader02", ApplicationData.instance.getApiManager().getCurrentUser().getUsername());
        assertTrue(mineShows(home, "读者乙"));
    }
}
