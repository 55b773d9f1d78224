package com.tallatix.android.view.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.database.SearchHistoryDao;
import com.tallatix.android.view.customControls.TagListView;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** J5: a search by author lists that author's books and is kept in the history. */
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
        assertTrue(AppHost.waitFor(() -> search.searchResultAdapter.getCount() == 2, 20000));
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(search.getWindow().getDecorView()).contains("剑起云州"), 5000));
        boolean kept = false;
        for (TagListView.Tag tag : new SearchHistoryDao().getTags())
            kept |= "顾北辰".equals(tag.getName());
        assertTrue(kept);
        assertEquals("顾北辰", search.currentTag.getName());
    }
}
