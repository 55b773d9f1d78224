/*
 * Exercises DownloadFileServer against a StandInServer route that serves a fixed 50,000-byte body,
 * and checks that the file written under AppConstants.DOWNLOAD_DIR matches that body byte for
 * byte. Each test first sets the shadowed active network, because the service's path depends on
 * it. On Wi-Fi it downloads at once; on mobile data it first starts TransparentActivity for the
 * user's confirmation. Robolectric only records starts made through the static start helper, so
 * deliverStart hands the recorded intent to a service built by a ServiceController. The third test
 * instead binds in-process, registers a progress callback and triggers the download with an
 * EventBus message.
 */
package com.tallatix.android.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.aidl.DownloadCallbackInterface;
import com.tallatix.android.common.aidl.IDownloadService;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.view.customControls.TransparentActivity;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Reply;
import standin.StandInServer;

/** The download service started by its start helper or its EventBus message. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFileServerTest {
    private StandInServer server;
    private Application app;
    /**
     * Stays null until a test builds the service. tearDown uses null to tell whether there is a
     * service to unregister and destroy, and deliverStart reuses it so a second start reaches the
     * same instance.
     */
    private ServiceController<DownloadFileServer> controller;
    private final byte[] body = new byte[50000];

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.useServer(server);
        app = RuntimeEnvironment.getApplication();
        // Fills the body with i * 7 truncated to a byte, so the bytes vary with position: i = 40
        // gives 280, which is stored as 24. A file with shifted or missing bytes then fails the
        // comparison in downloaded.
        for (int i = 0; i < body.length; i++)
            body[i] = (byte) (i * 7);
        // The route ignores its request and always answers 200 with the same body, so every test
        // downloads identical content whatever file name it asks for.
        server.route("/files/update.apk", r -> new Reply(200, "application/octet-stream", body));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Unregisters the service from the process-wide default EventBus before destroying it,
            // so messages posted by later tests reach no leftover instance.
            EventBus.getDefault().unregister(controller.get());
            controller.destroy();
        }
        server.stop();
    }

    /**
     * Makes the shadowed ConnectivityManager report a connected active network of the given type,
     * such as TYPE_WIFI or TYPE_MOBILE; the service's choice between downloading and asking
     * follows from this.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Builds the extras the service reads: the test server's update.apk URL, and the name under
     * which the file is saved in AppConstants.DOWNLOAD_DIR.
     */
    private Bundle request(String fileName) {
        Bundle data = new Bundle();
        data.putString(DownloadFileServer.FILE_URL_EXTRA, server.baseUrl() + "/files/update.apk");
        data.putString(DownloadFileServer.FILE_NAME_EXTRA, fileName);
        return data;
    }

    /** Gives the service the intent its start helper sent, as the system would. */
    private void deliverStart() {
        // getNextStartedService removes the intent from Robolectric's queue, so each start is
        // delivered only once; assertNotNull fails the test if the helper started nothing.
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        // The service is created only on the first delivery. A later delivery, as after the mobile
        // confirmation, calls onStartCommand again on the same instance.
        if (controller == null)
            controller = Robolectric.buildService(DownloadFileServer.class, intent).create();
        controller.withIntent(intent).startCommand(0, 1);
    }

    /**
     * Returns true only when the file exists and its bytes equal body exactly. A missing or
     * half-written file or a read error yields false, so waitFor keeps polling until its timeout.
     */
    private boolean downloaded(File file) {
        try {
            return file.isFile() && java.util.Arrays.equals(body, Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void onWifiTheStartedDownloadIsStored() {
        network(ConnectivityManager.TYPE_WIFI);
        File file = new File(AppConstants.DOWNLOAD_DIR, "wifi.apk");
        // Removes any file left from an earlier run so the check cannot pass on stale content.
        file.delete();
        DownloadFileServer.start(app, request("wifi.apk"));
        deliverStart();
        assertTrue(AppHost.waitFor(() -> downloaded(file), 20000));
    }

    @Test
    public void onMobileDataTheUserConfirmsFirst() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        File file = new File(AppConstants.DOWNLOAD_DIR, "mobile.apk");
        file.delete();
        DownloadFileServer.start(app, request("mobile.apk"));
        deliverStart();
        // On mobile data the service starts TransparentActivity instead of fetching; the later
        // check that the route was never requested shows nothing was downloaded before the user
        // agreed.
        assertTrue(AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        Intent confirm = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), confirm.getComponent().getClassName());
        assertFalse(server.wasRequested("/files/update.apk"));

        TransparentActivity page = AppHost.launch(TransparentActivity.class, confirm);
        assertEquals(app.getString(R.string.lists_download_mobile_title),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview_layout_tv_content)).getText().toString());
        // Pressing the first dialog button finishes the confirmation page and starts the service
        // again; deliverStart then delivers that start so the download runs.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview_layout_btn_1).performClick();
        assertTrue(page.isFinishing());
        deliverStart();
        assertTrue(AppHost.waitFor(() -> downloaded(file), 20000));
    }

    @Test
    public void aDownloadByMessageReportsItsProgress() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        File file = new File(AppConstants.DOWNLOAD_DIR, "progress.apk");
        file.delete();
        controller = Robolectric.buildService(DownloadFileServer.class).create();
        // onBind is called directly rather than through a system bind, and its binder is cast to
        // IDownloadService, so the callbacks below run in the test's own process.
        IDownloadService binder = (IDownloadService) controller.get().onBind(new Intent(app, DownloadFileServer.class));
        // Copy-on-write lists, because the callbacks may be called from the download's thread
        // while the test thread reads them.
        final List<Integer> progress = new CopyOnWriteArrayList<>();
        final List<Integer> finished = new CopyOnWriteArrayList<>();
        binder.registerCallback(new DownloadCallbackInterface.Stub() {
            @Override
            public void onProgress(int percent) {
                progress.add(percent);
            }

            @Override
            public void onFinished(int status) {
                finished.add(status);
            }
        }, 0);

        Bundle data = request("progress.apk");
        data.putString(DownloadFileServer.NOTIFY_TITLE_EXTRA, "新版本");
        data.putBoolean(DownloadFileServer.HAS_PROGRESS_CALLBACK_EXTRA, true);
        data.putBoolean(DownloadFileServer.HAS_CONNECTION_EXTRA, true);
        // No start intent is involved here: the download begins only from this message, which
        // carries the request bundle plus a notification title and flags for progress callbacks
        // and connection.
        EventBus.getDefault().post(new EventMessage(28673, data));

        // Waits for exactly one finished call, then expects status 1, the complete file, and 100
        // as the last progress value.
        assertTrue(AppHost.waitFor(() -> finished.size() == 1, 20000));
        assertEquals(Integer.valueOf(1), finished.get(0));
        assertTrue(downloaded(file));
        assertFalse(progress.isEmpty());
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must remain, titled with the NOTIFY_TITLE_EXTRA value and
        // carrying the completion text "下载完成".
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("新版本", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("下载完成", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
