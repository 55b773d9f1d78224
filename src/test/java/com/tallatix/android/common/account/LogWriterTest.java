package com.tallatix.android.common.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.task.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** A log written through LogWriter reaches the stand-in's client log upload, which keeps it. */
@RunWith(RobolectricTestRunner.class)
public class LogWriterTest {

    @Test
    public void writtenLogIsUploaded() throws Exception {
        StandInServer server = AppHost.startServer();
        try {
            AppHost.useServer(server);
            String marker = "log-check-" + System.nanoTime();
            LogWriter.INSTANCE.logError(marker, "error", false);
            assertTrue(LogWriter.INSTANCE.readLogFile().contains(marker));

            final Object[] result = new Object[1];
            new AccountManager().sendLog(LogWriter.INSTANCE.getLogContent(), r -> result[0] = r);
            assertTrue(AppHost.waitFor(() -> result[0] != null, 15000));

            assertEquals(Boolean.TRUE, result[0]);
            assertTrue(server.state().clientLogs.size() > 0);
            assertTrue(server.state().clientLogs.get(server.state().clientLogs.size() - 1).contains(marker));
        } finally {
            server.stop();
        }
    }

    /** Issue 25, point 3: the start uploads the client log written before it. */
    @Test
    public void startUploadsTheClientLog() throws Exception {
        StandInServer server = AppHost.startServer();
        try {
            AppHost.useServer(server);
            String marker = "start-log-" + System.nanoTime();
            LogWriter.INSTANCE.logError(marker, "error", false);
            AppHost.startToHome(server);
            assertTrue(AppHost.waitFor(() -> server.state().clientLogs.stream().anyMatch(log -> log.contains(marker)), 20000));
        } finally {
            server.stop();
        }
    }
}
