/*
 * Drives the reader's side screens and menu items. ChapterErrorActivity, BookEndInfoActivity and
 * TDVideoActivity are launched directly with intents built as the reader would build them. Book
 * 810003 is opened in BookActivity to tap its vote, reward and share menu items. Results are read
 * from several places: the report list the server keeps in ReaderScreenRoutes, the latest toast,
 * the next started activity recorded by the activity shadow, and web page content fetched through
 * AppHost. Each test starts with a fresh server and home screen.
 */
package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.model.BookEndInfo;
import com.tallatix.android.view.CommentActivity;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.reader.view.video.TDVideoActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import standin.ReaderScreenRoutes;
import standin.StandInServer;

/** The reader's smaller screens: chapter error report, end-of-book page, video player. */
@RunWith(RobolectricTestRunner.class)
public class ReaderScreensTest {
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

    /** A chapter error report goes to the server with its type and note; the page closes when accepted. */
    @Test
    public void reportsChapterError() {
        // The activity takes camel-case extras (bookId, chapterId), while the report the server
        // records uses lower-case keys (bookid, chapterid), as the assertions below check.
        Intent intent = new Intent(home, ChapterErrorActivity.class).putExtra("bookId", "810002")
                .putExtra("chapterId", "9001").putExtra("chapterName", "第一章 出发");
        final ChapterErrorActivity page = AppHost.launch(ChapterErrorActivity.class, intent);
        assertTrue(AppHost.visibleTexts(page.getWindow().getDecorView()).contains("第一章 出发"));
        // Submitting before choosing a type must only show a toast. The page stays open, which the
        // isFinishing wait further down relies on.
        page.findViewById(R.id.chapter_error_submit).performClick();
        assertEquals("请选择错误类型", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.chapter_error_type_1).performClick();
        ((EditText) page.findViewById(R.id.chapter_error_content)).setText("第三段有错字");
        page.findViewById(R.id.chapter_error_submit).performClick();
        assertTrue(AppHost.waitFor(page::isFinishing, 20000));
        // Index 0 is the only report, since each test starts with a new server and an empty report
        // list.
        Map<String, String> report = ReaderScreenRoutes.of(server).errorReports.get(0);
        assertEquals("810002", report.get("bookid"));
        assertEquals("9001", report.get("chapterid"));
        assertEquals("1", report.get("type"));
        assertEquals("第三段有错字", report.get("content"));
        assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
    }

    /** The end page shows its title; its comment button opens the book's comment page. */
    @Test
    public void endPageOpensComments() {
        BookEndInfo info = new BookEndInfo();
        info.setBookEndAdTitle("全书完");
        info.setBookEndAdContent("<p>感谢阅读</p>");
        // The end info object travels as the "endInfo" extra next to the book id and name, the
        // same extras the page reads.
        Intent intent = new Intent(home, BookEndInfoActivity.class).putExtra("bookId", "810002")
                .putExtra("bookName", "星海").putExtra("endInfo", info);
        BookEndInfoActivity page = AppHost.launch(BookEndInfoActivity.class, intent);
        assertTrue(AppHost.visibleTexts(page.getWindow().getDecorView()).contains("全书完"));
        // no reward for an author without a contract
        assertFalse(AppHost.visibleTexts(page.getWindow().getDecorView()).contains("打赏作者"));
        page.findViewById(R.id.book_end_info_share).performClick();
        // Returns the intent of the next activity the page started, without launching it, so its
        // target class and extras can be checked.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("810002", next.getStringExtra("bookId"));
        page.findViewById(R.id.book_end_info_back).performClick();
        assertTrue(page.isFinishing());
    }

    /** The video player leaves at once when the chapter's video file is missing. */
    @Test
    public void videoWithoutFileCloses() {
        // The path does not exist, so the player is expected to finish while it is still being
        // created.
        Intent intent = new Intent(home, TDVideoActivity.class).putExtra("source", "/no/such/video.mp4");
        TDVideoActivity page = AppHost.launch(TDVideoActivity.class, intent);
        assertTrue(page.isFinishing());
        assertEquals("视频文件不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Like PaidChapterTest's open, but always at chapter 1. It waits until pages exist so that
     * menu items act on a loaded book.
     */
    private BookActivity openReader(String bookId) throws Exception {
        AppPreferences.setAppFlagBoolean(BookActivity.GUIDE_KEY, true); // the first-use guide is tested in BookActivityTest
        AppNavigator.openBookReader(home, bookId, 1, "", 0, 5, false);
        final BookActivity reader = (BookActivity) AppHost.follow(home);
        assertTrue(AppHost.waitFor(() -> reader.chapterLoaded && reader.getReadingController().getCurrentPages() != null, 20000));
        return reader;
    }

    /** The reader's menu item (top bar, or with the more menu open) that is tapped. */
    private static void tapMenu(BookActivity reader, String part, int id) throws Exception {
        // The menu is shown first so that the named part is built and attached before it is read.
        reader.getDialogManager().showMenu(false);
        // part must name a field declared on the dialog manager's own class, such as topBarView or
        // moreMenuView; getDeclaredField does not look at superclasses.
        Field f = reader.getDialogManager().getClass().getDeclaredField(part);
        f.setAccessible(true);
        ((View) f.get(reader.getDialogManager())).findViewById(id).performClick();
    }

    /** The menu's vote page shows the book's votes and the user's left; the reward page the balance. */
    @Test
    public void menuOpensVoteAndRewardPages() throws Exception {
        BookActivity reader = openReader("810003");
        tapMenu(reader, "topBarView", R.id.book_menubar_top_layout_vote);
        // follow returns the activity the tap started, and the web view found in its window
        // supplies the rendered page text.
        String page = AppHost.page(AppHost.webView(AppHost.follow(reader).getWindow().getDecorView()));
        // The page text is the failure message, so a mismatch shows what was actually rendered.
        assertTrue(page, page.contains("剑起云州：0 张推荐票") && page.contains("今天还有 3 张推荐票"));
        tapMenu(reader, "topBarView", R.id.book_menubar_top_layout_reward);
        page = AppHost.page(AppHost.webView(AppHost.follow(reader).getWindow().getDecorView()));
        assertTrue(page, page.contains("塔豆余额：0"));
    }

    /** The menu's 分享 asks the share text; the share itself fails here (no WeChat), and the app says so. */
    @Test
    public void menuShareAsksTheShareText() throws Exception {
        BookActivity reader = openReader("810003");
        tapMenu(reader, "moreMenuView", R.id.book_menubar_top_more_share);
        // The share menu shows a popup window; the application shadow records the latest one,
        // which is where the share button is found.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.btn_share_wxfriend).performClick();
        assertTrue(AppHost.waitFor(() -> reader.getString(R.string.share_failure).equals(ShadowToast.getTextOfLatestToast()), 20000));
        // Confirms the share text was requested from the server even though the share itself
        // failed.
        assertTrue(server.wasRequested("/ci/book/info/share/"));
    }
}
