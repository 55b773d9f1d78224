/*
 * Exercises the bookshelf in the home screen's Follow tab: deleting books in edit mode, back
 * handling in edit mode, pull-to-refresh update checks, and the tab strip and menu icon. shelve
 * seeds the shelf directly through BookshelfManager with sample books. shelf, list and adapter
 * reach the tag_follow fragment's list and its BookshelfAdapter through any header wrapper. Each
 * test starts home against a fresh StandInServer, seeds books, then drives the list through its
 * listeners or raw touch events. Results are read back from both the adapter and the manager's
 * stored books.
 */
package com.tallatix.android.view.homepage.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.homepage.bookshelf.BookshelfAdapter;
import com.tallatix.android.view.listPage.customControls.TDListView;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.SampleBooks;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BookShelfViewTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Puts the first n sample books on an emptied shelf, each stored with one chapter fewer than the
     * stand-in has, and lets the app refresh the shelf as it does after adding books.
     */
    private static void shelve(int n) {
        BookshelfManager manager = BookshelfManager.getInstance();
        // All stored books are removed and reloaded first, so the shelf holds exactly the n books
        // added below, whatever earlier starts left behind.
        manager.removeBooks(manager.getStoredBooks());
        manager.loadBooks();
        List<BookInfo> books = new ArrayList<>();
        // subList(0, n) throws IndexOutOfBoundsException when n is larger than the number of
        // sample books.
        for (SampleBooks.Book b : SampleBooks.all().subList(0, n)) {
            BookInfo info = new BookInfo();
            info.setBookId(b.id);
            info.setBookName(b.title);
            info.setBookAuthor(b.author);
            // A stored count one below the sample's chapter count, for example 9 for a 10-chapter
            // book, is what gives the pull-to-refresh test one new chapter per book.
            info.setChapterTotalSize(b.chapters.size() - 1);
            books.add(info);
        }
        manager.addBooks(books);
        // The shelf is refreshed as the app does after adding books, and the settle lets that run
        // before tests read the list.
        AppUtil.refreshBookshelf();
        AppHost.settle(300);
    }

    private static View shelf(HomePageActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag("tag_follow").getView();
    }

    private static ListView list(HomePageActivity home) {
        // getRefreshableView returns the ListView inside TDListView, which is the view that holds
        // the adapter and item listeners.
        return (ListView) ((TDListView) shelf(home).findViewById(R.id.bookshelf_lv)).getRefreshableView();
    }

    private static BookshelfAdapter adapter(HomePageActivity home) {
        ListAdapter a = list(home).getAdapter();
        // ListView wraps its adapter in HeaderViewListAdapter when it has header views, so the
        // BookshelfAdapter is unwrapped here; without headers it is returned as is.
        return (BookshelfAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    private static List<String> names(BookshelfAdapter adapter) {
        List<String> names = new ArrayList<>();
        // Names are collected in adapter order, which is the order the shelf shows.
        for (int i = 0; i < adapter.getCount(); i++)
            names.add(adapter.getBook(i).getBookName());
        return names;
    }

    /** Long press enters edit mode; two of three books picked and deleted after the confirm dialog leave one. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deletingTwoOfThreeLeavesOne() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        shelve(3);
        ListView list = list(home);
        BookshelfAdapter adapter = adapter(home);
        assertEquals(3, adapter.getCount());
        // List positions count the header views first, so top is the first book's position; with
        // two headers the first book is at 2 and the second at 3.
        int top = list.getHeaderViewsCount();
        // The first two names are kept before deleting, so the test can check afterwards that the
        // book left is neither of them.
        List<String> picked = names(adapter).subList(0, 2);

        // The long-click listener is called directly at the first book's position, since no real
        // touch is simulated.
        list.getOnItemLongClickListener().onItemLongClick(list, null, top, top);
        AppHost.settle(200);
        assertFalse(adapter.isNormalMode());
        // These two item clicks, made in edit mode, pick the first two books; they produce the
        // count 2 in the confirm text checked below.
        list.performItemClick(null, top, top);
        list.performItemClick(null, top + 1, top + 1);
        AppHost.settle(200);
        View delete = shelf(home).findViewById(R.id.rl_bookshelf_bottom_button);
        assertTrue(delete.isShown());
        AppHost.writePng(home, new java.io.File("target/shelf-edit.png"));
        delete.performClick();
        AppHost.settle(200);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.visibleTexts(dialog.getWindow().getDecorView()).contains("确认删除选中的2本书？"));
        // The confirm button performs the delete; the toast, the mode, the manager's stored list
        // and the adapter are then all checked, so storage and view must agree.
        dialog.findViewById(R.id.dialog_exit_certain_btn).performClick();
        AppHost.settle(300);

        assertEquals(home.getString(R.string.book_favorites_delete_success), ShadowToast.getTextOfLatestToast());
        assertTrue(adapter(home).isNormalMode());
        List<BookInfo> stored = BookshelfManager.getInstance().getStoredBooks();
        assertEquals(1, stored.size());
        assertEquals(1, adapter(home).getCount());
        assertEquals(stored.get(0).getBookName(), names(adapter(home)).get(0));
        assertFalse(picked.contains(stored.get(0).getBookName()));
    }

    /** Back in the shelf's edit mode leaves edit mode; the next back asks to press again to exit. */
    @Test
    public void backLeavesEditModeThenAsksToExit() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        shelve(1);
        ListView list = list(home);
        int top = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, null, top, top);
        AppHost.settle(200);
        assertFalse(adapter(home).isNormalMode());

        // The first back press only leaves edit mode and shows the title layout again; only the
        // second press reaches the exit prompt.
        home.onBackPressed();
        AppHost.settle(200);
        assertTrue(adapter(home).isNormalMode());
        assertTrue(shelf(home).findViewById(R.id.tab_title_layout).isShown());
        home.onBackPressed();
        AppHost.settle(200);
        // The expected toast is exit_message formatted with the app name, so it follows any change
        // to either resource.
        assertEquals(home.getString(R.string.exit_message, home.getString(R.string.app_name)),
                ShadowToast.getTextOfLatestToast());
    }

    /** Pulling the shelf down runs the update check; the stand-in has one more chapter of each book. */
    @Test
    public void pullToRefreshShowsTheUpdates() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        // The check runs for a signed-in user, as after a login, whose session the stand-in knows.
        assertTrue(AppHost.waitFor(() -> server.state().bySession(ApplicationData.instance.getApiManager().getSessionId()) != null, 20000));
        // The user is marked logged in only after the server knows the session, so the update
        // check below runs as for a signed-in user.
        ApplicationData.instance.getApiManager().setLoggedIn(true);
        shelve(2);
        // bookshelf_update_time is set to 0 before the pull, so no earlier check's time is carried
        // into this one.
        AppPreferences.setAppFlagLong("bookshelf_update_time", 0L);
        // Toasts are reset so that showedToast below matches only toasts shown after the pull.
        ShadowToast.reset();
        // The number of requests logged so far is kept, so only requests made after the pull are
        // searched for the update POST.
        int asked = server.requests().size();

        TDListView pull = (TDListView) shelf(home).findViewById(R.id.bookshelf_lv);
        // A down at y 0, moves to y 300 and 900, and an up at 900, all at x 10 and 10 ms apart,
        // form a downward drag fed straight to the TDListView's onTouchEvent.
        long t = SystemClock.uptimeMillis();
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 900, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 900, 0));

        // Two shelved books, each one chapter behind the server, give the count 2 in this toast.
        assertTrue(AppHost.waitFor(() -> ShadowToast.showedToast("有2本书更新啦，快看看吧！"), 20000));
        assertTrue(server.requests().subList(asked, server.requests().size()).stream()
                .anyMatch(r -> r.startsWith("POST /api4/book_update_info/")));
        // isRefreshing being false shows that the pull state ended after the reply was handled.
        assertFalse(pull.isRefreshing());
        // get returns a Boolean, so an id missing from isUpdateList unboxes null and throws
        // instead of failing the assertion.
        assertTrue(ApplicationData.getUpdateWarnInfo().isUpdateList.get(SampleBooks.all().get(0).id));
    }

    /** The Follow tab's strip titles its one tab 书架; the shelf menu's main button carries the "+" icon. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stripReadsShelfAndTheMenuButtonShowsPlus() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        ViewPager pager = (ViewPager) shelf(home).findViewById(R.id.viewpager);
        // The pager adapter's title for the current item is the text the strip shows for its one
        // tab.
        assertEquals("书架", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        ViewGroup menu = (ViewGroup) shelf(home).findViewById(R.id.multiple_actions);
        // The main button is the last child of multiple_actions. Its background is a LayerDrawable
        // whose layer 1 is another LayerDrawable holding the icon bitmap at layer 0; the casts
        // fail if that nesting changes.
        LayerDrawable button = (LayerDrawable) menu.getChildAt(menu.getChildCount() - 1).getBackground();
        BitmapDrawable icon = (BitmapDrawable) ((LayerDrawable) button.getDrawable(1)).getDrawable(0);
        // sameAs compares size, config and pixels with the decoded ic_fab_add, so the drawn icon
        // must match the resource exactly.
        assertTrue(icon.getBitmap().sameAs(BitmapFactory.decodeResource(home.getResources(), R.drawable.ic_fab_add)));
        AppHost.writePng(home, new File("target/follow-tab.png"));
    }
}
