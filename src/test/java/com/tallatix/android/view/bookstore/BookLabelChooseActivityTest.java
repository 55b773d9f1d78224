/*
 * Follows a label-browsing link from the URL router into BookLabelChooseActivity, picks a hot
 * label in the popup and checks that the embedded web page reloads for it. It then taps a link
 * inside the loaded page as a guest who never signed in. The app must open that link in
 * PopBrowserActivity with the link's address. Robolectric only records the intent that handleUrl
 * starts, so the test launches the activity from it itself.
 */
package com.tallatix.android.view.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.browser.UrlSchemeHandler;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Tadu:categoryentrylabel opens label browsing; choosing a hot label reloads the list page for it. */
@RunWith(RobolectricTestRunner.class)
public class BookLabelChooseActivityTest {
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
    public void choosingALabelLoadsItsBookList() throws Exception {
        // handleUrl returns true when it recognises the link; the activity it starts is captured,
        // not run.
        assertTrue(UrlSchemeHandler.handleUrl(home, "tadu:categoryentrylabel/android/qingmeng/label/books", null));
        Intent intent = shadowOf(home).getNextStartedActivity();
        final BookLabelChooseActivity labels = AppHost.launch(BookLabelChooseActivity.class, intent);
        // Hot labels come from the server. The popup is opened only after they are loaded, or its
        // list would be empty.
        assertTrue(AppHost.waitFor(() -> !labels.getHotTags().isEmpty(), 20000));
        final BookStoreWebFragment web = (BookStoreWebFragment) labels.getSupportFragmentManager()
                .findFragmentById(R.id.label_choose_content);
        // Before any label is chosen, the web fragment's first load must use the path carried by
        // the link.
        assertTrue(AppHost.waitFor(() -> String.valueOf(shadowOf(web.webView.getWebView()).getLastLoadedUrl())
                .contains("/android/qingmeng/label/books"), 5000));

        labels.findViewById(R.id.label_choose_label_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ViewGroup hot = (ViewGroup) popup.getContentView().findViewById(R.id.label_choose_hotList);
        View warm = null;
        // Scans the hot-label children for the one with matching text; every child is cast to
        // TextView.
        for (int i = 0; i < hot.getChildCount(); i++)
            if ("温馨".equals(((TextView) hot.getChildAt(i)).getText().toString()))
                warm = hot.getChildAt(i);
        assertNotNull(warm);
        warm.performClick();
        popup.getContentView().findViewById(R.id.label_choose_submit).performClick();
        // Gives the popup's submit time to update the button and reload the page.
        AppHost.settle(500);

        assertEquals("温馨", ((TextView) labels.findViewById(R.id.label_choose_label_btn)).getText().toString());
        String url = shadowOf(web.webView.getWebView()).getLastLoadedUrl();
        // The same path is reloaded with a tags query parameter added for the chosen label. The
        // URL doubles as the failure message, so a mismatch shows what was loaded.
        assertTrue(url, url.contains("/android/qingmeng/label/books?tags=%E6%B8%A9%E9%A6%A8"));

        // As a guest (registered at the first start, never signed in) a tap on a page link opens that page.
        assertFalse(ApplicationData.instance.getApiManager().isLoggedIn());
        WebView view = web.webView.getWebView();
        String page = AppHost.page(view);
        assertTrue(AppHost.tap(view, page, "成长"));
        // A one-element array lets the lambda keep the intent it found, because a lambda cannot
        // assign a local variable.
        final Intent[] opened = new Intent[1];
        assertTrue("the link opened nothing",
                AppHost.waitFor(() -> (opened[0] = shadowOf(labels).getNextStartedActivity()) != null, 20000));
        assertEquals(PopBrowserActivity.class.getName(), opened[0].getComponent().getClassName());
        // The browser must receive exactly the link's address from the page, passed in the url
        // extra.
        assertEquals(AppHost.link(page, "成长"), opened[0].getStringExtra("url"));
    }
}
