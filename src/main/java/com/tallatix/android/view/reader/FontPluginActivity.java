/*
 * Lists reading fonts and lets the user pick one. The list starts with a built-in system-font row
 * and the fonts stored in FontDao, so it is usable offline. It then asks the server for the font
 * list, and access$3600 merges the reply in. A pick is saved to the reading settings on destroy
 * when fontChanged is set, using the book or default owner chosen by fromBook.
 */
package com.tallatix.android.view.reader;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.tallatix.android.common.database.FontDao;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.FontApi;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.FontInfo;
import com.tallatix.android.model.SettingFontModel;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.SettingFontListBean;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.reader.view.font.FontListAdapter;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 字体插件. Row 0 is the system font, the others come from the font list and are downloaded
 * through the account FontDownloadManager. Extra fromBook: the pick is for the open book's
 * settings rather than the defaults; both are kept in the saved reading settings.
 */
public class FontPluginActivity extends BaseActivity {

    /**
     * Static so the static merge method can refresh the list after the asynchronous reply. It is
     * null once this page is gone.
     */
    static FontListAdapter fontAdapter;
    /**
     * The order is fixed: the system font at row 0, then stored fonts, then server fonts appended
     * as they arrive.
     */
    final List<FontInfo> fontList = new ArrayList<>();
    boolean fromBook;
    /**
     * Only when this is true does onDestroy write the settings back.
     */
    boolean fontChanged;
    SettingsOwner bookOwner;
    SettingsOwner defaultOwner;

    /** Holds the reading settings a pick is written to. */
    static class SettingsOwner {
        final BookSettingInfo settings;

        SettingsOwner(BookSettingInfo settings) {
            this.settings = settings;
        }

        BookSettingInfo getBookSettings() {
            return settings;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fontplugin_activity);
        fromBook = getIntent().getBooleanExtra("fromBook", false);
        BookSettingInfo settings = AppPreferences.loadBookSettings();
        bookOwner = new SettingsOwner(settings);
        defaultOwner = new SettingsOwner(settings);

        FontInfo defaultFont = new FontInfo();
        // Uses "default" as the row's ID, so any server font with that hash name is treated as
        // already listed.
        defaultFont.setID("default");
        defaultFont.setName("系统字体");
        fontList.add(defaultFont);
        List<FontInfo> saved = new FontDao().getAllFonts();
        // A null result from the DAO leaves only the system-font row.
        if (saved != null) {
            fontList.addAll(saved);
        }
        // The current font style is passed in so the adapter can mark the active font.
        fontAdapter = new FontListAdapter(this, fontList, settings.getFontStyle());
        ListView listView = (ListView) findViewById(R.id.dialog_change_font_layout_lv_font);
        listView.setAdapter(fontAdapter);
        listView.setOnItemClickListener(new FontItemClickListener(this));
        findViewById(R.id.changefont_layout_btn_close).setOnClickListener(new CloseListener(this));
        // The request runs asynchronously. Until FontListCallback is invoked, the list shows only
        // local fonts.
        new SessionDialogHelper().buildRequest((BaseBeen) null).create(FontApi.class).getFontList().enqueue(new FontListCallback(this));
    }

    /** Adds the server's fonts that the list does not have yet. */
    static void access$3600(FontPluginActivity activity, SettingFontListBean bean) {
        // A reply without a list changes nothing and skips the refresh.
        if (bean.getFontList() == null) {
            return;
        }
        for (SettingFontModel model : bean.getFontList()) {
            String id = model.getHashFontName();
            boolean known = false;
            // Linear match of the server hash name against every row ID. Rows added earlier in
            // this loop are included, so a name repeated in the reply is added only once.
            for (FontInfo info : activity.fontList) {
                if (id.equals(info.getID())) {
                    known = true;
                    break;
                }
            }
            // Example: rows default, A and a reply A, B adds only B.
            if (!known) {
                FontInfo info = new FontInfo();
                info.setID(id);
                info.setName(model.getName());
                info.setDownloadURL(model.getUrl());
                info.setBitMapURL(model.getImage());
                info.setSize(model.getFileLength());
                // Marks the row as coming from the server rather than from storage.
                info.setIsOnline(true);
                activity.fontList.add(info);
            }
        }
        // The page may already be destroyed when the reply lands, in which case there is nothing
        // to refresh.
        if (fontAdapter != null) {
            fontAdapter.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        if (fontChanged) {
            // fromBook decides which owner's settings are written.
            AppPreferences.saveBookSettings(fromBook ? bookOwner.getBookSettings() : defaultOwner.getBookSettings());
        }
        // The static is cleared only if it is still this page's adapter. A newer instance that
        // replaced it keeps its own.
        if (fontAdapter != null && fontAdapter == ((ListView) findViewById(R.id.dialog_change_font_layout_lv_font)).getAdapter()) {
            fontAdapter = null;
        }
        super.onDestroy();
    }

    static class CloseListener implements View.OnClickListener {
        final FontPluginActivity activity;

        CloseListener(FontPluginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
