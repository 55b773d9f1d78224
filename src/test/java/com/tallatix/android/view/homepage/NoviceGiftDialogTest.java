/*
 * Follows the new-user gift across three home starts on one server, each startToHome opening a new
 * home screen that keeps what the previous one stored. On the first start the guide tap makes the
 * app request getNewUserTask. The second start must show the gift with its texts, and its button
 * opens TaskActivity. The third must show no gift. The starts must run in this order, since each
 * step depends on what the one before it left behind.
 */
package com.tallatix.android.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NoviceGiftDialogTest {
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
     * The first start's home shows the recommend guide; its tap closes it and fetches the new-user
     * gift; the next start's home shows the gift and no guide, and the gift's button opens the task
     * centre; the start after that shows the gift no more.
     */
    @Test
    public void showsTheFetchedGiftOnce() throws Exception {
        AppHost.startToHome(server);
        assertTrue(AppHost.waitFor(() -> AppHost.shownDialog(R.id.guide_recommend_all) != null, 10000));
        AppHost.shownDialog(R.id.guide_recommend_all).findViewById(R.id.guide_recommend_all).performClick();
        // The gift request goes out only after the guide tap, so the test waits for it before
        // checking that the guide has closed.
        assertTrue(AppHost.waitFor(() -> server.wasRequested("/ci/user/task/getNewUserTask"), 10000));
        assertNull(AppHost.shownDialog(R.id.guide_recommend_all));
        // The pause lets the gift request finish before the next start.
        AppHost.settle(500);

        HomePageActivity home = AppHost.startToHome(server);
        assertTrue(AppHost.waitFor(() -> AppHost.shownDialog(R.id.novice_getgift) != null, 10000));
        assertNull(AppHost.shownDialog(R.id.guide_recommend_all));
        Dialog gift = AppHost.shownDialog(R.id.novice_getgift);
        // The visible texts are collected from the dialog's views. The list doubles as the assert
        // message, so a failure shows all of them.
        List<String> texts = AppHost.visibleTexts(gift.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("20塔券"));
        assertTrue(texts.toString(), texts.contains("塔券有效期7天，请尽快使用"));
        assertTrue(texts.toString(), texts.contains("50成长值"));
        gift.findViewById(R.id.novice_getgift).performClick();
        // follow gives back the activity started from home, which must be the task centre.
        assertEquals(TaskActivity.class, AppHost.follow(home).getClass());
        assertTrue(!gift.isShowing());

        AppHost.startToHome(server);
        // The pause gives a repeat gift time to appear before assertNull.
        AppHost.settle(1000);
        assertNull(AppHost.shownDialog(R.id.novice_getgift));
    }
}
