package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.bookstore.AllChapterPictureActivity;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.bookstore.BrowseChapterPictureActivity;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** A book's pictures, from its page's picture entry: the album lists them; a tap opens the full-screen viewer on that picture. */
@RunWith(RobolectricTestRunner.class)
public class ChapterPictureTest {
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

    @Test
    public void albumListsPicturesAndOpensTheTappedOne() throws Exception {
        Intent intent = new Intent(home, BookInfoActivity.class).putExtra("bookId", "810001");
        BookInfoActivity page = AppHost.launch(BookInfoActivity.class, intent);
        page.findViewById(R.id.book_info_picture).performClick();
        AllChapterPictureActivity album = (AllChapterPictureActivity) AppHost.follow(page);
        final GridView grid = (GridView) album.findViewById(R.id.picture_album_grid);
        // 样书 810001 有五章，每章一幅
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getCount() == 5, 20000));
        assertTrue(server.wasRequested("/ci/qingmeng/resources/list"));

        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Activity next = AppHost.follow(album);
        assertTrue(next instanceof BrowseChapterPictureActivity);
        assertEquals("2/5", ((TextView) next.findViewById(R.id.picture_browse_indicator)).getText().toString());
        assertEquals(1, ((ViewPager) next.findViewById(R.id.picture_browse_pager)).getCurrentItem());
    }
}
