/*
 * Opens the recommend tab, finds the WebView in its fragment and calls the JavaScript bridge
 * object the app registered on it, as the page's script would. Robolectric runs no page script, so
 * the bridge method is invoked directly. The test then checks the intent it started:
 * BookInfoActivity with the given bookId extra.
 */
package com.tallatix.android.view.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The Recommend tab's page calls the JS bridge (TaduNative) as its script would, and the app answers. */
@RunWith(RobolectricTestRunner.class)
public class TaduNativeInterfaceTest {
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
    public void pageOpensTheBookPageThroughTheBridge() {
        home.findViewById(R.id.main_tab_2).performClick();
        // Gives the tab switch time to attach the fragment and its WebView.
        AppHost.settle(300);
        WebView page = AppHost.webView(home.getSupportFragmentManager().findFragmentByTag("tag_recommend").getView());
        assertNotNull(page);
        // what the page's script calls: TaduNative.openBookInfoPage(id)
        TaduNativeInterface bridge = (TaduNativeInterface) shadowOf(page).getJavascriptInterface("TaduNative");
        assertNotNull(bridge);
        bridge.openBookInfoPage("810003");
        // The bridge starts the book page through home, so the recorded intent is read from home's
        // shadow.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().endsWith("BookInfoActivity"));
        assertEquals("810003", intent.getStringExtra("bookId"));
    }
}
