/*
 * Robolectric tests of the speaker pack list reached from the settings screen. Each test starts
 * the server, runs the app to home and attaches an audio host; teardown detaches it and stops the
 * server. The first test downloads the single listed speaker and waits for its stored record to
 * reach 100 percent and the plugin state to become 1. It then chooses that speaker, opens a book
 * and checks that the speech request names it. The second test serves a corrupted copy of the pack
 * and checks the download is not recorded or shown as finished.
 */
package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.tallatix.android.AppHost;
import com.tallatix.android.SpeechHost;
import com.tallatix.android.common.account.SpeakerDownloadManager;
import com.tallatix.android.common.database.SpeakerDao;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.SpeakerInfo;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.setting.TaduSettingActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.SpeechRoutes;
import standin.StandInServer;

/** The speaker list: a tap downloads the speaker's pack, a second tap chooses it, and listening speaks with it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseSpeakerTest {
    private StandInServer server;
    private HomePageActivity home;
    private SpeechHost audio;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        home = AppHost.startToHome(server);
        // Attached per test, so the reader's speech output goes to this host.
        audio = SpeechHost.attach();
    }

    @After
    public void tearDown() {
        audio.detach();
        server.stop();
    }

    @Test
    public void downloadsAndChoosesTheSpeaker() throws Exception {
        // 我的 → 设置 → 朗读语音包
        TaduSettingActivity setting = AppHost.openSettings(home);
        // These images depend on the native graphics mode set on the class.
        AppHost.writePng(setting, new File("target/settings-speaker-row.png"));
        setting.findViewById(R.id.setting_speaker).performClick();
        PluginActivity plugin = (PluginActivity) AppHost.follow(setting);
        ListView list = (ListView) plugin.findViewById(R.id.plugin_speaker_list);
        // The server's speaker list holds exactly one entry.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 1, 10000));
        final SpeakerInfo speaker = (SpeakerInfo) list.getAdapter().getItem(0);
        // The pattern matches a size text such as "1.2M" or "0.4K".
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(list).stream().anyMatch(t -> t.matches("[0-9.]+[MK]")), 5000)); // its size
        AppHost.writePng(plugin, new File("target/speaker-list.png"));

        // download: the pack is fetched and unpacked into the speech folder
        list.performItemClick(null, 0, 0);
        // Both conditions must hold: the stored record is at 100 percent and the plugin state is
        // 1.
        assertTrue(AppHost.waitFor(() -> {
            SpeakerInfo stored = new SpeakerDao().getSpeaker(speaker.getID());
            return stored != null && stored.getPercent() == 100 && AppUtil.getPluginState() == 1;
        }, 20000));
        // The text-model file from the pack must exist once the pack is unpacked.
        assertTrue(new File(AppConstants.READ_PLUG_DIR, AppConstants.TTS_TEXT_TAG + ".dat").isFile());
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(list).contains("已下载"), 5000)); // the row says so
        AppHost.writePng(plugin, new File("target/speaker-downloaded.png"));

        // choose it, then listen: the speech request names that speaker
        list.performItemClick(null, 0, 0);
        plugin.findViewById(R.id.plugin_close).performClick(); // 返回: back to the settings
        // Closing finishes only the list and leaves settings open.
        assertTrue(plugin.isFinishing() && !setting.isFinishing());
        AppPreferences.setAppFlagBoolean(BookActivity.GUIDE_KEY, true); // the first-use guide is tested in BookActivityTest
        AppNavigator.openBookReader(home, "810001", 2, "", 0, 5, false);
        final BookActivity reader = (BookActivity) AppHost.follow(home);
        // Listening needs a loaded chapter with pages, so the test waits for both.
        assertTrue(AppHost.waitFor(() -> reader.chapterLoaded && reader.getReadingController().getCurrentPages() != null, 20000));
        reader.startVoiceListen();
        SpeechRoutes speech = SpeechRoutes.of(server);
        // texts gets one entry per utterance's first packet, so any entry means the reader posted
        // text.
        assertTrue(AppHost.waitFor(() -> speech.texts.size() > 0, 30000));
        // The speech request's "per" parameter must equal the chosen speaker's ID.
        assertEquals(speaker.getID(), speech.lastParams.get("per"));
        // Stops speech so no requests continue after the test.
        reader.stopSpeech(true);
    }

    /** A pack that can't be unpacked is recorded as failed, not as downloaded. */
    @Test
    public void aPackThatCanNotBeUnpackedIsNotShownAsDownloaded() throws Exception {
        String path = "/speech/plugin/1.zip";
        byte[] pack;
        // Fetches the real pack bytes from the same server path the app will use.
        try (java.io.InputStream in = new java.net.URL(server.baseUrl() + path).openStream()) {
            pack = in.readAllBytes();
        }
        // XOR with a non-zero value always changes the byte, so the served pack differs from the
        // built one.
        pack[60] ^= 0x55; // inside the first file's data
        final byte[] damaged = pack;
        // The damaged bytes are still served through ranged, so the app's Range requests work as
        // usual.
        server.route(path, r -> SpeechRoutes.ranged(damaged, r.header("Range")));
        TaduSettingActivity setting = AppHost.openSettings(home);
        setting.findViewById(R.id.setting_speaker).performClick();
        PluginActivity plugin = (PluginActivity) AppHost.follow(setting);
        ListView list = (ListView) plugin.findViewById(R.id.plugin_speaker_list);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 1, 10000));
        final SpeakerInfo speaker = (SpeakerInfo) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);
        // The wait ends once the pack was requested and the download manager no longer has the
        // speaker queued.
        assertTrue(AppHost.waitFor(() -> server.wasRequested(path) && !SpeakerDownloadManager.getInstance().isQueued(speaker.getID()), 20000));
        // Leaves time for the stored record to be updated.
        AppHost.settle(500);
        assertTrue(new SpeakerDao().getSpeaker(speaker.getID()).getPercent() != 100);
        assertTrue(!AppHost.visibleTexts(list).contains("已下载"));
    }
}
