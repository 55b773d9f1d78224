package com.tallatix.android.view.homepage;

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
public class BookshelfGuideDialogTest {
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

    private static void showShelf(HomePageActivity home) {
        home.findViewById(R.id.main_tab_2).performClick();
        AppHost.settle(300);
        home.findViewById(R.id.main_tab_1).performClick();
        AppHost.settle(300);
    }

    /** The shelf's first show (back on the follow tab) shows its guide; a tap closes it; the shelf's next show shows none. */
    @Test
    public void showsOnTheShelfsFirstShowOnly() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        assertTrue(AppHost.waitFor(() -> shown(R.id.guide_recommend_all) != null, 10000));
        shown(R.id.guide_recommend_all).findViewById(R.id.guide_recommend_all).performClick();
        AppHost.settle(300);
        assertNull(shown(R.id.bookshelf_guide_all));

        showShelf(home);
        assertTrue(AppHost.waitFor(() -> shown(R.id.bookshelf_guide_all) != null, 10000));
        shown(R.id.bookshelf_guide_all).findViewById(R.id.bookshelf_guide_all).performClick();
        AppHost.settle(300);
        assertNull(shown(R.id.bookshelf_guide_all));

        showShelf(home);
        AppHost.settle(1000);
        assertNull(shown(R.id.bookshelf_guide_all));
    }
}
