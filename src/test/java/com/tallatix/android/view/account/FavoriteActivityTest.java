package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerState;
import standin.SpaceRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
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

    /** The Mine tab's favourites open the stand-in's favourites page, which lists the user's books. */
    @Test
    public void opensTheFavouritesPage() throws Exception {
        ServerState.Account account = server.state().accounts().get(0);
        SpaceRoutes.progress(server, account).favorites.add("810003");
        AppHost.openMineTab(home).findViewById(R.id.mine_comment).performClick();
        FavoriteActivity favorite = (FavoriteActivity) AppHost.follow(home);
        WebView web = (WebView) favorite.findViewById(R.id.favorite_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/android/myFavorite/", url);
        // the page as the web view gets it, with the app's session
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Cookie", "sessionid=" + ApplicationData.instance.getApiManager().getSessionId());
        String page;
        try (InputStream in = c.getInputStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains("剑起云州"));
    }
}
