package com.tallatix.android.view.readbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.tallatix.android.AppHost;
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

import standin.ReaderScreenRoutes;
import standin.StandInServer;

/** A red packet while reading a local book, opened from the bookshelf as in MyBookActivityTest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedPacketTest {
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

    private MyBookActivity open(String name) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 100; i++)
            text.append("第").append(i).append("段　春眠不觉晓，处处闻啼鸟。夜来风雨声，花落知多少。\r\n");
        File dir = new File(AppUtil.getStorageRoot(), "books");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.toString().getBytes("UTF-8"));
        }
        BookInfo info = new BookInfo();
        info.setBookPath(file.getPath());
        info.setBookName(file.getName());
        info.setBookId(AppUtil.generateBookId(file.getPath()));
        BookshelfManager.getInstance().addBook(info);
        // the reading guide seen, as after the first book (MyBookActivityTest.open)
        AppPreferences.setAppFlagBoolean(MyBookActivity.GUIDE_KEY, true);
        BookshelfManager.getInstance().openBook(home, BookshelfManager.getInstance().getBookByPath(file.getPath()));
        Activity next = AppHost.follow(home);
        assertTrue(next instanceof MyBookActivity);
        final MyBookActivity reader = (MyBookActivity) next;
        assertTrue(AppHost.waitFor(() -> reader.bookLoaded && reader.readView.pageBitmap != null, 20000));
        AppHost.settle(300);
        return reader;
    }

    /** The newest shown view with the id in any window (activity, dialogs, popups). */
    private static View find(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown())
                return v;
        }
        return null;
    }

    /** While reading, a red packet the server offers pops up after a page; opening it takes it. */
    @Test
    public void redPacketWhileReading() throws Exception {
        ReaderScreenRoutes.of(server).redPackets.put(7001L, 8);
        MyBookActivity reader = open("red.txt");
        int w = reader.canvasView.getWidth() > 0 ? reader.canvasView.getWidth() : reader.getResources().getDisplayMetrics().widthPixels;
        int h = reader.canvasView.getHeight() > 0 ? reader.canvasView.getHeight() : reader.getResources().getDisplayMetrics().heightPixels;
        long t = SystemClock.uptimeMillis();
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, h / 2f, 0));
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, w - 10, h / 2f, 0));
        assertTrue(AppHost.waitFor(() -> find(R.id.bt_startnow) != null, 10000));
        find(R.id.bt_startnow).performClick();
        assertTrue(AppHost.waitFor(() -> {
            View count = find(R.id.tv_redpaper_count);
            return count != null && "8".equals(((TextView) count).getText().toString());
        }, 10000));
        assertEquals("塔豆", ((TextView) find(R.id.tv_redpaper_type)).getText().toString());
        assertTrue(ReaderScreenRoutes.of(server).redPacketsTaken.values().iterator().next().contains(7001L));
    }
}
