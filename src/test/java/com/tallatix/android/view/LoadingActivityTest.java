/*
 * Follows the app from its launcher activity, LoadingActivity, to the screen it opens next,
 * answering AppHost's server-switch prompt after every launch. The first run leads through
 * FunctionGuideActivity to the home page. Once the app has run, the guide is skipped. The splash
 * then shows the logo the server lists, and tapping that logo starts DownloadFileServer with the
 * advertised app's URL.
 */
package com.tallatix.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.service.DownloadFileServer;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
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
     * Polls AppHost.follow for up to 30 seconds until it yields the activity started from the
     * given one. The one-element array carries the result out of the lambda, and exceptions are
     * rethrown unchecked. It returns null if nothing started in time, which makes the callers'
     * instanceof checks fail.
     */
    private Activity next(Activity from) {
        final Activity[] next = new Activity[1];
        AppHost.waitFor(() -> {
            try {
                return (next[0] = AppHost.follow(from)) != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, 30000);
        return next[0];
    }

    /** The first start shows the guide, its button leads home; a later start goes straight home. */
    @Test
    public void firstRunThroughGuideLaterRunStraightHome() throws Exception {
        Activity loading = AppHost.launchLauncher();
        assertTrue(loading instanceof LoadingActivity);
        // On the first start the prompt must be answered for the app to go on; the later start
        // ignores the result.
        assertTrue(AppHost.answerServerSwitch(server));
        Activity guide = next(loading);
        assertTrue(guide instanceof FunctionGuideActivity);
        guide.findViewById(R.id.guide_start).performClick();
        assertTrue(next(guide) instanceof HomePageActivity);
        // the home screen registers the device anonymously at the stand-in
        assertTrue(AppHost.waitFor(() -> server.wasRequested("/api4/register_new/"), 20000));

        // Launching again within the same test keeps the first run's stored state, so the guide is
        // not shown a second time.
        Activity again = AppHost.launchLauncher();
        AppHost.answerServerSwitch(server);
        assertTrue(next(again) instanceof HomePageActivity);
    }

    /** The next start's splash shows the logo the stand-in lists; a tap hands its app to the download service. */
    @Test
    public void splashLogoStartsItsDownload() throws Exception {
        // Reaching home once lets the app fetch the listed logo into LOGO_DIR under the storage
        // root; the splash can show it only after the file exists, hence the wait.
        AppHost.startToHome(server);
        File logo = new File(AppUtil.getStorageRoot() + AppConstants.LOGO_DIR, "standin_logo.png");
        assertTrue(AppHost.waitFor(logo::isFile, 20000));

        Activity loading = AppHost.launchLauncher();
        AppHost.answerServerSwitch(server);
        View ad = loading.findViewById(R.id.loading_ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        // The click only records a started service with Robolectric; that intent must name
        // DownloadFileServer and carry the server's download URL.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadFileServer.class.getName(), download.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/download/standin-app.apk", download.getStringExtra(DownloadFileServer.FILE_URL_EXTRA));
        // and the start goes on home
        assertTrue(next(loading) instanceof HomePageActivity);
    }
}
