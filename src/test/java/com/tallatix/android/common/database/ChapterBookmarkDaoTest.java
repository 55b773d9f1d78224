/*
 * Stores chapter and bookmark records through ChapterDao and BookMarkDao and reads them back, with
 * no server started. The chapter test shows that the flag passed to saveChapters decides whether
 * an existing chapter with the same book and number is replaced. The bookmark test shows that a
 * page query covers offsets from its start up to, but not including, its end, and only for one
 * book path.
 */
package com.tallatix.android.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tallatix.android.AppHost;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.model.ChapterInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The reader's chapter records and bookmarks, stored and read back through their DAOs. */
@RunWith(RobolectricTestRunner.class)
public class ChapterBookmarkDaoTest {

    @Before
    public void setUp() {
        // The app is given an address, but these DAO tests never start a server.
        AppHost.useAddress("http://127.0.0.1:1");
    }

    /**
     * The chapter id is built as bookId-num; for example, b1 and 2 give b1-2.
     */
    private static ChapterInfo chapter(String bookId, int num, String name) {
        ChapterInfo info = new ChapterInfo();
        info.setBookID(bookId);
        info.setChapterNum(num);
        info.setChapterId(bookId + "-" + num);
        info.setChapterName(name);
        return info;
    }

    @Test
    public void chaptersAreKeptOrReplacedAsAsked() {
        ChapterDao dao = new ChapterDao();
        dao.saveChapters(Arrays.asList(chapter("b1", 1, "第一章"), chapter("b1", 2, "第二章")), true);
        // With false, the existing chapter 1 keeps its name. With true, below, it is replaced.
        dao.saveChapters(Arrays.asList(chapter("b1", 1, "改名")), false);
        assertEquals("第一章", dao.getChapter("b1", 1).getChapterName());
        dao.saveChapters(Arrays.asList(chapter("b1", 1, "改名")), true);
        assertEquals("改名", dao.getChapter("b1", 1).getChapterName());

        dao.deleteChapters("b1");
        // Deleting by book removes every chapter of b1, so chapter 2 is gone as well.
        assertNull(dao.getChapter("b1", 2));
    }

    /**
     * firstLine repeats the offset, so a returned mark can be identified by its text.
     */
    private static BookMarkInfo mark(String path, int offset) {
        BookMarkInfo info = new BookMarkInfo();
        info.setBookPath(path);
        info.setOffset(offset);
        info.setFirstLine("第" + offset + "字");
        info.setTime("2026-12-13 10:00:00");
        return info;
    }

    @Test
    public void bookmarksOfAPageAreThoseFromItsStartToBeforeItsEnd() {
        BookMarkDao dao = new BookMarkDao();
        dao.insertBookmarks(Arrays.asList(mark("/sd/a.txt", 0), mark("/sd/a.txt", 500),
                mark("/sd/a.txt", 1000), mark("/sd/b.txt", 500)));
        // Range 500 to 1000 on a.txt: offset 0 lies before it, 1000 is the excluded end, and the
        // 500 on b.txt belongs to another path, which leaves exactly one mark.
        List<BookMarkInfo> page = dao.queryBookmarks("/sd/a.txt", 500, 1000);
        assertEquals(1, page.size());
        assertEquals("第500字", page.get(0).getFirstLine());

        dao.deleteByPathAndOffset("/sd/a.txt", 500);
        assertEquals(0, dao.queryBookmarks("/sd/a.txt", 500, 1000).size());
        // a.txt still holds offsets 0 and 1000 after the mark at 500 was deleted.
        assertEquals(2, dao.getBookmarksByPath("/sd/a.txt").size());
    }
}
