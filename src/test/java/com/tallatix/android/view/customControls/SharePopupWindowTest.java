/*
 * Builds SharePopupWindow directly, the way the app's share entry points do, and checks two
 * things: a share that fails, and a sheet whose layout reaches the bottom of the reader window.
 * Each test starts its own local server and stops it in finally, since there is no shared setUp
 * here. The first test hosts the popup on a bare Activity and only points the app at the server.
 * The second goes through the home screen into BookActivity and changes the night setting before
 * each open, so both themes are checked and written as PNG files under target.
 */
package com.tallatix.android.view.customControls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.lightnovel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/** Sharing a book: the share stand-in answers not shared, so the app says so and claims no share task. */
@RunWith(RobolectricTestRunner.class)
public class SharePopupWindowTest {

    @Test
    public void weChatShareFailsAndClaimsNoTask() throws Exception {
        StandInServer server = AppHost.startServer();
        try {
            // The bare Activity never passes through the home screen, so the app is pointed at
            // this server explicitly.
            AppHost.useServer(server);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            BookInfo book = new BookInfo();
            book.setBookId("1001");
            book.setBookName("示例之书");
            // As AppUtil.shareContent opens it (shareType 2: the app's download page).
            SharePopupWindow popup = new SharePopupWindow(activity, book, book.getBookName(), 2);
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            popup.getContentView().findViewById(R.id.btn_share_wxfriend).performClick();
            // Gives the share's asynchronous result time to arrive before the toast is read.
            AppHost.settle(1000);

            // A failed share must show share_failure, close the popup, and send neither the growth
            // reward nor the share-finish request, so no share task is credited.
            assertEquals(activity.getString(R.string.share_failure), ShadowToast.getTextOfLatestToast());
            assertFalse(popup.isShowing());
            assertFalse(server.wasRequested("/ci/user/growth/reward"));
            assertFalse(server.wasRequested("/ci/share/finish"));
        } finally {
            server.stop();
        }
    }

    /** The reader's share sheet sits at the bottom of the window, by day and by night (target/share-*.png). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sheetSitsAtTheBottomDayAndNight() throws Exception {
        StandInServer server = AppHost.startServer();
        try {
            HomePageActivity home = AppHost.startToHome(server);
            // The flag is set once, before the loop, so it holds for both reader opens.
            AppPreferences.setAppFlagBoolean(BookActivity.GUIDE_KEY, true);
            for (boolean night : new boolean[]{false, true}) {
                // The setting is loaded, changed and saved before openBookReader, so the reader
                // opened next starts in that mode.
                BookSettingInfo settings = AppPreferences.loadBookSettings();
                settings.setNightMode(night);
                AppPreferences.saveBookSettings(settings);
                AppNavigator.openBookReader(home, "810001", 1, "", 0, 5, false);
                // follow gives back the activity the home screen just started. The cast holds
                // because openBookReader starts the reader.
                BookActivity reader = (BookActivity) AppHost.follow(home);
                BookInfo book = new BookInfo();
                book.setBookId("810001");
                // As the reader menu's share opens it (AppUtil.shareContent)
                SharePopupWindow popup = new SharePopupWindow(reader, book, "示例之书", 1);
                popup.showAtLocation(reader.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                // 弹窗铺满窗口：按窗口大小排版，画在阅读页之上
                View window = reader.getWindow().getDecorView(), content = popup.getContentView();
                int width = window.getWidth(), height = window.getHeight();
                // The popup content is measured and laid out by hand at the window's exact size.
                // Without this its views would have no bounds to assert on or draw.
                content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                content.layout(0, 0, width, height);
                // A bottom equal to the window height means the sheet touches the lower edge; in a
                // 1920-pixel-high window, share_ll must end at 1920.
                assertEquals(height, content.findViewById(R.id.share_ll).getBottom());
                Bitmap png = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(png);
                // The reader window is drawn first and the popup content over it, so the PNG shows
                // the sheet on top of the page.
                window.draw(canvas);
                content.draw(canvas);
                try (FileOutputStream out = new FileOutputStream(new File("target", night ? "share-night.png" : "share-day.png"))) {
                    png.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // Dismissing the popup and finishing the reader closes this pass before the night
                // pass opens a new reader.
                popup.dismiss();
                reader.finish();
            }
        } finally {
            server.stop();
        }
    }
}
