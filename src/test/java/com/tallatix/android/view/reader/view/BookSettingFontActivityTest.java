/*
 * Checks the font picker: its list loaded from the server, downloading and applying a free font,
 * the buy path of a paid font that ends at a recharge offer, and settings saved from the font and
 * settings screens reaching an open reader on resume. setUp binds the file download services
 * inside the test process so that downloads really run. open lays the list out at 480 by 800
 * pixels so its rows exist as child views. row finds a row by font name, state reads its status
 * text, and confirmDownload presses through the buy or traffic dialogs. Reflection is not used
 * here; the tests read the page's fontAdapter and confirmDialog fields directly.
 */
package com.tallatix.android.view.reader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tallatix.android.AppHost;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.BookSettingActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The font screen, opened as the reader's settings panel opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookSettingFontActivityTest {
    private StandInServer server;
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        home = AppHost.startToHome(server);
        // the download service runs in the app's process, as the phone binds it
        Application app = RuntimeEnvironment.getApplication();
        // For both download service classes, the service is created and its onBind result is
        // registered for that component. A later bindService call from the app then gets that
        // binder straight away.
        for (Class<?> service : new Class<?>[]{FileDownloadService.SeparateProcessService.class, FileDownloadService.SharedMainProcessService.class}) {
            android.app.Service s = (android.app.Service) Robolectric.buildService(service.asSubclass(android.app.Service.class)).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service), s.onBind(new Intent(app, service)));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private BookSettingFontActivity open() {
        // The isFromMyBookActivity flag is set here but not in settingsAndFontReachTheReader,
        // which opens the page from the reader without it.
        return open(new Intent(home, BookSettingFontActivity.class).putExtra("isFromMyBookActivity", true));
    }

    private BookSettingFontActivity open(Intent intent) {
        final BookSettingFontActivity page = AppHost.launch(BookSettingFontActivity.class, intent);
        // Waits for at least three entries. The message reports the actual count when the list
        // falls short.
        assertTrue("fonts listed: " + page.fontAdapter.getCount(), AppHost.waitFor(() -> page.fontAdapter.getCount() >= 3, 20000));
        ListView list = (ListView) page.findViewById(R.id.setting_font_list);
        // A ListView only creates its child rows during layout. Without this measure and layout,
        // getChildCount stays 0 and row returns null for every name.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return page;
    }

    /**
     * Searches only the rows currently laid out, so it returns null for a font that is scrolled
     * off or not yet bound.
     */
    private static View row(BookSettingFontActivity page, String name) {
        ListView list = (ListView) page.findViewById(R.id.setting_font_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.font_item_name)).getText().toString()))
                return row;
        }
        return null;
    }

    private static String state(View row) {
        return ((TextView) row.findViewById(R.id.font_item_state)).getText().toString();
    }

    /** Presses the confirm button of the buy/traffic dialog until it closes. */
    private static void confirmDownload() {
        // Presses the buy button at most twice, which covers a purchase dialog followed by a
        // traffic dialog. It stops early when no dialog is showing or the latest one has no
        // action_buy button, so it is also harmless when nothing asks.
        for (int i = 0; i < 2; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing() || d.findViewById(R.id.action_buy) == null)
                return;
            d.findViewById(R.id.action_buy).performClick();
            AppHost.settle(200);
        }
    }

    /** The list comes from the stand-in; a free font downloads and, once confirmed, becomes the reading font. */
    @Test
    public void downloadsAndAppliesFreeFont() throws Exception {
        final BookSettingFontActivity page = open();
        assertNotNull(row(page, "清新楷体"));
        assertNotNull(row(page, "典雅宋体"));
        // A paid font's status shows its price in 塔豆 instead of a download state.
        assertTrue(state(row(page, "典雅宋体")).contains("塔豆"));

        row(page, "清新楷体").performClick();
        AppHost.settle(300);
        confirmDownload();
        assertTrue(AppHost.waitFor(() -> {
            // Each poll rebinds and lays out the rows again, because the adapter would not
            // otherwise redraw a row once the download moves its state to 使用.
            page.fontAdapter.notifyDataSetChanged();
            ListView list = (ListView) page.findViewById(R.id.setting_font_list);
            list.layout(0, 0, 480, 800);
            View r = row(page, "清新楷体");
            return r != null && "使用".equals(state(r));
        }, 30000));

        // A second tap on the downloaded font opens the confirm dialog kept in confirmDialog
        // instead of starting another download.
        row(page, "清新楷体").performClick();
        AppHost.settle(300);
        Dialog confirm = page.confirmDialog;
        assertTrue(confirm.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview_layout_btn_1).performClick();
        AppHost.settle(1000);
        String font = AppPreferences.loadBookSettings().getFontStyle();
        // The saved style ends in "#1", and the file at storage root plus FONT_DIR plus that style
        // plus ".ttf" must be non-empty, so the download really wrote the font.
        assertTrue(font, font.endsWith("#1"));
        assertTrue(new java.io.File(com.tallatix.android.common.util.AppUtil.getStorageRoot()
                + com.tallatix.android.common.util.AppConstants.FONT_DIR + font + ".ttf").length() > 0);
    }

    /** A paid font asks to buy; the stand-in answers that the balance is too low and recharge is offered. */
    @Test
    public void paidFontOffersRecharge() throws Exception {
        BookSettingFontActivity page = open();
        row(page, "典雅宋体").performClick();
        AppHost.settle(300);
        Dialog ask = ShadowDialog.getLatestDialog();
        // The buy dialog's title carries the price of the font, 200.
        assertTrue(((TextView) ask.findViewById(R.id.title)).getText().toString().contains("200"));
        confirmDownload();
        // The pay request reaching the server shows the confirm went through. The settle that
        // follows lets the reply bring up the recharge dialog.
        assertTrue(AppHost.waitFor(() -> server.wasRequested("/ci/font/pay"), 10000));
        AppHost.settle(500);
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue(recharge.isShowing());
        assertTrue(AppHost.visibleTexts(recharge.getWindow().getDecorView()).contains(page.getString(R.string.font_recharge)));
        // A failed purchase must leave the reading font at "default".
        assertEquals("default", AppPreferences.loadBookSettings().getFontStyle());
    }

    /**
     * From the online reader: the font page opens without asking anything, the settings screen's
     * volume-key switch and a downloaded font are saved there, and the reader takes both when it
     * comes back (and keeps them when it pauses again).
     */
    @Test
    public void settingsAndFontReachTheReader() throws Exception {
        AppPreferences.setAppFlagBoolean(BookActivity.GUIDE_KEY, true);
        AppNavigator.openBookReader(home, "810001", 1, "", 0, 5, false);
        final BookActivity reader = (BookActivity) AppHost.follow(home);
        assertTrue(AppHost.waitFor(() -> reader.getReadingController().getCurrentPages() != null, 20000));
        // Records the reader's volume-key setting so the final checks can expect its opposite
        // after the single toggle below.
        final boolean volumeKeys = reader.getBookSettings().isFilpVolume();
        // Pausing the reader by hand mirrors leaving it for the settings screens, which are built
        // separately instead of being started from it.
        reader.onPause();

        org.robolectric.android.controller.ActivityController<BookSettingActivity> settings =
                Robolectric.buildActivity(BookSettingActivity.class, new Intent(reader, BookSettingActivity.class)).setup();
        // A single click toggles the volume-key switch once, which is why the assertions expect
        // !volumeKeys.
        settings.get().findViewById(R.id.book_setting_volume_flip).performClick();
        settings.get().finish();
        // Pausing runs the settings screen's onPause, as leaving it would.
        settings.pause();

        final BookSettingFontActivity page = open(new Intent(reader, BookSettingFontActivity.class));
        // Without the isFromMyBookActivity extra the page must not create its confirm dialog on
        // opening, and the loop below checks that no shown dialog carries the font-change title.
        assertNull(page.confirmDialog);
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d.isShowing() && AppHost.visibleTexts(d.getWindow().getDecorView()).contains(page.getString(R.string.font_change_title)));
        row(page, "清新楷体").performClick();
        AppHost.settle(300);
        confirmDownload();
        assertTrue(AppHost.waitFor(() -> {
            page.fontAdapter.notifyDataSetChanged();
            ((ListView) page.findViewById(R.id.setting_font_list)).layout(0, 0, 480, 800);
            View r = row(page, "清新楷体");
            return r != null && "使用".equals(state(r));
        }, 30000));
        row(page, "清新楷体").performClick();
        AppHost.settle(300);
        // The confirm button is taken from page.confirmDialog itself, unlike the first test, which
        // used the latest dialog.
        page.confirmDialog.findViewById(R.id.dialog_textview_layout_btn_1).performClick();
        AppHost.settle(1000);
        final String font = AppPreferences.loadBookSettings().getFontStyle();
        assertTrue(font, font.endsWith("#1"));
        page.finish();

        // Resuming makes the reader pick up the font and the volume switch saved while it was
        // paused.
        reader.onResume();
        assertEquals(font, reader.getBookSettings().getFontStyle());
        assertEquals(!volumeKeys, reader.getBookSettings().isFilpVolume());
        assertTrue(AppHost.waitFor(() -> !reader.loading && reader.getReadingController().getCurrentPages() != null, 20000));
        // A changed typeface on the text paint shows that the downloaded font is used for laying
        // out the page.
        assertNotEquals(Typeface.SANS_SERIF, reader.getPageLayout().textPaint.getTypeface());
        // the page view draws its pages into bitmaps
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/reader-font.png")) {
            // Saves the bitmap the page view drew into as a PNG in target for inspection; PNG is
            // lossless, so the quality value of 100 has no effect.
            reader.getReaderView().currentBitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Pausing again must not overwrite the saved settings with older values, so both are read
        // back from preferences afterwards.
        reader.onPause();
        assertEquals(font, AppPreferences.loadBookSettings().getFontStyle());
        assertEquals(!volumeKeys, AppPreferences.loadBookSettings().isFilpVolume());
    }
}
