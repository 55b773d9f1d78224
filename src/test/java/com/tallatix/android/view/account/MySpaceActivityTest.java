/*
 * Drives the app under Robolectric against a StandInServer that is started fresh for each test and
 * stopped after it. The test checks that the Mine tab's avatar opens MySpaceActivity and that the
 * page shows the first account's data. That data is edited in the server state before any
 * navigation, so the activity's loads pick up the nickname and comment set there.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tallatix.android.AppHost;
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
public class MySpaceActivityTest {
    private StandInServer server;
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        // The server is passed to startToHome, so it must exist before the home page comes up.
        server = AppHost.startServer();
        home = AppHost.startToHome(server);
    }

    @After
    public void tearDown() {
        // Stopping the server here means the next test starts from a new one.
        server.stop();
    }

    /** The Mine tab's avatar opens my space: my name, level and the comments I wrote. */
    @Test
    public void showsMySpace() throws Exception {
        ServerState.Account account = server.state().accounts().get(0);
        account.nickname = "夜读人";
        // A comment is a pair of book id and text, and it is added before the click so it is on
        // the server when the space page loads.
        SpaceRoutes.progress(server, account).comments.add(new String[]{"810001", "灯下读书，很安静"});
        AppHost.openMineTab(home).findViewById(R.id.mine_iconset_iv).performClick();
        MySpaceActivity space = (MySpaceActivity) AppHost.follow(home);
        View root = space.getWindow().getDecorView();
        // The name gets the long wait because it comes with the first load. The comment then gets
        // 5000 ms more.
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("夜读人"), 15000));
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("灯下读书，很安静"), 5000));
        // The level is not waited for, and it is matched against the joined text, so "Lv.1" may
        // sit inside a longer visible string.
        assertTrue(AppHost.visibleTexts(root).toString().contains("Lv.1"));
    }
}
