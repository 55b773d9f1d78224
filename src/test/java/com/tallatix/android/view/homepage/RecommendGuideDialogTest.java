package com.tallatix.android.view.homepage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.tallatix.android.AppHost;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendGuideDialogTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The showing dialog that holds the view, or null. */
    private static Dialog shown(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(viewId) != null)
                return d;
        return null;
    }

    /** The first start's home shows the recommend guide; a tap closes it and asks for the new-user gift; the next start shows none. */
    @Test
    public void showsOnTheFirstStartOnly() throws Exception {
        AppHost.startToHome(server);
        assertTrue(AppHost.waitFor(() -> shown(R.id.guide_recommend_all) != null, 10000));
        shown(R.id.guide_recommend_all).findViewById(R.id.guide_recommend_all).performClick();
        assertTrue(AppHost.waitFor(() -> server.wasRequested("/ci/user/task/getNewUserTask"), 10000));
        assertNull(shown(R.id.guide_recommend_all));

        assertNotNull(AppHost.startToHome(server));
        AppHost.settle(1000);
        assertNull(shown(R.id.guide_recommend_all));
    }
}
