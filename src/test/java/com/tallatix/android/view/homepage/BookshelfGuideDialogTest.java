/*
 * Checks that the bookshelf guide shows only on the follow tab's first return. The first home
 * start shows the recommend guide, which must be tapped away before anything else. showShelf then
 * leaves the follow tab and comes back; the guide must appear on the first return and not on the
 * next.
 */
package com.tallatix.android.view.homepage;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.tallatix.android.AppHost;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BookshelfGuideDialogTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Tab 2 and then tab 1 are clicked to show the shelf again. The 300 ms pauses let each switch
     * settle before the next click.
     */
    private static void showShelf(HomePageActivity home) {
        home.findViewById(R.id.main_tab_2).performClick();
        AppHost.settle(300);
        home.findViewById(R.id.main_tab_1).performClick();
        AppHost.settle(300);
    }

    /** The shelf's first show (back on the follow tab) shows its guide; a tap closes it; the shelf's next show shows none. */
    @Test
    public void showsOnTheShelfsFirstShowOnly() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        assertTrue(AppHost.waitFor(() -> AppHost.shownDialog(R.id.guide_recommend_all) != null, 10000));
        AppHost.shownDialog(R.id.guide_recommend_all).findViewById(R.id.guide_recommend_all).performClick();
        AppHost.settle(300);
        // Closing the recommend guide must not bring up the shelf guide by itself.
        assertNull(AppHost.shownDialog(R.id.bookshelf_guide_all));

        showShelf(home);
        assertTrue(AppHost.waitFor(() -> AppHost.shownDialog(R.id.bookshelf_guide_all) != null, 10000));
        AppHost.shownDialog(R.id.bookshelf_guide_all).findViewById(R.id.bookshelf_guide_all).performClick();
        AppHost.settle(300);
        assertNull(AppHost.shownDialog(R.id.bookshelf_guide_all));

        showShelf(home);
        // A full second passes so that a late guide would have time to appear before assertNull.
        AppHost.settle(1000);
        assertNull(AppHost.shownDialog(R.id.bookshelf_guide_all));
    }
}
