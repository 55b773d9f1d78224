/*
 * Screen for choosing the reading font. onCreate builds a FontDialog whose adapter feeds the list,
 * marks the stored font, starts the download manager with a weak reference to this activity and
 * asks the server for its font list, which FontListLoadCallback hands to FontDownloadManager.
 * Picking a different font in changeFont stores it as pending and shows a confirm dialog.
 * access$4100 saves the pending font through setFont only when confirmed is true, and then clears
 * it. Download changes come back through updateFontState and refreshDownloadState, and both end in
 * a list redraw.
 */
package com.tallatix.android.view.reader.view;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.fontdownload.FontDownloadManager;
import com.tallatix.android.common.network.api.FontApi;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.SettingFontModel;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.SettingFontListBean;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.android.view.reader.view.font.FontDialog;
import com.tallatix.lightnovel.R;

import java.lang.ref.WeakReference;

/**
 * 字体设置. Lists the system font and the fonts from /ci/font/list; a font is downloaded (free, or
 * after buying it) and, once picked and confirmed, saved as the reading font. Extra
 * isFromMyBookActivity: opened from the local reader.
 */
public class BookSettingFontActivity extends BaseActivity implements FontDialog.FontListener {

    /**
     * The FontDialog's own adapter, so notifying it here redraws the same rows the selector
     * manages.
     */
    BaseAdapter fontAdapter;
    Dialog confirmDialog;
    final Handler handler = new Handler();
    FontDialog fontSelector;
    boolean fromMyBook;
    /**
     * Font chosen in changeFont and waiting for confirmation, together with pendingName; null
     * means nothing is pending.
     */
    private String pendingId;
    private String pendingName;
    private TextView defaultState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_setting_font);
        fromMyBook = getIntent().getBooleanExtra("isFromMyBookActivity", false);
        fontSelector = new FontDialog(this, this);
        fontAdapter = fontSelector.adapter;
        ((ListView) findViewById(R.id.setting_font_list)).setAdapter(fontAdapter);
        findViewById(R.id.setting_font_default).setOnClickListener(new DefaultFontClickListener(this));
        findViewById(R.id.setting_font_back).setOnClickListener(new BackListener(this));
        // Status label of the system-font row, switched between "使用中" and "使用" by updateSelection.
        defaultState = (TextView) findViewById(R.id.setting_font_default_state);

        String current = AppPreferences.loadBookSettings().getFontStyle();
        fontSelector.setSelectedFont(current);
        // A stored font equal to SettingFontModel.DEFAULT_FONT marks the system row with -1; any
        // other font passes 0, which only means "not the system row". changed is false, so no
        // toast appears on opening.
        updateSelection(false, SettingFontModel.DEFAULT_FONT.equals(current) ? -1 : 0);

        // The manager gets a weak reference, so it does not keep this activity reachable;
        // onDestroy cancels all downloads.
        FontDownloadManager.getInstance().startDownloading(new WeakReference<BookSettingFontActivity>(this));
        // The request is built with no body bean; its result or failure arrives in
        // FontListLoadCallback.
        new SessionDialogHelper().buildRequest((BaseBeen) null).create(FontApi.class).getFontList().enqueue(new FontListLoadCallback(this));
    }

    /** Saves the font as the reading font: id is its file name without .ttf, "default" for the system font. */
    void setFont(String id, String name) {
        // Loads the whole settings object, changes only the font style and saves it back. The
        // display name is stored separately, and the selector is told so that its rows follow the
        // new choice.
        BookSettingInfo settings = AppPreferences.loadBookSettings();
        settings.setFontStyle(id);
        AppPreferences.saveBookSettings(settings);
        AppPreferences.setFontName(name);
        fontSelector.setSelectedFont(id);
    }

    /** Marks the row in use; -1 is the system font row. changed: the font was just switched. */
    void updateSelection(boolean changed, int position) {
        defaultState.setText(position == -1 ? "使用中" : "使用");
        fontAdapter.notifyDataSetChanged();
        if (changed) {
            AppUtil.showToast("字体已更换", false);
        }
    }

    /** Applies the font picked in changeFont once the user confirmed it. */
    static void access$4100(BookSettingFontActivity activity, boolean confirmed) {
        // Applies nothing when the answer was no or nothing is pending.
        if (confirmed && activity.pendingId != null) {
            activity.setFont(activity.pendingId, activity.pendingName);
            // Passing 0 sets the system row back to "使用", and changed true shows the "字体已更换"
            // toast.
            activity.updateSelection(true, 0);
        }
        // Cleared on every answer, so a declined choice can never be applied later.
        activity.pendingId = null;
    }

    /**
     * The download service connected or went away (told on the downloader's thread): the rows'
     * states may have changed.
     */
    public void refreshDownloadState() {
        // runOnUiThread runs the task at once when already on the main thread and otherwise posts
        // it there.
        runOnUiThread(new AdapterRefreshTask(this));
    }

    @Override
    public void updateFontState(boolean busy, int fontId) {
        // The busy flag goes to the selector, and the whole list is redrawn rather than one row.
        fontSelector.setBusy(busy);
        fontAdapter.notifyDataSetChanged();
    }

    @Override
    public void changeFont(String hashName, String name) {
        // Choosing the font already in use does nothing: no dialog appears and the pending pair is
        // left as it was.
        if (hashName.equals(AppPreferences.loadBookSettings().getFontStyle())) {
            return;
        }
        pendingId = hashName;
        pendingName = name;
        // a TextDialog shows itself when built, so it is built once a font is picked
        TextDialog dialog = new TextDialog(this);
        dialog.setTitle(R.string.font_change_title);
        dialog.setContentTextRes(R.string.font_change_message);
        dialog.setFirstButton(R.string.certain, new ConfirmDismissClickListener(this));
        dialog.setSecondButton(R.string.cancel, new DismissClickListener(this));
        confirmDialog = dialog;
    }

    @Override
    protected void onDestroy() {
        // Every download is cancelled as the screen goes away, before the base class's own
        // teardown.
        FontDownloadManager.getInstance().cancelAll();
        super.onDestroy();
    }

    /** The font list from the server goes into FontDownloadManager, after the downloaded fonts. */
    static class FontListLoadCallback extends ResultCallback<SettingFontListBean> {
        final BookSettingFontActivity activity;

        FontListLoadCallback(BookSettingFontActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(RetrofitResult<SettingFontListBean> result) {
            // When the data or its font list is null, nothing is added and no message is shown.
            if (result.getData() != null && result.getData().getFontList() != null) {
                FontDownloadManager.getInstance().addFontModels(result.getData().getFontList());
                activity.fontAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Throwable t, retrofit2.Response<RetrofitResult<SettingFontListBean>> response) {
            // Any failure only shows the network toast; the list keeps the rows it already had.
            AppUtil.showToast("网络异常，请检查网络。", false);
        }
    }

    static class BackListener implements View.OnClickListener {
        final BookSettingFontActivity activity;

        BackListener(BookSettingFontActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Only finishes the screen; a choice still waiting for confirmation is not saved.
            activity.finish();
        }
    }
}
