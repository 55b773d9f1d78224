package com.tallatix.android;

import static org.junit.Assert.assertNotNull;

import com.tallatix.android.view.homepage.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.StandInServer;

/**
 * The start command (see README): starts the stand-in server, starts the app at its launcher,
 * follows it to the home screen, prints the screen's visible texts and writes
 * target/start-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = AppHost.startServer();
        try {
            System.out.println("stand-in server at " + server.baseUrl());
            HomePageActivity home = AppHost.startToHome(server);
            assertNotNull(home);
            System.out.println("home screen texts:");
            for (String text : AppHost.visibleTexts(home.getWindow().getDecorView()))
                System.out.println("  " + text);
            // writePng returns the file it wrote, and that file's absolute path is printed.
            File png = AppHost.writePng(home, new File("target/start-home.png"));
            System.out.println("screen written to " + png.getAbsolutePath());
            System.out.println("requests answered by the stand-in:");
            for (String request : server.requests())
                System.out.println("  " + request);
        } finally {
            // Stopping the server in finally means a failed start does not leave it running for
            // the next test.
            server.stop();
        }
    }
}
