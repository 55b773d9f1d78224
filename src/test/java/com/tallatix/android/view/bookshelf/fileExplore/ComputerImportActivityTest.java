/*
 * Exercises WiFi import. An HTTP client acting like a browser fetches the upload page from the
 * port that WifiService opens, then posts a multipart .txt. The test checks the activity reports
 * the upload and the shelf gains the book after confirming. Robolectric does not resolve
 * bindService by itself, so setUp builds the service and registers its binder for the intent the
 * activity binds. tearDown destroys the service before stopping the server.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.AppHost;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ComputerImportActivityTest {
    private StandInServer server;
    private ServiceController<WifiService> service;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // The host's part of bindService: the service the activity binds is created as the system would.
        Application app = RuntimeEnvironment.getApplication();
        // One service instance is shared: the activity binds to it, and the test reads
        // isServerRunning and port from that same object.
        service = Robolectric.buildService(WifiService.class).create();
        // Maps the bind intent to this instance's binder, so the activity's bindService connects
        // to the service built above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, WifiService.class),
                new ComponentName(app, WifiService.class), service.get().onBind(null));
    }

    @After
    public void tearDown() {
        service.destroy();
        server.stop();
    }

    /**
     * Sends one request and returns the whole response body as UTF-8. A null body sends a plain
     * request with no Content-Type. Otherwise the bytes go out as multipart/form-data with the
     * given boundary. getInputStream throws on an error status, so a failed request fails the
     * test.
     */
    private static String http(String method, String url, String boundary, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            int n;
            // Reads up to 4096 bytes at a time until read returns -1 at end of stream.
            while ((n = in.read(buf)) != -1)
                bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }

    /** The upload page is served; a .txt uploaded from a browser becomes a book on the shelf after 完成. */
    @Test
    public void aBookUploadedOverWifiGoesOnTheShelf() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        // Empties the shelf first, so the later size check of 1 counts only the uploaded book.
        BookshelfManager.getInstance().removeBooks(BookshelfManager.getInstance().getStoredBooks());
        home.getSupportFragmentManager().findFragmentByTag("tag_follow").getView()
                .findViewById(R.id.action_wifi).performClick();
        Activity next = AppHost.follow(home);
        assertTrue(next instanceof ComputerImportActivity);
        ComputerImportActivity wifi = (ComputerImportActivity) next;
        // Gives the bound service time to start its server before the port is read.
        AppHost.settle(500);
        assertTrue(service.get().isServerRunning());
        String base = "http://127.0.0.1:" + service.get().port;

        String page = http("GET", base + "/", null, null);
        // The served page must hold a multipart form, the same encoding the POST below uses.
        assertTrue(page.contains("enctype=\"multipart/form-data\""));

        String boundary = "----shelfboundary7d3";
        String text = "第一章 归途\n夜色里，列车驶过了最后一座桥。\n";
        // The body is a delimiter line, the part headers, a blank line, the file bytes, then the
        // closing delimiter ending in --. The CRLF before the closing delimiter belongs to the
        // delimiter, so the saved file must equal text exactly.
        String body = "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"归途.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\n" + text + "\r\n--" + boundary + "--\r\n";
        http("POST", base + "/upload", boundary, body.getBytes("UTF-8"));

        // The upload is handled off the test thread; the tip becoming visible marks the end of
        // processing.
        assertTrue(AppHost.waitFor(() -> wifi.uploadTipView.getVisibility() == View.VISIBLE, 10000));
        assertEquals("上传完毕", ((TextView) wifi.uploadStatusText).getText().toString());
        assertEquals(1, wifi.importedBooks.size());

        wifi.findViewById(R.id.wifi_confirm).performClick();
        AppHost.settle(300);
        assertTrue(wifi.isFinishing());
        List<BookInfo> stored = BookshelfManager.getInstance().getStoredBooks();
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).getBookPath().endsWith("归途.txt"));
        byte[] saved = java.nio.file.Files.readAllBytes(new java.io.File(stored.get(0).getBookPath()).toPath());
        // Comparing the saved bytes with the sent text checks that the multipart framing was
        // stripped and UTF-8 kept intact.
        assertEquals(text, new String(saved, "UTF-8"));
    }
}
