/*
 * Starts the app and checks that its CrashHandler has become the default handler. It then throws
 * from a new thread while a SecurityManager records and refuses the exit request. Afterwards it
 * checks the requested exit status, that the home activity is finishing, and that the log file
 * holds the marker. The previous security manager is restored in finally, even if the worker
 * thread has not ended.
 */
package com.tallatix.android.common.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.account.LogWriter;
import com.tallatix.android.view.homepage.HomePageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

import standin.StandInServer;

/**
 * An uncaught exception on a thread of the started app reaches the handler the app installs: the
 * crash is written to the log file and the app exits through exitApp (its screens are finished,
 * then the process exit is asked for, which the test refuses so the JVM lives on).
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /** A phone's process has the platform's handler before the app starts. */
    @BeforeClass
    public static void platformHandler() {
        // Installs a handler that ignores every exception, so a default handler exists before the
        // app starts.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
    }

    @Test
    public void crashIsLoggedAndAppExits() throws Exception {
        StandInServer server = AppHost.startServer();
        // -1 means no exit was requested; checkExit overwrites it with the status that was asked
        // for.
        final int[] exitStatus = {-1};
        try {
            HomePageActivity home = AppHost.startToHome(server);
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
            final String marker = "crash-check-" + System.nanoTime();
            SecurityManager previous = System.getSecurityManager();
            // Both checkPermission overrides allow everything, so only exit is refused. Without
            // them, the default checks could block ordinary steps such as restoring the previous
            // security manager.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkPermission(Permission perm, Object context) {
                }

                @Override
                public void checkExit(int status) {
                    exitStatus[0] = status;
                    // Throwing here stops System.exit, so the JVM and the rest of the test keep
                    // running.
                    throw new SecurityException("exit refused by the test");
                }
            });
            try {
                Thread thread = new Thread(() -> {
                    throw new IllegalStateException(marker);
                }, "worker");
                thread.start();
                // Waits at most 30 s for the handler to run on the worker thread before the
                // security manager is restored.
                thread.join(30000);
            } finally {
                System.setSecurityManager(previous);
            }
            // Expects an exit request with status 0; -1 would mean exit was never asked for.
            assertEquals(0, exitStatus[0]);
            assertTrue(home.isFinishing());
            assertTrue(LogWriter.INSTANCE.readLogFile().contains(marker));
        } finally {
            server.stop();
        }
    }
}
