/*
 * Checks OtherSpaceActivity in two ways. The first seeds data straight into the server state for a
 * new member. The second produces the data through the app itself: the signed-in account reads a
 * chapter and posts a comment, and only then is that account's space opened. Both tests look for a
 * recent book title and a comment text among the visible texts.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.view.CommentActivity;
import com.tallatix.android.view.customControls.emoticon.EmoticonsKeyBoard;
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
        // A comment is stored as book id and text. This one is on book 810001.
        p.comments.add(new String[]{"810001", "巷子里的灯很温暖"});
        AppNavigator.openUserSpace(home, String.valueOf(other.userId), false, 0);
        OtherSpaceActivity space = (OtherSpaceActivity) AppHost.follow(home);
        View root = space.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("书虫小李"), 15000));
        // This is checked without waiting, since the reading list is expected with the same load
        // that brought the name.
        assertTrue(AppHost.visibleTexts(root).contains("星海拾遗录"));
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("巷子里的灯很温暖"), 5000));
        // The error view must not be visible, which shows the page reached its loaded state and
        // not a failure.
        assertFalse(space.errorView.getVisibility() == View.VISIBLE);
    }

    /** A user's space, as others see it, holds the comments they posted and the books they read. */
    @Test
    public void showsWhatTheUserPostedAndRead() throws Exception {
        // Opening the reader on 810004 and waiting for the chapter request records the read on the
        // server. The space is later expected to list 半糖时光 from it.
        AppNavigator.openBookReader(home, "810004", 1, "", 0, 5, false);
        AppHost.follow(home);
        assertTrue(AppHost.waitFor(() -> server.wasRequested("/api4/get_chapter_tdz/"), 20000));
        // CommentActivity is launched directly with its extras: bookId 810001, type 0 and
        // callbackkey 1L.
        CommentActivity post = AppHost.launch(CommentActivity.class, new Intent(home, CommentActivity.class)
                .putExtra("bookId", "810001").putExtra("type", 0).putExtra("callbackkey", 1L));
        ((EmoticonsKeyBoard) post.findViewById(R.id.comment_keyboard)).getEditText().setText("巷子里的灯很温暖");
        post.findViewById(R.id.comment_submit).performClick();
        // The activity finishing is taken as the sign that the post went through. Only after that
        // is the space opened, so the comment is on the server when it loads.
        assertTrue(AppHost.waitFor(post::isFinishing, 20000));
        // AppHost.account(server) gives the account the app is signed in as, so this opens the
        // user's own space by id.
        AppNavigator.openUserSpace(home, String.valueOf(AppHost.account(server).userId), false, 0);
        View root = AppHost.follow(home).getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("半糖时光"), 15000));
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("巷子里的灯很温暖"), 5000));
    }
}
