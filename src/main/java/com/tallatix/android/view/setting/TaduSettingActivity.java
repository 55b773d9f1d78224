/*
 * Settings screen: six push switches stored in AppPreferences, the speech plugin screen, the cache
 * size with a clear action, the version and an update check. The push rows are driven by four
 * parallel arrays indexed alike, so index i pairs a row, its CheckBox, its preference key and its
 * default. A tap flips the stored flag, redraws every switch from preferences through
 * showPushSettings, and then sends the settings to the server through AccountManager. The cache
 * size is measured recursively by sizeOf and shown again after clearing.
 */
package com.tallatix.android.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.reader.PluginActivity;
import com.tallatix.lightnovel.R;

import java.io.File;

/**
 * 设置：推送开关和时段（改动后把推送选项传给服务器）、朗读语音包、清除缓存、检查更新、关于。
 */
public class TaduSettingActivity extends BaseActivity {

    /** 推送选项的开关行、偏好键和默认值 */
    static final int[] PUSH_ROWS = {R.id.setting_push, R.id.setting_push_update, R.id.setting_push_8,
            R.id.setting_push_12, R.id.setting_push_18, R.id.setting_push_activity};
    /**
     * Must keep the same length and order as PUSH_ROWS. Index 0 is the master switch, which
     * showPushSettings treats specially.
     */
    static final int[] PUSH_CHECKS = {R.id.setting_push_check, R.id.setting_push_update_check,
            R.id.setting_push_8_check, R.id.setting_push_12_check, R.id.setting_push_18_check,
            R.id.setting_push_activity_check};
    static final String[] PUSH_KEYS = {"isPushOnKey", "isPushBookShelfUpdateOnKey",
            "isPushBookShelfUpdateOnKey_8_10", "isPushBookShelfUpdateOnKey_12_14",
            "isPushBookShelfUpdateOnKey_18_20", "isPushActivityOnKey"};
    static final boolean[] PUSH_DEFAULTS = {AppPreferences.isPushOnKeyDefault,
            AppPreferences.isPushBookShelfUpdateOnKeyDefault, AppPreferences.isPushBookShelfUpdateOnKey_8_10Default,
            AppPreferences.isPushBookShelfUpdateOnKey_12_14Default, AppPreferences.isPushBookShelfUpdateOnKey_18_20Default,
            AppPreferences.isPushActivityOnKeyDefault};

    /**
     * Filled in onCreate in PUSH_ROWS order before showPushSettings first reads it; an earlier
     * call would meet null entries.
     */
    final CheckBox[] pushChecks = new CheckBox[PUSH_ROWS.length];
    TextView cacheSizeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tadu_setting);
        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = 0; i < PUSH_ROWS.length; i++) {
            // Copied to a final local so each anonymous listener keeps its own row index instead
            // of the loop counter.
            final int index = i;
            pushChecks[i] = (CheckBox) findViewById(PUSH_CHECKS[i]);
            findViewById(PUSH_ROWS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchPush(index);
                }
            });
        }
        showPushSettings();
        findViewById(R.id.setting_speaker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TaduSettingActivity.this, PluginActivity.class));
            }
        });
        cacheSizeText = (TextView) findViewById(R.id.setting_cache_size);
        cacheSizeText.setText(FileUtil.formatFileSize((int) sizeOf(new File(AppUtil.getCacheDir()))));
        findViewById(R.id.setting_clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
            }
        });
        ((TextView) findViewById(R.id.setting_version)).setText("v" + AppUtil.getVersionName());
        findViewById(R.id.setting_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有更新的版本时告诉用户当前已是最新版本
                new AccountManager().checkVersionUpdate(TaduSettingActivity.this, false, new CallBackInterface() {
                    @Override
                    public Object callBack(Object object) {
                        UpdateInfo info = (UpdateInfo) object;
                        // Toasts only when a response is present, its status is 100 and its update
                        // version is empty; otherwise the callback does nothing.
                        if (info != null && info.getResponseInfo().getStatus() == 100 && TextUtils.isEmpty(info.getUpdateVersion()))
                            AppUtil.showToast(R.string.menu_update_latest, false);
                        return null;
                    }
                });
            }
        });
        ((TextView) findViewById(R.id.setting_about_text)).setText(getString(R.string.app_name) + " v" + AppUtil.getVersionName());
    }

    /** 总开关关着时，各时段的开关不可用 */
    void showPushSettings() {
        // Read once before the loop. When the master flag is off, every row except index 0 is
        // disabled along with its box, so the master can always be switched back on.
        boolean pushOn = AppPreferences.getAppFlagBoolean(PUSH_KEYS[0], PUSH_DEFAULTS[0]);
        for (int i = 0; i < PUSH_ROWS.length; i++) {
            pushChecks[i].setChecked(AppPreferences.getAppFlagBoolean(PUSH_KEYS[i], PUSH_DEFAULTS[i]));
            findViewById(PUSH_ROWS[i]).setEnabled(i == 0 || pushOn);
            pushChecks[i].setEnabled(i == 0 || pushOn);
        }
    }

    /** 切换一个推送开关，并把推送选项传给服务器 */
    void switchPush(int index) {
        // Flips the stored value using the same default the display uses, so an unset key toggles
        // away from its default.
        boolean on = !AppPreferences.getAppFlagBoolean(PUSH_KEYS[index], PUSH_DEFAULTS[index]);
        AppPreferences.setAppFlagBoolean(PUSH_KEYS[index], on);
        showPushSettings();
        new AccountManager().updatePushSettings(this);
    }

    /** 清掉应用的缓存目录 */
    void clearCache() {
        // Deletes only the entries inside the cache directory, not the directory itself. listFiles
        // gives null when the path is not a listable directory, and then nothing is deleted.
        File[] files = new File(AppUtil.getCacheDir()).listFiles();
        if (files != null) {
            for (File file : files)
                FileUtil.deleteFile(file.getPath());
        }
        cacheSizeText.setText(FileUtil.formatFileSize((int) sizeOf(new File(AppUtil.getCacheDir()))));
        AppUtil.showToast("缓存已清除", false);
    }

    /**
     * Sums file lengths depth-first: a file returns its length, and a directory returns the sum of
     * its children. Anything listFiles cannot list counts as 0. For example, a directory holding a
     * 100-byte file and a subdirectory with a 50-byte file gives 150.
     */
    static long sizeOf(File file) {
        if (file.isFile())
            return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                size += sizeOf(child);
        }
        return size;
    }
}
