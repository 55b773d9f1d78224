package com.tallatix.android.common.fileload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.Reply;
import standin.StandInServer;

/** A file download through the app's own download helper, from a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class FileLoadHelperTest {

    /**
     * TemporaryFolder gives each test its own directory and deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.useServer(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsFileToItsSavePath() throws Exception {
        // Byte i is the low 8 bits of i*31; for example, i=10 gives 310, stored as 54. A shifted
        // or repeated block of bytes therefore would not compare equal.
        final byte[] body = new byte[20000];
        for (int i = 0; i < body.length; i++)
            body[i] = (byte) (i * 31);
        // The route answers every request to this path with status 200 and the whole body.
        server.route("/files/sample.bin", r -> new Reply(200, "application/octet-stream", body));

        File target = new File(folder.getRoot(), "sample.bin");
        DownloadTask task = new DownloadTask();
        task.setUrl("http://" + server.host() + ":" + server.port() + "/files/sample.bin");
        task.setSavePath(target.getAbsolutePath());
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous listener hand its error back to the test thread.
        final Throwable[] error = new Throwable[1];
        task.setListener(new DownloadListenerBase() {
            @Override
            public void onSuccess(DownloadTask t, byte[] data) {
                done.countDown();
            }

            @Override
            public void onError(DownloadTask t, Throwable err) {
                error[0] = err;
                done.countDown();
            }
        });
        FileLoadHelper.getInstance().load(task);
        assertTrue(AppHost.waitFor(() -> done.getCount() == 0, 20000));
        // String.valueOf gives "null" when there was no error, and otherwise the error's text as
        // the failure message.
        assertTrue(String.valueOf(error[0]), error[0] == null);
        assertTrue(task.isCompleted());
        assertArrayEquals(body, Files.readAllBytes(task.getFile().toPath()));
    }
}
