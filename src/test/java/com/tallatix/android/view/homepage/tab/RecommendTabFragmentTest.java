/*
 * Checks the store tab against a fresh StandInServer for each test. Its search box takes its hint
 * from the server's search words, and links on its index page, shown in a WebView, open native
 * activities with the right book id. Both tests reach the tab by clicking main_tab_2 and settling,
 * then find its fragment under the tag tag_recommend.
 */
package com.tallatix.android.view.homepage.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.CommentActivity;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendTabFragmentTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The search box of the store shows a default word the stand-in gives. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchHintComesFromTheServer() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        home.findViewById(R.id.main_tab_2).performClick();
        AppHost.settle(300);
        // findFragmentByTag returns null while no fragment with that tag has been added, so the
        // lookup comes after the tab click and settle.
        final TextView title = (TextView) home.getSupportFragmentManager().findFragmentByTag("tag_recommend")
                .getView().findViewById(R.id.discover_title);
        // Any word in the server's searchWords list satisfies the check, so the test does not
        // depend on which word the app shows.
        assertTrue(AppHost.waitFor(() -> server.state().searchWords.contains(title.getText().toString()), 20000));
        AppHost.writePng(home, new File("target/recommend-tab.png"));
    }

    /** The store's index links its books: a title opens the book page, 写书评 the comment page. */
    @Test
    public void indexLinksOpenBookAndCommentPages() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        home.findViewById(R.id.main_tab_2).performClick();
        AppHost.settle(300);
        WebView web = AppHost.webView(home.getSupportFragmentManager().findFragmentByTag("tag_recommend").getView());
        // The page is read only once the last loaded URL is the index path; String.valueOf turns a
        // null URL from before any load into the text null, so contains does not throw.
        assertTrue(AppHost.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("/android/qingmeng/index/"), 20000));
        String page = AppHost.page(web);
        // The expected ids, 810003 for this title and 810001 for the review link, are the ones the
        // server's index page attaches to those entries.
        assertTrue(AppHost.tap(web, page, "剑起云州"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("810003", intent.getStringExtra("bookId"));
        assertTrue(AppHost.tap(web, page, "写书评"));
        // The previous read removed the book page's intent, so this read gets the intent that the
        // review link started.
        intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("810001", intent.getStringExtra("bookId"));
    }
}
