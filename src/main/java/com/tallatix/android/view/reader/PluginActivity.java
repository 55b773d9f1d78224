/*
 * Manages read-aloud voice packs. It loads the stored speakers, picks the selected one, and shows
 * them in a list where a tap either selects a downloaded speaker or queues a download. A long
 * press cancels a queued download. While open it registers as the SpeakerDownloadManager callback
 * and listens for storage mounts, and it starts a server sync whose result arrives through
 * reloadSpeakers. onDestroy undoes the receiver, the callback and the static adapter.
 */
package com.tallatix.android.view.reader;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallatix.android.common.account.SpeakerDownloadManager;
import com.tallatix.android.common.database.SpeakerDao;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.SpeakerInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.reader.view.font.SpeakerListAdapter;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 朗读语音包：列出记下的发音人，点一个下载（已下载好的就选用它）；长按正在下载的取消。
 * 存储卡挂上时重新看语音包目录。
 */
public class PluginActivity extends BaseActivity {

    /**
     * Static and nulled in onDestroy, so reloadSpeakers can tell whether the page is still alive.
     */
    static SpeakerListAdapter speakerAdapter;

    /**
     * Holds SpeakerInfo objects; the same list instance is shared with the adapter, so it is
     * cleared and refilled in place.
     */
    List speakerList;
    /** 语音包目录里有没有文件：1 有，0 没有 */
    int pluginState;
    String selectedSpeakerId;
    PluginSpeakerReceiver speakerReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugin);
        pluginState = AppUtil.getPluginState();
        speakerList = new ArrayList<SpeakerInfo>();
        // Must run before the adapter is built so selectedSpeakerId is already set.
        loadSpeakers();
        ListView listView = (ListView) findViewById(R.id.plugin_speaker_list);
        speakerAdapter = new SpeakerListAdapter(this, speakerList, selectedSpeakerId);
        listView.setAdapter(speakerAdapter);
        listView.setOnItemClickListener(new SpeakerItemClickListener(this));
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                SpeakerInfo info = (SpeakerInfo) speakerList.get(position);
                // Only a speaker in the download queue reacts. Returning false leaves the long
                // press unconsumed.
                if (!SpeakerDownloadManager.getInstance().isQueued(info.getID()))
                    return false;
                SpeakerDownloadManager.getInstance().cancel(info.getID());
                new PluginDismissCallback(PluginActivity.this).callBack(null);
                return true;
            }
        });
        findViewById(R.id.plugin_close).setOnClickListener(new PluginCloseListener(this));
        // The manager is a singleton with one callback slot. This page takes it and clears it in
        // onDestroy.
        SpeakerDownloadManager.getInstance().setCallBack(new PluginRefreshCallback(this));
        speakerReceiver = new PluginSpeakerReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        // Media-mount broadcasts carry file: data, and a filter without a data scheme would not
        // match them.
        filter.addDataScheme("file");
        registerReceiver(speakerReceiver, filter);
        // 向服务器取发音人列表，取到后 reloadSpeakers
        new AccountManager().syncSpeakers(this);
    }

    /** 读出记下的发音人；下载好的那个为选中的 */
    private void loadSpeakers() {
        List<SpeakerInfo> speakers = new SpeakerDao().getAllSpeakers();
        speakerList.clear();
        if (speakers != null)
            speakerList.addAll(speakers);
        // The selection loop only runs when the pack directory has files. Each fully downloaded
        // speaker becomes selected, and the saved one stops the search. Example: A, B, C all at
        // 100% with saved B selects B; with saved X it ends on C. If nothing qualifies, the
        // previous selection is kept.
        String savedId = AppPreferences.loadBookSettings().getSpearkerStyle();
        for (Object o : speakerList) {
            SpeakerInfo info = (SpeakerInfo) o;
            if (pluginState == 1 && info.getPercent() == 100) {
                selectedSpeakerId = info.getID();
                if (savedId != null && savedId.equals(selectedSpeakerId))
                    break;
            }
        }
    }

    /** 发音人列表已从服务器同步到本地（SpeakerListTask） */
    public void reloadSpeakers() {
        // Sync results can arrive after the page is destroyed.
        if (speakerAdapter == null)
            return;
        loadSpeakers();
        speakerAdapter.setSelectedSpeakerId(selectedSpeakerId);
        speakerAdapter.refresh();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(speakerReceiver);
        SpeakerDownloadManager.getInstance().setCallBack(null);
        speakerAdapter = null;
        super.onDestroy();
    }

    /** 点一个发音人：已下载好的选用，否则排进下载 */
    void selectSpeaker(SpeakerInfo info) {
        // Re-read on every tap because the pack directory may have changed since onCreate.
        pluginState = AppUtil.getPluginState();
        if (pluginState == 1 && info.getPercent() == 100) {
            selectedSpeakerId = info.getID();
            // 选用的发音人记进阅读设置的合成发音人，听书时随请求发出（per）
            BookSettingInfo settings = AppPreferences.loadBookSettings();
            // The choice is written immediately, not on exit.
            settings.setSpearkerStyle(selectedSpeakerId);
            AppPreferences.saveBookSettings(settings);
            speakerAdapter.setSelectedSpeakerId(selectedSpeakerId);
            speakerAdapter.refresh();
            return;
        }
        // Without a network, neither the speaker entry nor the queue is changed.
        if (!AppUtil.getNetworkInfo().isConnectToNetwork()) {
            AppUtil.showToast(R.string.network_exception, false);
            return;
        }
        // The speaker is marked and persisted before it is queued, so the stored entry reflects
        // the pending download.
        info.setDownload(true);
        List<SpeakerInfo> list = new ArrayList<>();
        list.add(info);
        new SpeakerDao().saveSpeakers(list);
        SpeakerDownloadManager.getInstance().enqueue(info, new PluginUpdateCallback(this));
        speakerAdapter.refresh();
    }

    /** 语音包目录变了：目录里没有文件时，记为下载好的发音人也要重新下载 */
    void showSpeakerState(SpeakerInfo info) {
        // Uses pluginState as last read. With an empty directory, a speaker recorded as complete
        // is reset to 0% so it can be downloaded again.
        if (pluginState == 0 && info.getPercent() == 100) {
            info.setPercent(0);
            info.setDownload(false);
        }
        speakerAdapter.refresh();
    }
}
