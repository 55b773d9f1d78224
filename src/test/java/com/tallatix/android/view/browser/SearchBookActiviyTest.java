/*
 * Drives the search screen through its real view ids against a local server that setUp starts
 * fresh for each test. Each test types a query into the search field, clicks the button, and then
 * polls the activity's adapter, list rows and search history until the asynchronous results
 * arrive. Both tests launch SearchBookActiviy from the HomePageActivity that setUp returns, and
 * tearDown stops the server so every test begins with a new one.
 */
package com.tallatix.android.view.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.database.SearchHistoryDao;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.android.view.customControls.TagListView;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** A search by author lists that author's books and is kept in the history; 关注 in a result adds the book to the shelf. */
@RunWith(RobolectricTestRunner.class)
public class SearchBookActiviyTest {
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
    public void findsBooksByAuthorAndKeepsHistory() {
        final SearchBookActiviy search = AppHost.launch(SearchBookActiviy.class, new Intent(home, SearchBookActiviy.class));
        ((EditText) search.findViewById(R.id.search_edit)).setText("顾北辰");
        search.findViewById(R.id.search_button).performClick();
        // The asynchronous search is awaited through the adapter count rather than the views. This
        // query must give exactly two results.
        assertTrue(AppHost.waitFor(() -> search.searchResultAdapter.getCount() == 2, 20000));
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(search.getWindow().getDecorView()).contains("剑起云州"), 5000));
        // The history is read back from SearchHistoryDao rather than from the screen. The |= lets
        // any tag with the searched name set kept, so a repeated entry in the history makes no
        // difference.
        boolean kept = false;
        for (TagListView.Tag tag : new SearchHistoryDao().getTags())
            kept |= "顾北辰".equals(tag.getName());
        assertTrue(kept);
        // currentTag must hold the same query, so the active search and the stored history agree.
        assertEquals("顾北辰", search.currentTag.getName());
    }

    @Test
    public void followInResultAddsBookToShelf() {
        final SearchBookActiviy search = AppHost.launch(SearchBookActiviy.class, new Intent(home, SearchBookActiviy.class));
        ((EditText) search.findViewById(R.id.search_edit)).setText("拾遗");
        search.findViewById(R.id.search_button).performClick();
        // Result rows are built after the response arrives, so the test waits for a visible add
        // button before it reads the label.
        assertTrue(AppHost.waitFor(() -> firstAddButton(search) != null, 20000));
        assertEquals("关注", firstAddButton(search).getText().toString());
        firstAddButton(search).performClick();
        // The shelf model is checked for the result's id first. The label change to 已关注 is then
        // checked as a second sign that the follow succeeded.
        assertTrue(AppHost.waitFor(() -> BookshelfManager.getInstance().hasBook("810002"), 20000));
        assertTrue(AppHost.waitFor(() -> "已关注".contentEquals(firstAddButton(search).getText()), 5000));
    }

    /**
     * Returns the first visible iv_add among the list's current children, cast to TextView. It
     * skips rows where the view is missing or hidden, and returns null when no child has one,
     * including an empty list. Callers look it up again each time rather than keeping a reference,
     * because the list may rebuild its row views after a click.
     */
    private static TextView firstAddButton(SearchBookActiviy search) {
        for (int i = 0; i < search.resultListView.getChildCount(); i++) {
            View add = search.resultListView.getChildAt(i).findViewById(R.id.iv_add);
            if (add != null && add.isShown())
                return (TextView) add;
        }
        return null;
    }
}
