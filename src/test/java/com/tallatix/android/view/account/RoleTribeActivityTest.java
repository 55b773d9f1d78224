/*
 * Opens the role tribe through the app's URL scheme handler, then opens a category, then checks
 * that RoleListActivity pages its roles. The list must hold two roles after the first load and
 * four after a scroll to the end. Scrolling is driven by calling a RoleListScrollListener built
 * for the list, not by touch events.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.view.browser.UrlSchemeHandler;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerState;
import standin.SpaceRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RoleTribeActivityTest {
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

    /** The role tribe link opens the tribe; a category lists its roles, and scrolling to the end loads more. */
    @Test
    public void opensACategoryAndLoadsMore() throws Exception {
        // The scheme is the text of TAG_OPEN_TASK up to and including its first colon. For
        // example, "abc:task" would give "abc:", and the URL "abc:roletribe".
        String scheme = AppConstants.TAG_OPEN_TASK.substring(0, AppConstants.TAG_OPEN_TASK.indexOf(':') + 1);
        // handleUrl must return true, which means it took the URL.
        assertTrue(UrlSchemeHandler.handleUrl(home, scheme + "roletribe", null));
        RoleTribeActivity tribe = (RoleTribeActivity) AppHost.follow(home);
        // Waits for both parts of the page: four entries in categoryList and five children in
        // hotLayout.
        assertTrue(AppHost.waitFor(() -> tribe.categoryList.size() == 4 && tribe.hotLayout.getChildCount() == 5, 15000));
        RecyclerView categories = (RecyclerView) tribe.findViewById(R.id.role_tribe_categories);
        assertTrue(AppHost.waitFor(() -> categories.getChildCount() > 0, 5000));
        // The first category row's image is the click target that opens the list.
        categories.getChildAt(0).findViewById(R.id.role_categroy_image).performClick();
        RoleListActivity list = (RoleListActivity) AppHost.follow(tribe);
        assertTrue(AppHost.waitFor(() -> list.roleList.size() == 2, 15000));
        assertEquals("星海旅人", list.roleList.get(0).getRoleName());
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.role_list_recycler);
        // A new listener is bound to the list. onScrolled with dy 10, a downward move, followed by
        // the idle state is the pair expected to ask for the next page.
        RoleListScrollListener scroll = new RoleListScrollListener(list);
        scroll.onScrolled(recycler, 0, 10);
        scroll.onScrollStateChanged(recycler, RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(AppHost.waitFor(() -> list.roleList.size() == 4, 15000));
        // After the second page, the list holds four roles, and the entry at index 1 must be
        // 灯塔守望者.
        assertEquals("灯塔守望者", list.roleList.get(1).getRoleName());
    }
}
