/*
 * Drives the Mine tab of the home screen against a StandInServer started fresh for each test. The
 * tests check the account header, the entries that open pages in PopBrowserActivity, and the pay
 * flows that the server answers as unpaid. Tests either edit the server's account record before
 * the tab reads it, or tap links inside the opened WebView and assert which activity started or
 * which dialog showed. The helpers chain: an entry is clicked, openedPage follows the started
 * PopBrowserActivity to its WebView, and started or unpaidShown then read Robolectric's record of
 * what happened next.
 */
package com.tallatix.android.view.homepage.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.account.ChangePasswordActivity;
import com.tallatix.android.view.account.CreditsActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.bookstore.TaduNativeInterface;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.listPage.BookMyCommentActivity;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ServerState;
import standin.SpaceRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MineTabFragmentTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The Mine tab shows the account the stand-in holds for this device; month pay is unpaid. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheUserTheServerHolds() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        // The account list fills once the app has registered with the server, so its first entry
        // is this device's account. It is edited before Mine is opened so that the tab's request
        // already sees the new values.
        assertTrue(AppHost.waitFor(() -> !server.state().accounts().isEmpty(), 20000));
        ServerState.Account account = server.state().accounts().get(0);
        account.member = true;
        account.nickname = "夜读人";
        account.level = 4;
        account.tadou = 120;
        account.taquan = 35;

        final View mine = AppHost.openMineTab(home);
        // The name is polled because the header is filled from a server reply, not at inflation;
        // once it matches, the other fields are read without waiting.
        assertTrue(AppHost.waitFor(() -> "夜读人".contentEquals(((TextView) mine.findViewById(R.id.mine_user_name)).getText()), 20000));
        assertEquals("Lv.4", ((TextView) mine.findViewById(R.id.mine_level_btn)).getText().toString());
        View accountItem = mine.findViewById(R.id.mine_account);
        // The expected text joins tadou 120 and taquan 35 with their unit words, so changing
        // either number above changes this string.
        assertEquals("120塔豆+35塔券",
                ((TextView) accountItem.findViewById(R.id.textViewSubTitle)).getText().toString());
        View monthPay = mine.findViewById(R.id.mine_monthpay);
        assertEquals("未开通", ((TextView) monthPay.findViewById(R.id.textViewRecharge)).getText().toString());
        // This request check shows that the month-pay state shown above followed a request to the
        // server.
        assertTrue(server.wasRequested("/android/qingMengBaoYue/subscribe/"));
        // The PNG is written under target to look at the tab as NATIVE graphics mode draws it;
        // nothing about the image is asserted.
        AppHost.writePng(home, new File("target/mine-tab.png"));
    }

    /** The web page a Mine tab entry opened in the pop-up browser. */
    private static WebView openedPage(HomePageActivity home) throws Exception {
        // The cast assumes that the last click on home started PopBrowserActivity; any other
        // activity makes it throw ClassCastException.
        PopBrowserActivity browser = (PopBrowserActivity) AppHost.follow(home);
        return AppHost.webView(browser.getWindow().getDecorView());
    }

    /** The app's prompt with the stand-in's unpaid message shows. */
    private static boolean unpaidShown() {
        // Only the latest dialog is examined, so a different dialog shown after the prompt hides
        // it from this check; the dialog must also be showing and contain the exact text.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && AppHost.visibleTexts(d.getWindow().getDecorView()).contains("未支付：这里不能付款");
    }

    private static String started() {
        // getNextStartedActivity removes the intent it returns, so each call gets the next
        // activity started since the last call; with none recorded it returns null and
        // getComponent throws.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** 我的账户: the balance; change password, switch user, points and 我的评论 (through the page bridge). */
    @Test
    public void accountPageOpensItsScreens() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        // The balance is set before the click, so the page served for the entry already carries
        // 120.
        AppHost.account(server).tadou = 120;
        AppHost.openMineTab(home).findViewById(R.id.mine_account).performClick();
        WebView web = openedPage(home);
        String page = AppHost.page(web);
        // The page text is the failure message, so a failed check shows what the page held.
        assertTrue(page, page.contains("塔豆：120"));
        // Each tap is followed at once by started(), which pairs one link with one started
        // activity in the queue.
        assertTrue(AppHost.tap(web, page, "修改密码"));
        assertEquals(ChangePasswordActivity.class.getName(), started());
        assertTrue(AppHost.tap(web, page, "切换账号"));
        assertEquals(LoginActivity.class.getName(), started());
        assertTrue(AppHost.tap(web, page, "积分商城"));
        assertEquals(CreditsActivity.class.getName(), started());
        // what the 我的评论 link's script calls
        Matcher call = Pattern.compile("openActivity\\('([^']+)'\\)\">我的评论").matcher(page);
        assertTrue(call.find());
        ((TaduNativeInterface) shadowOf(web).getJavascriptInterface("TaduNative")).openActivity(call.group(1));
        assertEquals(BookMyCommentActivity.class.getName(), started());
    }

    /** 充值: a WeChat charge link of the recharge page ends unpaid, and the app says so. */
    @Test
    public void rechargeEndsUnpaid() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        // The recharge button is looked up inside the mine_account item, not across the whole tab.
        AppHost.openMineTab(home).findViewById(R.id.mine_account).findViewById(R.id.textViewRecharge).performClick();
        WebView web = openedPage(home);
        assertTrue(AppHost.tap(web, AppHost.page(web), "微信支付"));
        assertTrue(AppHost.waitFor(MineTabFragmentTest::unpaidShown, 20000));
        // This is checked after the prompt has appeared, by which point the server has logged the
        // WeChat charge request.
        assertTrue(server.wasRequested("/api4/wxPay/"));
    }

    /** 我的消息: the page lists the messages the stand-in holds for the user. */
    @Test
    public void messagesPageListsTheUsersMessages() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        ServerState.Account account = AppHost.account(server);
        // The four fields are added to the server's message list for this account; only the second
        // and third are looked for on the page.
        SpaceRoutes.progress(server, account).messages.add(new String[]{"2026-01-02 10:00:00", "新章提醒", "剑起云州更新了", ""});
        AppHost.openMineTab(home).findViewById(R.id.mine_message).performClick();
        String page = AppHost.page(openedPage(home));
        assertTrue(page, page.contains("新章提醒") && page.contains("剑起云州更新了"));
    }

    /** A new message held for the user shows 我的消息's dot when Mine next asks for the user's space. */
    @Test
    public void newMessageShowsTheDot() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        // The dot is looked up once and the same view is checked after switching tabs, so the test
        // relies on Mine keeping its view when it is left and reopened.
        View dot = AppHost.openMineTab(home).findViewById(R.id.mine_message).findViewById(R.id.viewDot);
        // Waiting for the first userSpace request and then settling lets that reply be applied
        // before the dot is checked as GONE.
        assertTrue(AppHost.waitFor(() -> server.wasRequested("/ci/space/userSpace"), 20000));
        AppHost.settle(500);
        assertEquals(View.GONE, dot.getVisibility());
        SpaceRoutes.progress(server, AppHost.account(server)).messages.add(new String[]{"2026-01-02 10:00:00", "新章提醒", "剑起云州更新了", ""});
        // Leaving Mine through main_tab_1 and reopening it is what makes the tab ask for the
        // user's space again, now with the new message held.
        home.findViewById(R.id.main_tab_1).performClick();
        AppHost.openMineTab(home);
        assertTrue(AppHost.waitFor(() -> dot.getVisibility() == View.VISIBLE, 20000));
    }

    /** 包月: the page's month-pay sheet; its Alipay and WeChat choices answer unpaid, month pay stays off. */
    @Test
    public void monthPaySheetEndsUnpaid() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        AppHost.openMineTab(home).findViewById(R.id.mine_monthpay).performClick();
        WebView web = openedPage(home);
        // what the 开通包月 link's script calls
        Matcher call = Pattern.compile("showBorrowCardBuyBottomDialog\\('([^']+)'\\)\">开通包月").matcher(AppHost.page(web));
        assertTrue(call.find());
        TaduNativeInterface bridge = (TaduNativeInterface) shadowOf(web).getJavascriptInterface("TaduNative");
        // The sheet is opened through the bridge with the captured argument, and opened again
        // before the WeChat choice, so a sheet is showing for each lookup.
        bridge.showBorrowCardBuyBottomDialog(call.group(1));
        AppHost.shownDialog(R.id.month_pay_alipay).findViewById(R.id.month_pay_alipay).performClick();
        // The Alipay choice is checked only by its request; the unpaid prompt is awaited only for
        // the WeChat choice.
        assertTrue(AppHost.waitFor(() -> server.wasRequested("/ci/chargeAjax/alipay"), 20000));
        bridge.showBorrowCardBuyBottomDialog(call.group(1));
        AppHost.shownDialog(R.id.month_pay_wx).findViewById(R.id.month_pay_wx).performClick();
        assertTrue(AppHost.waitFor(MineTabFragmentTest::unpaidShown, 20000));
        // A null expiry date on the server's account shows that neither choice turned month pay
        // on.
        assertEquals(null, AppHost.account(server).monthPayExpireDate);
    }
}
