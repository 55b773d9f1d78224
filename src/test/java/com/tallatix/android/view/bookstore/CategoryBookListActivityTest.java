/*
 * Sends a category link through UrlSchemeHandler and launches the captured intent as
 * CategoryBookListActivity. It checks that the list holds that category's books and leaves out a
 * book from elsewhere. Rows are read through the adapter, unwrapped from the header adapter the
 * ListView adds, because the filter header leaves little of the list on screen.
 */
package com.tallatix.android.view.bookstore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.bookstore.adapter.CategoryBookAdapter;
import com.tallatix.android.view.browser.UrlSchemeHandler;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The link router: tadu:turntocategory opens the category list, which lists that category's books. */
@RunWith(RobolectricTestRunner.class)
public class CategoryBookListActivityTest {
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
    public void listsTheBooksOfTheCategory() throws Exception {
        // The link carries a numeric id and an encoded name for the category.
        assertTrue(UrlSchemeHandler.handleUrl(home, "tadu:turntocategory/1/%E9%83%BD%E5%B8%82", null));
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The router only records the intent, so its target class is checked before the activity
        // is launched from it.
        assertTrue(intent.getComponent().getClassName().endsWith("CategoryBookListActivity"));
        final CategoryBookListActivity list = AppHost.launch(CategoryBookListActivity.class, intent);
        // the filter header fills most of the screen: read the rows from the list's adapter
        ListView listView = (ListView) list.findViewById(R.id.category_list_view);
        // With a header added, getAdapter returns a HeaderViewListAdapter. The book adapter is
        // wrapped inside it, and its positions do not count the header.
        final CategoryBookAdapter books = (CategoryBookAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        // Books load asynchronously, so the test waits for a non-empty adapter before reading
        // titles.
        assertTrue(AppHost.waitFor(() -> books.getCount() > 0, 20000));
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < books.getCount(); i++)
            titles.add(books.getBook(i).getTitle());
        assertTrue(titles.contains("半糖时光"));
        assertTrue(titles.contains("青石巷的灯"));
        // A book expected outside this category must be absent, showing the list is filtered
        // rather than the full catalogue.
        assertTrue(!titles.contains("星海拾遗录"));
        // Visible texts confirm that a row and the category name are actually drawn, not just held
        // by the adapter.
        java.util.List<String> texts = AppHost.visibleTexts(list.getWindow().getDecorView());
        assertTrue(texts.contains("青石巷的灯"));
        assertTrue(texts.contains("都市"));
    }
}
