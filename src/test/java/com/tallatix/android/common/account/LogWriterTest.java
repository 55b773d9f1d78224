package com.tallatix.android.common.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.task.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** A log written through LogWriter reaches the stand-in's client log upload, which keeps it. */
@RunWith(RobolectricTestRunner.class)
public class LogWriterTest {
    private StandInServer server;
    private String marker;

    /** The stand-in, the app pointed at it, and an error written to the log. */
    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.useServer(server);
        // System.nanoTime makes the marker differ between runs in the same JVM, so a log file left
        // by an earlier test cannot satisfy the checks.
        marker = "log-check-" + System.nanoTime();
        LogWriter.INSTANCE.logError(marker, "error", false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void writtenLogIsUploaded() throws Exception {
        assertTrue(LogWriter.INSTANCE.readLogFile().contains(marker));

        // The array cell receives the callback's result. Null means the callback has not run yet.
        final Object[] result = new Object[1];
        new AccountManager().sendLog(LogWriter.INSTANCE.getLogContent(), r -> result[0] = r);
        assertTrue(AppHost.waitFor(() -> result[0] != null, 15000));

        assertEquals(Boolean.TRUE, result[0]);
        assertTrue(server.state().clientLogs.size() > 0);
        assertTrue(server.state().clientLogs.get(server.state().clientLogs.size() - 1).contains(marker));
    }

    /** The start uploads the client log written before it. */
    @Test
    public void startUploadsTheClientLog() throws Exception {
        AppHost.startToHome(server);
        assertTrue(AppHost.waitFor(() -> server.state().clientLogs.stream().anyMatch(log -> log.contains(marker)), 20000));
    }
}
