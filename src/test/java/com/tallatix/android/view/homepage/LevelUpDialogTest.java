/*
 * Raises the signed-in account's level on the server and checks that the home screen's Mine tab
 * reacts exactly once. The recommend guide is tapped first. Then the first server account is made
 * a member and the Mine tab is opened to read the starting level. Growth is added through
 * SpaceRoutes and the tab is left and shown again. The level-up dialog must show the new level,
 * pay its reward when taken, and not return on the following show.
 */
package com.tallatix.android.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.AppHost;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.ServerState;
import standin.SpaceRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LevelUpDialogTest {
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
     * Waits for a shown dialog that holds viewId, clicks that view inside the dialog, then lets
     * 300 ms pass.
     */
    private static void tap(int viewId) {
        assertTrue(AppHost.waitFor(() -> AppHost.shownDialog(viewId) != null, 10000));
        AppHost.shownDialog(viewId).findViewById(viewId).performClick();
        AppHost.settle(300);
    }

    /** Showing the Mine tab again after the level rose pops the level-up prompt; its reward is taken; the next show pops none. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void popsOnceWhenTheLevelRose() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        tap(R.id.guide_recommend_all);
        // The server has no account until the app creates its guest, so the test waits before
        // reading index 0.
        assertTrue(AppHost.waitFor(() -> !server.state().accounts().isEmpty(), 20000));
        ServerState.Account account = server.state().accounts().get(0);
        // The flag is set on the server's own account object, which the app sees through its next
        // requests.
        account.member = true;
        View mine = AppHost.openMineTab(home);
        TextView level = (TextView) mine.findViewById(R.id.mine_level_btn);
        assertTrue(AppHost.waitFor(() -> level.isShown() && "Lv.1".contentEquals(level.getText()), 20000));

        // Adds 300 growth to the account's progress. Starting from Lv.1, the dialog must then show
        // Lv.3.
        SpaceRoutes.grow(SpaceRoutes.progress(server, account), 300);
        // Leaving for tab 2 and coming back to tab 4 shows the Mine tab again, which is when the
        // rise must be noticed.
        home.findViewById(R.id.main_tab_2).performClick();
        home.findViewById(R.id.main_tab_4).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shownDialog(R.id.tv_dialog_levelup_mylevel) != null, 20000));
        Dialog levelUp = AppHost.shownDialog(R.id.tv_dialog_levelup_mylevel);
        assertEquals("Lv.3", ((TextView) levelUp.findViewById(R.id.tv_dialog_levelup_mylevel)).getText().toString());
        // Writes the dialog as a PNG under target, which relies on the native graphics mode set on
        // this test.
        AppHost.writePng(levelUp.getWindow().getDecorView(), new java.io.File("target/levelup-dialog.png"));
        int taquan = account.taquan;
        levelUp.findViewById(R.id.bt_get).performClick();
        assertTrue(AppHost.waitFor(() -> !levelUp.isShowing(), 10000));
        // Taking the reward adds 30 taquan: 100 before gives 130 after.
        assertEquals(taquan + 30, account.taquan);
        assertTrue(AppHost.waitFor(() -> "Lv.3".contentEquals(level.getText()), 10000));

        home.findViewById(R.id.main_tab_2).performClick();
        home.findViewById(R.id.main_tab_4).performClick();
        // The pause gives a repeat dialog time to appear before assertNull.
        AppHost.settle(1500);
        assertNull(AppHost.shownDialog(R.id.tv_dialog_levelup_mylevel));
    }
}
