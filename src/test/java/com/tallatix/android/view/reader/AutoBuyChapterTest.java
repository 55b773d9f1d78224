/*
 * Checks the auto-buy path: with auto-pay stored for a book, opening a paid chapter must send the
 * chapter request with isautopay=true. Because the server answers that the chapter is unpaid, the
 * pay panel and its button stay on screen and the chapter is never stored on the device. The
 * preferences are set first, the reader is opened through AppNavigator and followed, and the
 * request log of the server is scanned afterwards.
 */
package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.view.homepage.HomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/** With auto-buy on, a paid chapter is asked for with auto-pay; the stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoBuyChapterTest {
    /**
     * Book id shared by the auto-pay preference, the reader and the stored-chapter check; its
     * chapter 4 is the one opened.
     */
    private static final String BOOK = "810001";
    private StandInServer server;
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        home = AppHost.startToHome(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The choice SubscribeBuyTask stores after a bought chapter with "don't ask again". */
    @Test
    public void paidChapterIsAskedWithAutoPayAndStaysClosed() throws Exception {
        // Stored before the reader opens, so the very first request for chapter 4 already carries
        // the auto-pay choice.
        AppPreferences.setAutopayBoolean(BOOK, true);
        AppPreferences.setAppFlagBoolean(BookActivity.GUIDE_KEY, true); // the first-use guide is tested in BookActivityTest
        AppNavigator.openBookReader(home, BOOK, 4, "", 0, 5, false);
        final BookActivity reader = (BookActivity) AppHost.follow(home);

        // Loading must have ended with payLayout visible, meaning the chapter was refused and the
        // pay panel shows in its place.
        assertTrue(AppHost.waitFor(() -> !reader.loading && reader.payLayout.getVisibility() == View.VISIBLE, 20000));
        boolean asked = false;
        // Every logged request line is tested; the |= keeps asked true once any single line has
        // the path, chapter_num=4 and isautopay=true together.
        for (String line : server.requests())
            asked |= line.contains("/api4/get_chapter_tdz/") && line.contains("chapter_num=4")
                    && line.contains("isautopay=true");
        assertTrue(asked);
        assertTrue(AppHost.visibleTexts(reader.getWindow().getDecorView()).contains("本章需要订阅后阅读"));
        assertEquals(View.VISIBLE, reader.payButton.getVisibility());
        // The refused chapter must not have been written to the device.
        assertFalse(BookDirectoryUtil.isChapterDownloaded(BOOK, 4));
    }
}
