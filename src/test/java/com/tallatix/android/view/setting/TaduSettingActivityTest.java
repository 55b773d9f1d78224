/*
 * Tests the settings screen opened from the home page, each test against a new StandInServer. They
 * cover the version text, the update row's manual check both with an offer and with none, and the
 * book-update push switch reaching the server's account record.
 */
package com.tallatix.android.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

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

    /** The settings show the installed version. */
    @Test
    public void showsTheVersion() throws Exception {
        // The list of visible texts is the failure message, so a miss shows what the screen did
        // show.
        List<String> texts = AppHost.visibleTexts(AppHost.openSettings(home).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("v6.3.20.12"));
        assertTrue(texts.toString(), texts.contains("轻小说 v6.3.20.12"));
    }

    /** 检查更新 is the user's own check: it shows its loading dialog, then the offer, though one was shown today. */
    @Test
    public void updateRowChecksWithItsLoadingDialog() throws Exception {
        // Any version above the installed one makes the server offer an update.
        server.state().latestVersion = "99.0";
        AppPreferences.setAppFlagBoolean(AppPreferences.isautodownload, false);
        // Marks an offer as already shown today, so the offer appearing below proves the row's
        // check is not held back by that daily mark.
        AppPreferences.setAppFlagBoolean("updateDialogshowtoday" + AppUtil.getCurrentDate(), true);
        TaduSettingActivity setting = AppHost.openSettings(home);
        // Cleared so getLatestDialog() returns the dialog this click opens rather than an earlier
        // one.
        ShadowDialog.reset();
        setting.findViewById(R.id.setting_update).performClick();
        // Read right after the click, before the server can answer, so the loading dialog must be
        // up at once.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading != null && loading.isShowing());
        assertTrue(AppHost.visibleTexts(loading.getWindow().getDecorView()).contains("正在检查新版本…"));

        assertTrue(AppHost.waitFor(() -> AppHost.shownDialog(R.id.dialog_update_layout_btn_1) != null, 20000));
        // By the time the offer shows, the loading dialog must be gone.
        assertFalse(loading.isShowing());
    }

    /** 检查更新 with nothing newer tells the user this version is current. */
    @Test
    public void updateRowSaysTheVersionIsCurrent() throws Exception {
        TaduSettingActivity setting = AppHost.openSettings(home);
        // Cleared so only a toast raised by this click can match.
        ShadowToast.reset();
        setting.findViewById(R.id.setting_update).performClick();
        assertTrue(AppHost.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // With the default server state nothing is newer, so no offer dialog may open.
        assertTrue(AppHost.shownDialog(R.id.dialog_update_layout_btn_1) == null);
    }

    /** The Mine tab's settings: turning the book-update push off sends the push options to the server. */
    @Test
    public void pushSwitchReachesTheServer() throws Exception {
        // The push options are expected to reach the server's first account.
        ServerState.Account account = server.state().accounts().get(0);
        TaduSettingActivity setting = AppHost.openSettings(home);
        CheckBox update = (CheckBox) setting.findViewById(R.id.setting_push_update_check);
        // Book-update push starts switched on.
        assertTrue(update.isChecked());
        // A click on the row, not on the box itself, turns the box off.
        setting.findViewById(R.id.setting_push_update).performClick();
        assertFalse(update.isChecked());
        // 推送选项以小写的字段名传出
        assertTrue(AppHost.waitFor(() -> "0".equals(account.pushSettings.get("bookupdateflag")), 10000));
        // activityflag still being "1" shows the other options were sent unchanged.
        assertEquals("1", account.pushSettings.get("activityflag"));
    }
}
