/*
 * Checks that the Mine tab's guide dialog appears on the start after the stored versionName flag
 * is written, and not on the start after that. A StandInServer is started before the test and
 * stopped after it, and every start of the home screen goes through it. The test starts home three
 * times. The first start only builds stored state. The second shows the guide and dismisses it.
 * The third opens Mine again and checks that no guide appears.
 */
package com.tallatix.android.view.homepage;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TabmyGuideDialogTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void openMine(HomePageActivity home) {
        AppHost.openMineTab(home);
        // Every caller checks for the guide only after the Mine tab has been opened and given this
        // 500 settle.
        AppHost.settle(500);
    }

    /** After an upgrade from a 3.x version the Mine tab shows its guide once; the next start's Mine tab shows none. */
    @Test
    public void showsOnceAfterAnUpgradeFromAnOldVersion() throws Exception {
        // This first start only creates the app's stored state; the versionName flag is written
        // after it so that the next start reads it.
        AppHost.startToHome(server);
        // the install the app is upgraded from recorded its version
        AppPreferences.setAppFlag("versionName", "5.3.0");

        HomePageActivity home = AppHost.startToHome(server);
        // Waiting for the new-user task request ties the check to a point where start-up requests
        // have gone out, before Mine is opened.
        assertTrue(AppHost.waitFor(() -> server.wasRequested("/ci/user/task/getNewUserTask"), 10000));
        openMine(home);
        assertTrue(AppHost.waitFor(() -> AppHost.shownDialog(R.id.tabmy_guide_all) != null, 10000));
        // The guide is dismissed by clicking the same tabmy_guide_all view that the lookup finds;
        // the null check after it proves that the click closed the dialog.
        AppHost.shownDialog(R.id.tabmy_guide_all).findViewById(R.id.tabmy_guide_all).performClick();
        AppHost.settle(300);
        assertNull(AppHost.shownDialog(R.id.tabmy_guide_all));

        home = AppHost.startToHome(server);
        // this start shows the new-user gift the last one fetched; it is closed first
        assertTrue(AppHost.waitFor(() -> AppHost.shownDialog(R.id.novice_gift_cancel) != null, 10000));
        AppHost.shownDialog(R.id.novice_gift_cancel).findViewById(R.id.novice_gift_cancel).performClick();
        openMine(home);
        // Null here is the point of the test: this start follows the one that already showed the
        // guide, so Mine must open without it.
        assertNull(AppHost.shownDialog(R.id.tabmy_guide_all));
    }
}
