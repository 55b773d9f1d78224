/*
 * Opens RoleDetailActivity directly with roleId 1001. The test checks that the page shows the
 * role's name and its like count. It also checks that a like counts once: the label goes from 赞 0
 * to 已赞 1 and stays at 已赞 1 after a second tap.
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

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RoleDetailActivityTest {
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
     * Reads a TextView's current text by id. A view of another type at that id would throw
     * ClassCastException.
     */
    private static String text(RoleDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The role detail shows the picture's role; a like counts once. */
    @Test
    public void showsARoleAndLikesItOnce() {
        Intent intent = new Intent(home, RoleDetailActivity.class);
        intent.putExtra("roleId", "1001");
        RoleDetailActivity role = AppHost.launch(RoleDetailActivity.class, intent);
        assertTrue(AppHost.waitFor(() -> "星海旅人".equals(text(role, R.id.role_detail_name)), 15000));
        // No wait is needed here, because the name showing means the detail load has returned.
        assertEquals("赞 0", text(role, R.id.role_detail_zan));
        role.findViewById(R.id.role_detail_zan).performClick();
        assertTrue(AppHost.waitFor(() -> "已赞 1".equals(text(role, R.id.role_detail_zan)), 10000));
        role.findViewById(R.id.role_detail_zan).performClick();
        // The settle gives any request from the second tap time to come back before the label is
        // read again.
        AppHost.settle(1000);
        assertEquals("已赞 1", text(role, R.id.role_detail_zan));
    }
}
