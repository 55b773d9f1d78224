package com.tallatix.android.view.customControls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.Gravity;

import com.tallatix.android.AppHost;
import com.tallatix.android.model.BookInfo;
import com.tallatix.lightnovel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Sharing a book: the share stand-in answers not shared, so the app says so and claims no share task. */
@RunWith(RobolectricTestRunner.class)
public class SharePopupWindowTest {

    @Test
    public void weChatShareFailsAndClaimsNoTask() throws Exception {
        StandInServer server = AppHost.startServer();
        try {
            AppHost.useServer(server);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            BookInfo book = new BookInfo();
            book.setBookId("1001");
            book.setBookName("示例之书");
            // As AppUtil.shareContent opens it (shareType 2: the app's download page).
            SharePopupWindow popup = new SharePopupWindow(activity, book, book.getBookName(), 2);
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            popup.getContentView().findViewById(R.id.btn_share_wxfriend).performClick();
            AppHost.settle(1000);

            assertEquals(activity.getString(R.string.share_failure), ShadowToast.getTextOfLatestToast());
            assertFalse(popup.isShowing());
            assertFalse(server.wasRequested("/ci/user/growth/reward"));
            assertFalse(server.wasRequested("/ci/share/finish"));
        } finally {
            server.stop();
        }
    }
}
