/*
 * Robolectric tests of the points page and the mall it opens. Before each test the server starts
 * and the app runs to its home page, and after each test the server stops. The test seeds points
 * for the first account, opens the points page with an open action and checks the history and the
 * usable count. It then taps the mall button, waits for the exchange-url request and the mall
 * activity, and feeds the mall web view's client three links.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerState;
import standin.SpaceRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CreditsActivityTest {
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

    /** The points page (opened by its link) shows the points and their history; the mall opens its page. */
    @Test
    public void showsPointsAndOpensTheMall() throws Exception {
        ServerState.Account account = server.state().accounts().get(0);
        // Earning 20 under a named gift gives both a history text and a usable count "20" to
        // check.
        SpaceRoutes.earn(SpaceRoutes.progress(server, account), account, "签到礼包", 20);
        AppNavigator.dispatchOpenAction(home, "com.tallatix.android.OPEN_CREDITS");
        CreditsActivity credits = (CreditsActivity) AppHost.follow(home);
        View root = credits.getWindow().getDecorView();
        // Polls for up to 15 seconds, since the page fills in asynchronously.
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("签到礼包"), 15000));
        assertEquals("20", ((TextView) credits.findViewById(R.id.credits_usable)).getText().toString());

        credits.findViewById(R.id.credits_mall).performClick();
        // The mall's address is requested from the server's /ci/exchange/url before the mall
        // opens.
        assertTrue(AppHost.waitFor(() -> server.wasRequested("/ci/exchange/url"), 10000));
        // A one-element array lets the lambda store the activity it finds.
        final CreditsDuiBaActivity[] mall = new CreditsDuiBaActivity[1];
        assertTrue(AppHost.waitFor(() -> {
            try {
                // The lambda cannot throw checked exceptions, so they are wrapped; polling repeats
                // until a non-null activity comes back.
                mall[0] = (CreditsDuiBaActivity) AppHost.follow(credits);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return mall[0] != null;
        }, 10000));
        WebView web = (WebView) mall[0].findViewById(R.id.credits_duiba_webview);
        assertTrue(AppHost.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null
                && shadowOf(web).getLastLoadedUrl().endsWith("/standin/mall.html"), 5000));
        // the mall's own links stay in the page; another site goes to the browser and a local file is not opened
        String mallUrl = shadowOf(web).getLastLoadedUrl();
        // Same host as mallUrl, so the link returns true and becomes the last loaded url.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, mallUrl + "?item=1"));
        assertEquals(mallUrl + "?item=1", shadowOf(web).getLastLoadedUrl());
        // A different host returns true and starts an activity whose data is that url.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/"));
        assertEquals("https://example.org/", shadowOf(mall[0]).getNextStartedActivity().getDataString());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///data/data/x"));
        // The file link returned true, but the last loaded url is unchanged, so nothing was
        // loaded.
        assertEquals(mallUrl + "?item=1", shadowOf(web).getLastLoadedUrl());
    }
}
