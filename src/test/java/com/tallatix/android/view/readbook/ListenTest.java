/*
 * Tests listening to a local book. A one-line UTF-8 text file is shelved and opened in
 * MyBookActivity with the reading guide marked seen. The test opens the menu with a centre tap,
 * then chooses listening from the settings panel. It waits until SpeechHost has been written
 * audio, and checks that the first text sent to the synthesis route holds the page's opening
 * words. After the exit button is pressed, both the written audio and the server's request count
 * must stay the same for 1.5 seconds.
 */
package com.tallatix.android.view.readbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.tallatix.android.AppHost;
import com.tallatix.android.SpeechHost;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.SpeechRoutes;
import standin.StandInServer;

/** Listening to a local book: the page's text to the synthesis server, its audio played; exit stops. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListenTest {
    private StandInServer server;
    private HomePageActivity home;
    /**
     * The field is attached after the home page is up, and detached in tearDown before the server
     * stops.
     */
    private SpeechHost audio;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        home = AppHost.startToHome(server);
        audio = SpeechHost.attach();
    }

    @After
    public void tearDown() {
        audio.detach();
        server.stop();
    }

    /**
     * This looks through every window root from last to first, so a dialog or popup added later
     * wins over the activity. Views that are not shown are skipped, and null means no shown view
     * has the id.
     */
    private static View find(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown())
                return v;
        }
        return null;
    }

    @Test
    public void listensToThePageAndStops() throws Exception {
        File dir = new File(AppUtil.getStorageRoot(), "books");
        dir.mkdirs();
        File file = new File(dir, "listen.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("春眠不觉晓，处处闻啼鸟。夜来风雨声，花落知多少。\r\n".getBytes("UTF-8"));
        }
        BookInfo info = new BookInfo();
        info.setBookPath(file.getPath());
        info.setBookName(file.getName());
        // The book id is derived from the file's path, just as the shelf would derive it for this
        // file.
        info.setBookId(AppUtil.generateBookId(file.getPath()));
        BookshelfManager.getInstance().addBook(info);
        // The guide is marked seen, as MyBookActivityTest.open does, so the reader opens straight
        // onto the page.
        AppPreferences.setAppFlagBoolean(MyBookActivity.GUIDE_KEY, true);
        BookshelfManager.getInstance().openBook(home, BookshelfManager.getInstance().getBookByPath(file.getPath()));
        // AppHost.follow returns the activity that openBook started from home, which is expected
        // to be the reader.
        Activity next = AppHost.follow(home);
        final MyBookActivity reader = (MyBookActivity) next;
        // The reader counts as ready only when the book has loaded and a page bitmap exists, since
        // the tap and the listening both act on that page.
        assertTrue(AppHost.waitFor(() -> reader.bookLoaded && reader.readView.pageBitmap != null, 20000));
        AppHost.settle(300);

        int w = reader.getResources().getDisplayMetrics().widthPixels;
        int h = reader.getResources().getDisplayMetrics().heightPixels;
        long t = SystemClock.uptimeMillis();
        // A tap in the middle of the screen brings up the menu bars, which hold the button clicked
        // next.
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 2f, h / 2f, 0));
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, w / 2f, h / 2f, 0));
        AppHost.settle(200);
        find(R.id.book_menubar_bottom_layout_ib_1).performClick();
        AppHost.settle(300);
        // Button ib_1 opens a panel that holds the listen entry. speechOn must be set right after
        // it is clicked.
        find(R.id.dialog_listen_book).performClick();
        AppHost.settle(300);
        assertTrue(reader.speechOn);

        // A count above zero shows that synthesized audio actually reached playback, not just that
        // a request went out.
        assertTrue(AppHost.waitFor(() -> audio.written.get() > 0, 30000));
        SpeechRoutes speech = SpeechRoutes.of(server);
        // The first text sent to synthesis must hold the file's opening words, and it is printed
        // on failure.
        assertTrue(speech.texts.get(0), speech.texts.get(0).contains("春眠不觉晓"));
        assertTrue(AppHost.waitFor(() -> find(R.id.book_speakbar_exit_speak) != null, 5000));
        find(R.id.book_speakbar_exit_speak).performClick();
        assertFalse(reader.speechOn);
        // The audio and request counts are taken right after stopping. The 1.5 s pause then shows
        // that neither more audio nor more synthesis requests follow.
        long written = audio.written.get();
        int asked = server.requests().size();
        AppHost.settle(1500);
        assertEquals(written, audio.written.get());
        assertEquals(asked, server.requests().size());
    }
}
