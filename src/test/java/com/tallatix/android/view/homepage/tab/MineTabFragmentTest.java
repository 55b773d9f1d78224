package com.tallatix.android.view.homepage.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerState;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MineTabFragmentTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The Mine tab shows the account the stand-in holds for this device; month pay is unpaid. */
    @Test
    public void showsTheUserTheServerHolds() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        assertTrue(AppHost.waitFor(() -> !server.state().accounts().isEmpty(), 20000));
        ServerState.Account account = server.state().accounts().get(0);
        account.member = true;
        account.nickname = "夜读人";
        account.level = 4;
        account.tadou = 120;
        account.taquan = 35;

        final View mine = AppHost.openMineTab(home);
        assertTrue(AppHost.waitFor(() -> "夜读人".contentEquals(((TextView) mine.findViewById(R.id.mine_user_name)).getText()), 20000));
        assertEquals("Lv.4", ((TextView) mine.findViewById(R.id.mine_level_btn)).getText().toString());
        View accountItem = mine.findViewById(R.id.mine_account);
        assertEquals("120塔豆+35塔券",
                ((TextView) accountItem.findViewById(R.id.textViewSubTitle)).getText().toString());
        View monthPay = mine.findViewById(R.id.mine_monthpay);
        assertEquals("未开通", ((TextView) monthPay.findViewById(R.id.textViewRecharge)).getText().toString());
        assertTrue(server.wasRequested("/android/qingMengBaoYue/subscribe/"));
    }
}
