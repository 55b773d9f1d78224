/*
 * Checks that a red packet the test server offers is shown and taken, once while reading a local
 * text book opened from the shelf and once in the online reader. Each test first registers a
 * packet id and amount in ReaderScreenRoutes. It then drives the screens until the bt_startnow
 * button appears, clicks it and waits for the count view to show the registered amount. Last, it
 * checks that the server recorded the id as taken. setUp gives every test its own server and home
 * screen, and tearDown stops that server.
 */
package com.tallatix.android.view.readbook;

import static com.tallatix.android.view.readbook.MyBookActivityTest.find;
import static com.tallatix.android.view.readbook.MyBookActivityTest.height;
import static com.tallatix.android.view.readbook.MyBookActivityTest.open;
import static com.tallatix.android.view.readbook.MyBookActivityTest.shelve;
import static com.tallatix.android.view.readbook.MyBookActivityTest.tap;
import static com.tallatix.android.view.readbook.MyBookActivityTest.text;
import static com.tallatix.android.view.readbook.MyBookActivityTest.width;
import static com.tallatix.android.view.readbook.MyBookActivityTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.ReaderScreenRoutes;
import standin.StandInServer;

/** A red packet while reading a local book, opened from the bookshelf as in MyBookActivityTest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedPacketTest {
    /**
     * Created in setUp for each test; ReaderScreenRoutes.of(server) reads and changes the routes
     * served by this instance.
     */
    private StandInServer server;
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        // The server has to be running first, because startToHome is given it to bring the app up
        // to its home screen.
        server = AppHost.startServer();
        home = AppHost.startToHome(server);
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next setUp can start its own server.
        server.stop();
    }

    /** While reading, a red packet the server offers pops up after a page; opening it takes it. */
    @Test
    public void redPacketWhileReading() throws Exception {
        // Registered before the book opens so the offer is ready by the first page turn; 7001 is
        // the id looked for in redPacketsTaken and 8 is the text the count view must show.
        ReaderScreenRoutes.of(server).redPackets.put(7001L, 8);
        // write creates the file with text(100) as content, shelve adds it to the bookshelf and
        // open starts it from there, using the helpers of MyBookActivityTest.
        MyBookActivity reader = open(home, shelve(write("red.txt", text(100), "UTF-8")));
        // A tap 10 px inside the right edge at half the height turns the page, after which the
        // packet is offered.
        tap(reader, width(reader) - 10, height(reader) / 2f);
        // The 10000 ms wait allows for the offer's round trip to the server; the assertion fails
        // if the button has not appeared by then.
        assertTrue(AppHost.waitFor(() -> find(R.id.bt_startnow) != null, 10000));
        find(R.id.bt_startnow).performClick();
        assertTrue(AppHost.waitFor(() -> {
            View count = find(R.id.tv_redpaper_count);
            // The null check covers the time before the result view exists; the count is compared
            // as text, so it must read exactly "8".
            return count != null && "8".equals(((TextView) count).getText().toString());
        }, 10000));
        assertEquals("塔豆", ((TextView) find(R.id.tv_redpaper_type)).getText().toString());
        // Only the first value collection in redPacketsTaken is looked at, so the test expects the
        // take to be recorded under a single entry.
        assertTrue(ReaderScreenRoutes.of(server).redPacketsTaken.values().iterator().next().contains(7001L));
    }

    /** The online reader asks for a red packet once a chapter shows; opening it takes it. */
    @Test
    public void redPacketInTheOnlineReader() throws Exception {
        ReaderScreenRoutes.of(server).redPackets.put(7002L, 5);
        // the packet goes to a signed-in (guest) user: the home screen's registration must be done
        assertTrue(AppHost.waitFor(() -> server.wasRequested("/api4/register_new/"), 20000));
        AppPreferences.setAppFlagBoolean(BookActivity.GUIDE_KEY, true); // the first-use guide is tested in BookActivityTest
        // AppHost.follow then starts the activity that openBookReader asked the home screen to
        // start.
        AppNavigator.openBookReader(home, "810001", 1, "", 0, 5, false);
        AppHost.follow(home);
        assertTrue(AppHost.waitFor(() -> find(R.id.bt_startnow) != null, 20000));
        // Checked after the button appears, so it shows that the button came from the reader's red
        // packet request.
        assertTrue(server.wasRequested("/ci/redpaper/get"));
        find(R.id.bt_startnow).performClick();
        assertTrue(AppHost.waitFor(() -> {
            View count = find(R.id.tv_redpaper_count);
            return count != null && "5".equals(((TextView) count).getText().toString());
        }, 10000));
        // The id registered above must be among those the server recorded as taken.
        assertTrue(ReaderScreenRoutes.of(server).redPacketsTaken.values().iterator().next().contains(7002L));
    }
}
