package com.tallatix.android.view.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.view.homepage.HomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerState;
import standin.SpaceRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OtherSpaceActivityTest {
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

    /** Another user's space shows their name, what they read lately and their comments. */
    @Test
    public void showsAnotherUsersSpace() throws Exception {
        ServerState.Account other = server.state().addMember("reader2", "secret", "书虫小李");
        SpaceRoutes.Progress p = SpaceRoutes.progress(server, other);
        p.readBooks.add("810002");
        p.comments.add(new String[]{"810001", "巷子里的灯很温暖"});
        AppNavigator.openUserSpace(home, String.valueOf(other.userId), false, 0);
        OtherSpaceActivity space = (OtherSpaceActivity) AppHost.follow(home);
        View root = space.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("书虫小李"), 15000));
        assertTrue(AppHost.visibleTexts(root).contains("星海拾遗录"));
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("巷子里的灯很温暖"), 5000));
        assertFalse(space.errorView.getVisibility() == View.VISIBLE);
    }
}
