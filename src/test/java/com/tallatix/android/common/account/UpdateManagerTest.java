package com.tallatix.android.common.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.fileload.DownloadTask;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.setting.TaduSettingActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.Arrays;

import standin.StandInServer;

/** The settings' update row finds a newer version; "update now" stores the package and the update ends. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        UpdateManager.resetUpdating();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void updateRowOffersAndDownloadsTheNewVersion() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        // 首页启动时的检查之后才有新版本；关掉后台自动下载，安装包只在点“立即更新”后下载
        server.state().latestVersion = "99.0";
        AppPreferences.setAppFlagBoolean(AppPreferences.isautodownload, false);
        TaduSettingActivity setting = AppHost.openSettings(home);
        // Clears the dialogs recorded so far, so getLatestDialog can only return one opened by
        // this click.
        ShadowDialog.reset();
        setting.findViewById(R.id.setting_update).performClick();

        // Waits for a showing dialog that contains the update layout's first button, which tells
        // the update offer apart from any other dialog.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_layout_btn_1) != null
                && ShadowDialog.getLatestDialog().isShowing(), 20000));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("新版本 99.0", ((TextView) offer.findViewById(R.id.dialog_update_layout_tv_content)).getText().toString());
        assertEquals(server.baseUrl() + "/download/app-99.0.apk", UpdateInfo.getSrc());
        // Nothing has been fetched before the tap, because auto download was turned off above.
        assertFalse(server.wasRequested("/download/app-99.0.apk"));
        offer.findViewById(R.id.dialog_update_layout_btn_1).performClick();
        // Tapping the update button must close the offer.
        assertFalse(offer.isShowing());

        // A new DownloadTask set to the same URL is the object the checks below query for
        // completion and for the stored file.
        DownloadTask apk = new DownloadTask();
        apk.setUrl(UpdateInfo.getSrc());
        assertTrue(AppHost.waitFor(apk::isCompleted, 20000));
        assertTrue(server.wasRequested("/download/app-99.0.apk"));
        // Builds the expected package: 30000 bytes where byte i is the low 8 bits of i*13. For
        // example, i=20 gives 260, stored as 4.
        byte[] served = new byte[30000];
        for (int i = 0; i < served.length; i++)
            served[i] = (byte) (i * 13);
        assertTrue(Arrays.equals(served, Files.readAllBytes(apk.getFile().toPath())));
        // 下载结束后不再算作正在更新
        assertTrue(AppHost.waitFor(() -> !UpdateManager.isUpdating(), 10000));
    }
}
