package com.tallatix.android.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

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
public class TaduSettingActivityTest {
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

    /** The Mine tab's settings: turning the book-update push off sends the push options to the server. */
    @Test
    public void pushSwitchReachesTheServer() throws Exception {
        ServerState.Account account = server.state().accounts().get(0);
        View mine = AppHost.openMineTab(home);
        mine.findViewById(R.id.mine_setting).performClick();
        TaduSettingActivity setting = (TaduSettingActivity) AppHost.follow(home);
        CheckBox update = (CheckBox) setting.findViewById(R.id.setting_push_update_check);
        assertTrue(update.isChecked());
        setting.findViewById(R.id.setting_push_update).performClick();
        assertFalse(update.isChecked());
        // 推送选项以小写的字段名传出
        assertTrue(AppHost.waitFor(() -> "0".equals(account.pushSettings.get("bookupdateflag")), 10000));
        assertEquals("1", account.pushSettings.get("activityflag"));
    }
}
