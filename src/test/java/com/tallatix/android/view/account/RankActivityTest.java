package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Reply;
import standin.ServerState;
import standin.SpaceRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {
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

    /** The shown row of the given level, or null. */
    private static View levelRow(ListView list, String level) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.adapter_rank_growth_curLevel);
            if (name != null && level.equals(name.getText().toString()))
                return row;
        }
        return null;
    }

    /** The action button of the shown row of the given level, or null. */
    private static Button levelButton(ListView list, String level) {
        View row = levelRow(list, level);
        return row == null ? null : (Button) row.findViewById(R.id.adapter_rank_growth_getedorwillget_btn);
    }

    /** The level page (from the Mine tab's level button) shows the growth; a reached level's reward is taken once. */
    @Test
    public void takesAReachedLevelsRewardOnce() throws Exception {
        ServerState.Account account = server.state().accounts().get(0);
        SpaceRoutes.grow(SpaceRoutes.progress(server, account), 120);
        View mine = AppHost.openMineTab(home);
        mine.findViewById(R.id.mine_level_btn).performClick();
        RankActivity rank = (RankActivity) AppHost.follow(home);
        assertTrue(AppHost.waitFor(() -> "我的成长值：120".equals(
                ((TextView) rank.findViewById(R.id.rank_growth_value)).getText().toString()), 15000));
        assertTrue(AppHost.waitFor(() -> levelButton(rank.rankListView, "Lv.2") != null, 5000));
        Button take = levelButton(rank.rankListView, "Lv.2");
        assertEquals("领取", take.getText().toString());
        // the row shows each gift of the level: its 塔券 and its points
        View gift = levelRow(rank.rankListView, "Lv.2").findViewById(R.id.rank_growth_gift_point);
        assertTrue(AppHost.visibleTexts(gift).contains("10积分"));
        int tadou = account.tadou;
        int taquan = account.taquan;
        take.performClick();
        assertTrue(AppHost.waitFor(() -> "已领取".equals(levelButton(rank.rankListView, "Lv.2").getText().toString()), 10000));
        // the reward dialog shows what was given
        assertTrue(AppHost.waitFor(() -> AppHost.shownDialog(R.id.rank_growth_gift_tadouNum) != null, 5000));
        assertTrue(AppHost.visibleTexts(AppHost.shownDialog(R.id.rank_growth_gift_tadouNum).getWindow().getDecorView()).contains("20塔券"));
        // the row shows the gift as 塔券; so is it credited, and Mine's account line shows it
        assertEquals(taquan + 20, account.taquan);
        assertEquals(tadou, account.tadou);
        TextView balance = (TextView) mine.findViewById(R.id.mine_account).findViewById(R.id.textViewSubTitle);
        assertTrue(AppHost.waitFor(() -> (tadou + "塔豆+" + (taquan + 20) + "塔券").equals(balance.getText().toString()), 10000));
        AppHost.settle(800);
        levelButton(rank.rankListView, "Lv.2").performClick();
        AppHost.settle(1500);
        assertEquals(taquan + 20, account.taquan);
        // a refusal shows the failure sheet, and so does any other failure code: the next tap asks again
        assertTrue(AppHost.waitFor(() -> AppHost.shownDialog(R.id.rank_fragment_growth_gift_getfailed_close) != null, 5000));
        AppHost.shownDialog(R.id.rank_fragment_growth_gift_getfailed_close).findViewById(R.id.rank_fragment_growth_gift_getfailed_close).performClick();
        server.route("/ci/user/growth/take", r -> new Reply(200, "application/json; charset=utf-8", "{\"code\":143,\"message\":\"\"}"));
        AppHost.settle(800);
        levelButton(rank.rankListView, "Lv.2").performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shownDialog(R.id.rank_fragment_growth_gift_getfailed_close) != null, 5000));
    }
}
