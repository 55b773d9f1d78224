/*
 * Opens a raw socket to the FTP port that a created WifiService listens on and speaks the protocol
 * by hand. It reads the greeting, sends FEAT, SYST, NOOP and QUIT, and checks each reply line in
 * order. The service is destroyed in finally, so it is shut down even when an assertion fails.
 */
package com.tallatix.android.view.bookshelf.fileExplore.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.view.bookshelf.fileExplore.WifiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class FtpSessionTest {

    /** A client of the FTP port the WiFi import service opens gets the FEAT and SYST replies from its session. */
    @Test
    public void answersFeatAndSyst() throws Exception {
        ServiceController<WifiService> service = Robolectric.buildService(WifiService.class).create();
        // Only create() runs before connecting, so the listener on the fixed ServerConfig port
        // must already be open by then.
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), ServerConfig.SFTP_PORT)) {
            // A 5 s read timeout turns a missing reply into a failure instead of a hung test.
            socket.setSoTimeout(5000);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            OutputStream out = socket.getOutputStream();
            assertTrue(in.readLine().startsWith("220 "));

            out.write("FEAT\r\n".getBytes("UTF-8"));
            // FEAT answers on several lines: a 211- opening line, one feature per line led by a
            // space, and a closing 211 line.
            assertEquals("211-Features supported", in.readLine());
            assertEquals(" UTF8", in.readLine());
            assertEquals("211 End", in.readLine());

            out.write("SYST\r\n".getBytes("UTF-8"));
            assertEquals("215 UNIX Type: L8", in.readLine());

            out.write("NOOP\r\n".getBytes("UTF-8"));
            // A command the session does not support gets a 502 reply, and the connection stays
            // open for QUIT.
            assertTrue(in.readLine().startsWith("502 "));
            out.write("QUIT\r\n".getBytes("UTF-8"));
            assertTrue(in.readLine().startsWith("221 "));
        } finally {
            service.destroy();
        }
    }
}
