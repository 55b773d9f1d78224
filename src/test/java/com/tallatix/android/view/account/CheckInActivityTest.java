/*
 * Checks that opening CheckInActivity checks the first server account in for today. The weekly
 * count label and the account's tadou balance on the server show the effect: one day and plus 5
 * after the first opening, and no change after the second opening on the same day.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerState;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CheckInActivityTest {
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
     * Reads the weekly count label, which stays empty until the page's answer arrives.
     */
    private static String count(CheckInActivity activity) {
        return ((TextView) activity.findViewById(R.id.checkin_count)).getText().toString();
    }

    /** Opening the check-in page checks in today once; opening it again the same day adds nothing. */
    @Test
    public void checksInOncePerDay() {
        // The balance is read before any check-in so that the plus 5 can be checked exactly.
        ServerState.Account account = server.state().accounts().get(0);
        int tadou = account.tadou;
        CheckInActivity first = AppHost.launch(CheckInActivity.class, new Intent(home, CheckInActivity.class));
        assertTrue(AppHost.waitFor(() -> count(first).contains("1 天"), 15000));
        assertEquals(tadou + 5, account.tadou);

        CheckInActivity second = AppHost.launch(CheckInActivity.class, new Intent(home, CheckInActivity.class));
        // Waits for any text first, since the label fills asynchronously; only then is the exact
        // text compared.
        assertTrue(AppHost.waitFor(() -> count(second).length() > 0, 15000));
        assertEquals("本周已签到 1 天", count(second));
        assertEquals(tadou + 5, account.tadou);
    }
}
