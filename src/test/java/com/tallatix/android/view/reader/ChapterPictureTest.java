/*
 * Checks the reader's chapter pictures under Robolectric, against a server that is started before
 * each test and stopped after it. One test goes from a book page's picture entry to the album
 * grid, then taps the grid's second item to open the full-screen browser. The other fakes a Wi-Fi
 * connection, opens the online reader at chapter 1 and taps forward until the picture page
 * appears, then taps the picture. Both tests poll background loads with AppHost.waitFor and
 * confirm that the expected server routes were requested.
 */
package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.view.bookstore.AllChapterPictureActivity;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.bookstore.BrowseChapterPictureActivity;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.reader.element.ChapterPages;
import com.tallatix.android.view.reader.element.MediaPageElement;
import com.tallatix.android.view.reader.view.controls.PhotoBrowser;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/**
 * A book's pictures, from its page's picture entry: the album lists them; a tap opens the full-screen
 * viewer on that picture. In the online reader, a chapter's picture follows its text.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterPictureTest {
    /**
     * Created again in setUp and stopped in tearDown, so each test starts from a new server and
     * home activity.
     */
    private StandInServer server;
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        // The server has to exist first, because startToHome is handed it to reach the home
        // screen.
        server = AppHost.startServer();
        home = AppHost.startToHome(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void albumListsPicturesAndOpensTheTappedOne() throws Exception {
        Intent intent = new Intent(home, BookInfoActivity.class).putExtra("bookId", "810001");
        BookInfoActivity page = AppHost.launch(BookInfoActivity.class, intent);
        page.findViewById(R.id.book_info_picture).performClick();
        // The cast throws ClassCastException if the picture entry opened some other activity, so a
        // wrong target fails here rather than at a later findViewById.
        AllChapterPictureActivity album = (AllChapterPictureActivity) AppHost.follow(page);
        final GridView grid = (GridView) album.findViewById(R.id.picture_album_grid);
        // 样书 810001 有五章，每章一幅
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getCount() == 5, 20000));
        // Ties the five grid items to a request for the resource list route on this test's server.
        assertTrue(server.wasRequested("/ci/qingmeng/resources/list"));

        // Position 1 is the second of the five pictures, so the browser should show a one-based
        // indicator of 2/5 and open its pager at index 1.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Activity next = AppHost.follow(album);
        assertTrue(next instanceof BrowseChapterPictureActivity);
        assertEquals("2/5", ((TextView) next.findViewById(R.id.picture_browse_indicator)).getText().toString());
        assertEquals(1, ((ViewPager) next.findViewById(R.id.picture_browse_pager)).getCurrentItem());
    }

    /**
     * Builds a down and an up at the same point, 50 ms apart, and sends them through
     * dispatchTouchEvent, so the view's own touch handling decides what the tap means.
     * MotionEvent.obtain takes events from a pool, which is why both are recycled after dispatch.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** The chapter's picture gets a page after its text; on Wi-Fi it loads, and a tap shows it full screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chapterPictureOpensFullScreenFromTheText() throws Exception {
        // the device is on Wi-Fi, where chapter pictures load by themselves
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This makes getActiveNetworkInfo report a connected Wi-Fi network, and it is set before
        // the reader is opened so that it is already in place when the chapter loads.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppPreferences.setAppFlagBoolean(BookActivity.GUIDE_KEY, true); // the first-use guide is tested in BookActivityTest
        AppNavigator.openBookReader(home, "810002", 1, "", 0, 5, false);
        final BookActivity reader = (BookActivity) AppHost.follow(home);
        // Both conditions are needed: the first page is only read after the reader has created its
        // pages.
        assertTrue(AppHost.waitFor(() -> reader.chapterLoaded && reader.getReadingController().getCurrentPages() != null, 20000));
        final View view = reader.getReaderView();
        // Tap points are fractions of the page size, so a tap at 0.9 × width and 0.8 × height
        // lands near the lower right whatever the screen size.
        final float w = reader.getPageLayout().pageWidth;
        final float h = reader.getPageLayout().availableHeight;
        // The loop makes at most five forward taps and stops as soon as the current page is a
        // placeholder page. If the picture page is the third page, the loop runs twice. The result
        // of each wait is ignored, so a tap that does not turn the page is only caught by the
        // assertion after the loop.
        for (int i = 0; i < 5 && !reader.getReadingController().getCurrentPages().isPlaceholderPage(); i++) {
            // Kept so that the wait can tell a new pages object from the old one by identity.
            final ChapterPages before = reader.getReadingController().getCurrentPages();
            tap(view, w * 0.9f, h * 0.8f);
            AppHost.waitFor(() -> reader.getReadingController().getCurrentPages() != before && !reader.loading, 10000);
        }
        ChapterPages page = reader.getReadingController().getCurrentPages();
        assertTrue(page.isPlaceholderPage());
        // The picture page must still belong to chapter 1, which shows that it follows the
        // chapter's text rather than opening the next chapter.
        assertEquals(1, page.getChapterInfo().getChapterNum());
        // The picture is expected as the first element of the page's first line, and the cast
        // fails if anything else is there.
        final MediaPageElement picture = (MediaPageElement) page.getLine(0).getElement(0);
        assertTrue(AppHost.waitFor(picture::isDownloaded, 20000));
        // The image route is built from the book ID and the chapter number.
        assertTrue(server.wasRequested("/ci/qingmeng/resources/image/810002/1.png"));

        // This tap is centred and a quarter of the way down, away from the lower-right point used
        // for the forward taps.
        tap(view, w / 2, h * 0.25f);
        // The null check on the image view comes first, because the browser's static view is
        // absent until it opens.
        assertTrue(AppHost.waitFor(() -> PhotoBrowser.getImageView() != null && PhotoBrowser.getImageView().getDrawable() != null, 10000));
        assertTrue(PhotoBrowser.getImageView().isShown());
    }
}
