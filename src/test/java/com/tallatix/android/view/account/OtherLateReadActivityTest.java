/*
 * Checks that another member's space shows only part of their recent reading, and that its "more"
 * button opens OtherLateReadActivity with the full list. A new member with four read book ids is
 * added to the server state. AppNavigator opens the space by that member's id, and the list
 * activity is then followed from the space. The list is checked through its bookList field as well
 * as on screen.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.util.AppNavigator;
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
public class OtherLateReadActivityTest {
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

    /** From another user's space, "more" lists all the books they read lately. */
    @Test
    public void listsAnotherUsersReading() throws Exception {
        // A separate member is added so that the space opened is not the signed-in account's own.
        ServerState.Account other = server.state().addMember("reader3", "secret", "书虫小王");
        SpaceRoutes.Progress p = SpaceRoutes.progress(server, other);
        p.readBooks.add("810001");
        p.readBooks.add("810002");
        p.readBooks.add("810003");
        p.readBooks.add("810004");
        // The user id is passed as a string. The false and 0 arguments are passed as they stand.
        AppNavigator.openUserSpace(home, String.valueOf(other.userId), false, 0);
        OtherSpaceActivity space = (OtherSpaceActivity) AppHost.follow(home);
        View spaceRoot = space.getWindow().getDecorView();
        // With four books read, the space shows 剑起云州 but not 半糖时光. So the space lists fewer than
        // all four, and the "more" page must bring the missing one.
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(spaceRoot).contains("剑起云州"), 15000));
        assertTrue(!AppHost.visibleTexts(spaceRoot).contains("半糖时光"));
        space.findViewById(R.id.other_space_books_more).performClick();
        OtherLateReadActivity list = (OtherLateReadActivity) AppHost.follow(space);
        View root = list.getWindow().getDecorView();
        // The count is read from bookList rather than from the screen, so it holds whether or not
        // every row is drawn.
        assertTrue(AppHost.waitFor(() -> list.bookList.size() == 4, 15000));
        // The first argument is the failure message, which prints the visible texts when the title
        // never shows.
        assertTrue(AppHost.visibleTexts(root).toString(), AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("青石巷的灯"), 5000));
        // Index 3 is the fourth entry, the title the space page left out.
        assertEquals("半糖时光", list.bookList.get(3).getTitle());
    }
}
