/*
 * Tests the chapter directory of a book. MyDirMarkActivity is opened on book 810001, and the test
 * waits for the directory list inside its pager to show five chapters. The third row's frame is
 * then tapped, and the test checks that the reader activity was started and that this page is
 * finishing.
 */
package com.tallatix.android.view.listPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The directory of a book from the stand-in; a tap opens that chapter in the reader. */
@RunWith(RobolectricTestRunner.class)
public class MyDirMarkActivityTest {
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
    public void listsTheChaptersAndOpensOne() {
        // Chapter 1 and isFromBookActivity false are the extras this page is opened with here, as
        // for a directory opened from outside the reader.
        Intent intent = new Intent(home, MyDirMarkActivity.class).putExtra("bookId", "810001")
                .putExtra("bookName", "青石巷的灯").putExtra("chapterNum", 1).putExtra("isFromBookActivity", false);
        MyDirMarkActivity page = AppHost.launch(MyDirMarkActivity.class, intent);
        ViewPager pager = (ViewPager) page.findViewById(R.id.dir_mark_pager);
        // The list lives in a pager page that may not exist yet. It is therefore looked up again
        // inside every check, and null and a missing adapter both count as not ready.
        assertTrue(AppHost.waitFor(() -> {
            ListView list = (ListView) pager.findViewById(R.id.dirfragment_layout_lv);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 5;
        }, 20000));
        // The pause lets the list lay out its rows before children are read.
        AppHost.settle(300);
        ListView list = (ListView) pager.findViewById(R.id.dirfragment_layout_lv);
        // The visible texts are passed as the failure message, so a failing run shows what the
        // list held.
        assertTrue(AppHost.visibleTexts(list).toString(), AppHost.visibleTexts(list).contains("第三章 坏掉的怀表"));
        // getChildAt counts only laid-out rows, so position 2, the third chapter, is offset by the
        // first visible position. For example, if row 1 is first on screen, child 1 is used.
        View row = list.getChildAt(2 - list.getFirstVisiblePosition());
        row.findViewById(R.id.bookdirectory_adapter_fl).performClick();
        Intent reader = shadowOf(page).getNextStartedActivity();
        assertEquals("com.tallatix.android.view.reader.BookActivity", reader.getComponent().getClassName());
        // The directory closes itself once the reader has been started.
        assertTrue(page.isFinishing());
    }
}
