package com.tallatix.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.account.UpdateManager;
import com.tallatix.android.service.Server;
import com.tallatix.android.view.homepage.HomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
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

    /**
     * Resolves the manifest receiver for an action within this package, returning the first
     * match's class name or null if there is none.
     */
    private static String receiverOf(String action) {
        Context context = RuntimeEnvironment.getApplication();
        List<ResolveInfo> found = context.getPackageManager().queryBroadcastReceivers(
                new Intent(action).setPackage(context.getPackageName()), 0);
        return found.isEmpty() ? null : found.get(0).activityInfo.name;
    }

    /** Each receiver is declared with its action; boot schedules the push check, whose service asks the server. */
    @Test
    public void receiversAreDeclaredAndAct() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(BootReceiver.class.getName(), receiverOf(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(DownLoadReceiver.class.getName(), receiverOf(DownLoadReceiver.ACTION_DOWNLOAD));
        assertEquals(WebWorkChangeReceiver.class.getName(), receiverOf("android.net.conn.CONNECTIVITY_CHANGE"));

        // 开机：排下推送检查
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A null result would mean boot scheduled no alarm.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        // Unwraps the alarm's PendingIntent into the intent it would fire.
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Server.class.getName(), service.getComponent().getClassName());

        // 下载广播：清掉更新中的标记（标记本由开始下载的更新设下）
        java.lang.reflect.Field updating = UpdateManager.class.getDeclaredField("isUpdating");
        updating.setAccessible(true);
        // Forces the flag to true so the broadcast has something to clear. The field is static,
        // hence the null target.
        updating.setBoolean(null, true);
        // Unlike the boot step, this is sent as a real broadcast, so the manifest declaration is
        // what delivers it.
        context.sendBroadcast(new Intent(DownLoadReceiver.ACTION_DOWNLOAD).setPackage(context.getPackageName()));
        assertTrue(AppHost.waitFor(() -> !UpdateManager.isUpdating(), 5000));

        // 网络变化：没有待续的安装包时，重新检查更新
        int before = server.requests().size();
        // Compared with the request count taken just before, so any request the receiver makes
        // shows up as growth.
        new WebWorkChangeReceiver().onReceive(context, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        assertTrue(AppHost.waitFor(() -> server.requests().size() > before, 10000));
        assertFalse(UpdateManager.isUpdating());
    }
}
