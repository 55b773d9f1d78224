package com.tallatix.android.common.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tallatix.android.AppHost;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.service.Server;
import com.tallatix.android.view.LoadingActivity;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerState;
import standin.SpaceRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.useServer(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A book-update message for a shelved book posts its notification; a tapped notification opens its screen. */
    @Test
    public void bookUpdateNotifiesAndTapOpensItsScreen() {
        ApplicationData app = (ApplicationData) RuntimeEnvironment.getApplication();
        BookInfo book = new BookInfo();
        book.setBookId("9001");
        book.setBookName("春晓");
        // The book must already be on the shelf, and the message below names this same book id.
        BookshelfManager.getInstance().addBook(book);

        UMessage message = new UMessage();
        // The custom payload is a JSON array of updates whose bookId matches the shelved book.
        message.custom = "[{\"bookId\":\"9001\",\"bookName\":\"春晓\",\"chapterName\":\"第120章\",\"chapterTotalSize\":120}]";
        new MessageHandler(app).handleMessage(app, message);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls for up to 5 s for the notification instead of checking only once.
        assertTrue(AppHost.waitFor(() -> shadowOf(notifications).getNotification(1001010) != null, 5000));

        // 应用未在前台：经启动页转到书的详情
        UMessage tap = new UMessage();
        // The tap payload is an action string ending in the book id. The started intent must carry
        // it unchanged.
        tap.custom = "com.tallatix.android.OPEN_BOOKINFO/9001";
        new NotificationClickHandler(app).handleMessage(app, tap);
        // getNextStartedActivity returns null when nothing was started, and the next assertion
        // catches that.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LoadingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.tallatix.android.OPEN_BOOKINFO/9001", started.getAction());
    }

    /** The boot alarm's service pulls the push list: the messages the stand-in holds for the user notify, each opening its own link. */
    @Test
    public void pulledMessagesNotify() throws Exception {
        AppHost.startToHome(server);
        ServerState.Account account = AppHost.account(server);
        List<String[]> messages = SpaceRoutes.progress(server, account).messages;
        messages.add(new String[]{"2026-01-02 10:00:00", "新章提醒", "剑起云州更新了", "http://example.com/a"});
        messages.add(new String[]{"2026-01-02 11:00:00", "活动", "周末活动开始了", "http://example.com/b"});
        // Creates the service and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(Server.class).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for the later notification's id, then reads both notifications.
        assertTrue(AppHost.waitFor(() -> shadowOf(notifications).getNotification(1001011) != null, 20000));
        assertTrue(server.wasRequested("/api4/push/"));
        // 每条通知点开的是它自己的链接
        assertEquals("http://example.com/a", openedUrl(shadowOf(notifications).getNotification(1001010)));
        assertEquals("http://example.com/b", openedUrl(shadowOf(notifications).getNotification(1001011)));
    }

    /**
     * Returns the link from the notification's PendingIntent: the data URI if it is set, otherwise
     * the url extra, or null if neither is present.
     */
    private static String openedUrl(Notification notification) {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        return intent.getData() != null ? intent.getDataString() : intent.getStringExtra("url");
    }
}
