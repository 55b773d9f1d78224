package com.tallatix.android.common.account;

import static org.junit.Assert.assertTrue;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The behaviour events of the started app (tab taps) are written to the behaviour log; once the
 * file reaches the upload size it is archived and reaches the stand-in, which keeps its text.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {

    @Test
    public void behaviourLogArchiveIsUploaded() throws Exception {
        StandInServer server = AppHost.startServer();
        try {
            HomePageActivity home = AppHost.startToHome(server);
            for (int i = 0; i < 600 && server.state().logArchives.isEmpty(); i++) {
                home.findViewById(i % 2 == 0 ? R.id.main_tab_4 : R.id.main_tab_1).performClick();
                // After every 20th click, waits up to 300 ms so an upload already under way can
                // arrive before more clicks are added.
                if (i % 20 == 19)
                    AppHost.waitFor(() -> !server.state().logArchives.isEmpty(), 300);
            }
            assertTrue(AppHost.waitFor(() -> !server.state().logArchives.isEmpty(), 20000));
            assertTrue(server.state().logArchives.get(0).contains("[My_click]"));
        } finally {
            server.stop();
        }
    }
}
