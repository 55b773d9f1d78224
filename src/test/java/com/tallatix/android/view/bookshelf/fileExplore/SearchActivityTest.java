/*
 * Walks the local import. A Novels folder holding one .txt and one .doc is created under the app's
 * storage root, and the shelf menu opens SearchActivity. The test enters the folder, selects the
 * .txt and imports it. It then checks the shelf stores the book at the file's own path and the
 * home screen shows the title.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.tallatix.android.AppHost;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A .txt on the device, picked in the local import that the shelf's menu opens, lands on the shelf. */
    @Test
    public void importsATxtFromDeviceStorage() throws Exception {
        // The files are written before the home page starts, so the first listing already includes
        // the folder.
        File dir = new File(AppUtil.getStorageRoot(), "Novels");
        dir.mkdirs();
        File txt = new File(dir, "雨巷.txt");
        try (FileOutputStream out = new FileOutputStream(txt)) {
            out.write("第一章\n撑着油纸伞，独自彷徨在悠长、悠长又寂寥的雨巷。\n".getBytes("UTF-8"));
        }
        // An empty .doc sits beside the .txt, so the single entry expected inside the folder
        // proves that files are filtered by extension.
        new File(dir, "notes.doc").createNewFile();

        HomePageActivity home = AppHost.startToHome(server);
        // Clearing the shelf makes the final size of 1 refer only to this import.
        BookshelfManager.getInstance().removeBooks(BookshelfManager.getInstance().getStoredBooks());
        home.getSupportFragmentManager().findFragmentByTag("tag_follow").getView()
                .findViewById(R.id.action_localread).performClick();
        Activity next = AppHost.follow(home);
        assertTrue(next instanceof SearchActivity);
        SearchActivity search = (SearchActivity) next;
        ListView list = (ListView) search.findViewById(R.id.file_search_list);

        // 文件夹在前；进入 Novels，只列出 txt
        int novels = indexOf(search.files, "Novels");
        assertTrue(novels >= 0);
        assertTrue(search.files.get(0).isDirectory());
        // The click position must be the folder's index in search.files, which indexOf looks up
        // instead of assuming a position.
        list.performItemClick(null, novels, novels);
        assertEquals(1, search.files.size());
        assertEquals("雨巷.txt", search.files.get(0).getName());
        // Tapping the only row selects it, and the import button then acts on that selection.
        list.performItemClick(null, 0, 0);
        search.findViewById(R.id.file_search_import).performClick();
        AppHost.settle(300);

        assertTrue(search.isFinishing());
        List<BookInfo> stored = BookshelfManager.getInstance().getStoredBooks();
        assertEquals(1, stored.size());
        // The shelf records the book at the original file's path under the storage root.
        assertEquals(txt.getPath(), stored.get(0).getBookPath());
        // The shelf shows the title without its .txt extension.
        assertTrue(AppHost.visibleTexts(home.getWindow().getDecorView()).contains("雨巷"));
    }

    /**
     * Linear search by exact name. It returns -1 when the name is absent, which the caller's
     * assertion turns into a failure.
     */
    private static int indexOf(List<FileInfo> files, String name) {
        for (int i = 0; i < files.size(); i++)
            if (files.get(i).getName().equals(name))
                return i;
        return -1;
    }
}
