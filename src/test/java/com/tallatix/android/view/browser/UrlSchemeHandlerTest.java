/*
 * Calls UrlSchemeHandler.handleUrl directly with tadu: links from the home screen and checks what
 * each link causes: the next started activity and its extras, a toast, a dialog, or a request the
 * local server recorded. Each test gets a new server and home screen from setUp.
 * shadowOf(home).getNextStartedActivity hands back started intents in order, one per call.
 * PopBrowserActivity is launched on its own with a url extra, to check the page its web view loads
 * and that its close button finishes it.
 */
package com.tallatix.android.view.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.bookstore.BookLabelChooseActivity;
import com.tallatix.android.view.homepage.HomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Links route to their screens; the pop-up browser loads the page it is given; a charge link fails unpaid. */
@RunWith(RobolectricTestRunner.class)
public class UrlSchemeHandlerTest {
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

    @Test
    public void routesBookAndLabelLinks() {
        // The path after bookinfo/ becomes the bookId extra: tadu:bookinfo/810001 gives 810001.
        assertTrue(UrlSchemeHandler.handleUrl(home, "tadu:bookinfo/810001", null));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("810001", intent.getStringExtra("bookId"));
        AppHost.settle(1100);
        assertTrue(UrlSchemeHandler.handleUrl(home, "tadu:labelselect/android/qingmeng/label/books?tag=x", null));
        intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BookLabelChooseActivity.class.getName(), intent.getComponent().getClassName());
        // Everything after labelselect, including the query string and the leading slash, is
        // passed on as url_tag.
        assertEquals("/android/qingmeng/label/books?tag=x", intent.getStringExtra("url_tag"));
    }

    /** A QQ wallet charge link; the stand-in answers unpaid and the app says the payment failed. */
    @Test
    public void unpaidChargeShowsPayFailed() {
        assertTrue(UrlSchemeHandler.handleUrl(home, "tadu:qqWalletPayment/10/%E5%85%85%E5%80%BC/%7B%7D", null));
        // The payment result comes back asynchronously, so the toast text is polled. The request
        // is asserted afterwards, once the app has answered.
        assertTrue(AppHost.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertTrue(server.wasRequested("/ci/recharge/qq/wallet"));
    }

    /** A month subscription link: unsubscribed (no payment here), the app offers the recharge page. */
    @Test
    public void monthSubscriptionOffersRecharge() {
        assertTrue(UrlSchemeHandler.handleUrl(home, "tadu:subscribeMonth/810005/true", null));
        // The dialog is matched by its visible message as well as by isShowing, so a dialog that
        // exists but is not yet shown or filled is not taken for the result.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足，请先充值"), 20000));
        assertTrue(server.wasRequested("/api4/zone_subscribe/"));
        // Clicking btn_1 starts the activity whose url extra is checked next, which must point at
        // the recharge page.
        ShadowDialog.getLatestDialog().findViewById(com.tallatix.lightnovel.R.id.dialog_textview_layout_btn_1).performClick();
        String url = shadowOf(home).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.contains("/android/recharge_type/"));
    }

    @Test
    public void popBrowserLoadsThePage() {
        Intent intent = new Intent(home, PopBrowserActivity.class).putExtra("url", "/android/qingMengVote/votes/?explain=yes");
        PopBrowserActivity browser = AppHost.launch(PopBrowserActivity.class, intent);
        // getLastLoadedUrl comes from the shadow of the wrapper's web view. endsWith is used
        // because the loaded URL may carry a host in front of the relative path given in the
        // intent.
        String loaded = shadowOf(browser.webViewWrapper.getView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.endsWith("/android/qingMengVote/votes/?explain=yes"));
        browser.findViewById(com.tallatix.lightnovel.R.id.pop_browser_close).performClick();
        // isFinishing only turns true once finish has been called, so this proves the close button
        // ends the screen.
        assertTrue(browser.isFinishing());
    }
}
