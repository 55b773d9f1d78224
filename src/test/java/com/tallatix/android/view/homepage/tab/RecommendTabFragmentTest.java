package com.tallatix.android.view.homepage.tab;

import static org.junit.Assert.assertTrue;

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
public class RecommendTabFragmentTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The search box of the store shows a default word the stand-in gives. */
    @Test
    public void searchHintComesFromTheServer() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        home.findViewById(R.id.main_tab_2).performClick();
        AppHost.settle(300);
        final TextView title = (TextView) home.getSupportFragmentManager().findFragmentByTag("tag_recommend")
                .getView().findViewById(R.id.discover_title);
        assertTrue(AppHost.waitFor(() -> server.state().searchWords.contains(title.getText().toString()), 20000));
    }
}
