/*
 * Runs the home screen against a local server. Every test starts from setUp's HomePageActivity,
 * taps bottom tabs by id and reads the fragment manager to see which tab is showing. shown() and
 * tap() carry the tab checks. Other tests use them to reach the explore web view, the guest
 * account held in ApplicationData and on the server, and the double back press. backTwiceExits
 * swaps in a SecurityManager whose checkExit throws, so an exit call becomes an exception the test
 * catches instead of stopping the JVM; the previous manager is restored in finally.
 */
package com.tallatix.android.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.HeaderUtil;
import com.tallatix.android.view.account.RoleTribeActivity;
import com.tallatix.android.view.bookstore.CategoryBookListActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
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
     * A fragment that is found but hidden counts as not shown, which is how the test tells that
     * the previous tab has gone away.
     */
    private boolean shown(String tag) {
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() && !f.isHidden();
    }

    /**
     * Clicks the tab, waits 300 ms, then asserts both that the fragment with the given tag is
     * shown and that the tab view is selected. The tag doubles as the assert message.
     */
    private void tap(int tabId, String tag) {
        home.findViewById(tabId).performClick();
        AppHost.settle(300);
        assertTrue(tag, shown(tag));
        assertTrue(home.findViewById(tabId).isSelected());
    }

    @Test
    public void switchesTheFourTabs() {
        assertTrue(shown("tag_follow"));
        tap(R.id.main_tab_2, "tag_recommend");
        tap(R.id.main_tab_3, "tag_explore");
        tap(R.id.main_tab_4, "tag_my");
        tap(R.id.main_tab_1, "tag_follow");
        assertTrue(!shown("tag_my"));
    }

    /** The Explore tab loads the category page the tab list names. */
    @Test
    public void exploreTabLoadsTheCategoryPage() {
        tap(R.id.main_tab_3, "tag_explore");
        // The web view is looked up inside the explore fragment's view, and its last URL must
        // start with the server's base URL plus the category path.
        WebView web = AppHost.webView(home.getSupportFragmentManager().findFragmentByTag("tag_explore").getView());
        assertTrue(AppHost.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl())
                .startsWith(server.baseUrl() + "/android/category/"), 20000));
    }

    /** A guest keeps one account across the store tabs and a restart. */
    @Test
    public void guestKeepsOneAccountAcrossTabsAndRestart() throws Exception {
        // Waits until the guest user has a non-empty username, so there is an account to compare
        // after the restart.
        assertTrue(AppHost.waitFor(() -> ApplicationData.instance.getApiManager().getCurrentUser().getUsername() != null
                && ApplicationData.instance.getApiManager().getCurrentUser().getUsername().length() > 0, 20000));
        String guest = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
        tap(R.id.main_tab_2, "tag_recommend");
        tap(R.id.main_tab_3, "tag_explore");
        AppHost.settle(3000); // each page asks for the account again when it loads
        // The restart reuses the same server, so its account list still counts every account made
        // before.
        home = AppHost.restart(server);
        assertEquals(guest, ApplicationData.instance.getApiManager().getCurrentUser().getUsername());
        // Exactly one server account shows that no page load created a second guest.
        assertEquals(1, server.state().accounts().size());
    }

    /** The category page links its categories, their sub categories and the role tribe. */
    @Test
    public void categoryPageLinksItsLists() throws Exception {
        tap(R.id.main_tab_3, "tag_explore");
        WebView web = AppHost.webView(home.getSupportFragmentManager().findFragmentByTag("tag_explore").getView());
        // The category page is fetched separately with HeaderUtil's headers and passed to
        // AppHost.tap together with the link text to follow.
        String page = AppHost.page(server.baseUrl() + "/android/category/", HeaderUtil.buildHeaders(""));
        assertTrue(AppHost.tap(web, page, "都市"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryBookListActivity.class.getName(), intent.getComponent().getClassName());
        // A category link gives its id and title as extras, while a sub-category link gives the
        // sub id and sub title: 都市 gives 1, and 都市言情 gives 12.
        assertEquals("1", intent.getStringExtra("category_book_list_id"));
        assertEquals("都市", intent.getStringExtra("category_book_list_title"));
        assertTrue(AppHost.tap(web, page, "都市言情"));
        intent = shadowOf(home).getNextStartedActivity();
        assertEquals("12", intent.getStringExtra("category_book_list_sub_id"));
        assertEquals("都市言情", intent.getStringExtra("category_book_list_sub_title"));
        assertTrue(AppHost.tap(web, page, "角色部落"));
        assertEquals(RoleTribeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Thrown instead of ending the test's JVM when the app exits. */
    static class ExitCalled extends SecurityException {
    }

    @Test
    @SuppressWarnings("removal")
    public void backTwiceExits() {
        tap(R.id.main_tab_4, "tag_my");
        home.onBackPressed();
        AppHost.settle(200);
        // The first back press only shows the exit_message string, formatted with the app name.
        assertEquals(home.getString(R.string.exit_message, home.getString(R.string.app_name)),
                ShadowToast.getTextOfLatestToast());
        // The current manager is saved so it can be put back whatever the second press does.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }

            // checkPermission is left empty so every other check passes and only exit is turned
            // into an exception.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        boolean exited = false;
        try {
            // The second back press must reach exit, which the manager turns into ExitCalled.
            home.onBackPressed();
        } catch (ExitCalled e) {
            exited = true;
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(exited);
        // isFinishing shows the activity was finished as well as the exit being attempted.
        assertTrue(home.isFinishing());
    }
}
