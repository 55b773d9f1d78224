/*
 * Checks that the user space screen shows a nickname and a comment taken from the server's data.
 * The first account in the server state is edited directly before the activity starts. The test
 * then waits for both texts to render and confirms the app called the mySpace endpoint.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.AppHost;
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
public class UserSpaceActivityTest {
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

    /** The user space (old request, nothing in the app opens it: started as a caller would) shows my name and comments. */
    @Test
    public void showsTheUserSpace() {
        // The edits go into the server state before launch, so the screen's first request already
        // gets the changed name and the added comment.
        ServerState.Account account = server.state().accounts().get(0);
        account.nickname = "夜读人";
        SpaceRoutes.progress(server, account).comments.add(new String[]{"810002", "星海很远，故事很近"});
        UserSpaceActivity space = AppHost.launch(UserSpaceActivity.class, new Intent(home, UserSpaceActivity.class));
        View root = space.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("夜读人"), 15000));
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("星海很远，故事很近"), 5000));
        assertTrue(server.wasRequested("/ci/userinfo/mySpace"));
    }
}
