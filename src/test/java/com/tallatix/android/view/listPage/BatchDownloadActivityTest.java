/*
 * Opens BatchDownloadActivity for book 810002 after home starts on a fresh StandInServer, and
 * waits until its adapter holds five chapter rows. One test picks the first two rows and checks
 * that chapters 1 and 2 are stored and chapter 3 is not. The other picks row 3 and checks that the
 * server's pay check leads to a not-bought prompt and no stored chapter 4. setUp gives both tests
 * the same server, page and list, and tapRow is how rows are picked.
 */
package com.tallatix.android.view.listPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Free chapters download and are stored; paid ones answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BatchDownloadActivityTest {
    static final String BOOK = "810002";
    private StandInServer server;
    private HomePageActivity home;
    private BatchDownloadActivity page;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        home = AppHost.startToHome(server);
        page = AppHost.launch(BatchDownloadActivity.class, new Intent(home, BatchDownloadActivity.class).putExtra("bookId", BOOK));
        list = (ListView) page.findViewById(R.id.batch_list);
        // The tests pick rows by position, so setUp waits for all five rows; in the checks below,
        // row i stands for chapter i + 1.
        assertTrue(AppHost.waitFor(() -> page.adapter.getCount() == 5, 20000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void tapRow(int position) {
        list.performItemClick(null, position, position);
        // The settle after each tap lets the page update downloadList before the next tap or
        // assertion.
        AppHost.settle(200);
    }

    @Test
    public void freeChaptersAreDownloadedAndStored() {
        tapRow(0);
        tapRow(1);
        assertEquals(2, page.downloadList.size());
        page.findViewById(R.id.batch_download).performClick();
        assertTrue(AppHost.waitFor(() -> BookDirectoryUtil.isChapterDownloaded(BOOK, 1)
                && BookDirectoryUtil.isChapterDownloaded(BOOK, 2), 20000));
        // The freeToLog request shows that the chosen chapters went through the server's free
        // path.
        assertTrue(server.wasRequested("/ci/book/batch/freeToLog"));
        // Chapter 3 was not picked, so it must not be stored; this proves that only picked rows
        // download.
        assertFalse(BookDirectoryUtil.isChapterDownloaded(BOOK, 3));
    }

    @Test
    public void paidChaptersAnswerUnpaid() {
        tapRow(3);
        page.findViewById(R.id.batch_download).performClick();
        // The checkPay request comes first, and the prompt text then counts the one picked chapter
        // that is not bought.
        assertTrue(AppHost.waitFor(() -> server.wasRequested("/ci/book/batch/checkPay"), 20000));
        assertTrue(AppHost.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && AppHost.visibleTexts(d.getWindow().getDecorView()).contains("有1章未购买");
        }, 20000));
        // The extra settle gives any download time to run before the test checks that chapter 4
        // stayed absent.
        AppHost.settle(500);
        assertFalse(BookDirectoryUtil.isChapterDownloaded(BOOK, 4));
    }
}
