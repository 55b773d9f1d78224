/*
 * Tests listening in the online reader, with speech routed to the local server and audio captured
 * by SpeechHost, which is attached and detached around each test. One test starts listening from
 * the settings panel, compares the first request's text with the page shown, and checks that
 * stopping halts both audio and requests. Another plays one page to its end and expects the next
 * page to be turned to and sent. A third opens the speaker list directly. Private DialogManager
 * fields are reached by reflection through field and speakerBar.
 */
package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tallatix.android.AppHost;
import com.tallatix.android.SpeechHost;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.SpeakerInfo;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.reader.element.ChapterPages;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import standin.SpeechRoutes;
import standin.StandInServer;

/** Listening to a book in the online reader, and the speaker list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListenTest {
    private StandInServer server;
    private HomePageActivity home;
    private SpeechHost audio;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        home = AppHost.startToHome(server);
        audio = SpeechHost.attach();
    }

    @After
    public void tearDown() {
        audio.detach();
        server.stop();
    }

    /**
     * Joins each line's toString with no separator: lines A and B give AB. The result is compared
     * with the text sent for synthesis.
     */
    private static String pageText(BookActivity reader) {
        ChapterPages page = reader.getReadingController().getCurrentPages();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < page.getLineCount(); i++)
            sb.append(page.getLine(i).toString());
        return sb.toString();
    }

    /**
     * getDeclaredField looks only at fields declared on the owner's own runtime class, so a field
     * from a superclass, or a renamed field, throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Wraps reflection errors in an AssertionError, so that the method can be called inside
     * waitFor lambdas. The value is null until the popup has been set.
     */
    private static android.widget.PopupWindow speakerBar(BookActivity reader) {
        try {
            return (android.widget.PopupWindow) field(reader.getDialogManager(), "speakerPopup");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Listen from the settings panel: the page's text goes to the synthesis server and plays; exit stops it. */
    @Test
    public void listensToThePageAndStops() throws Exception {
        AppPreferences.setAppFlagBoolean(BookActivity.GUIDE_KEY, true); // the first-use guide is tested in BookActivityTest
        AppNavigator.openBookReader(home, "810001", 2, "", 0, 5, false);
        final BookActivity reader = (BookActivity) AppHost.follow(home);
        assertTrue(AppHost.waitFor(() -> reader.chapterLoaded && reader.getReadingController().getCurrentPages() != null, 20000));
        // Read before the menu opens, so it reflects the page the reader first showed.
        String text = pageText(reader);

        reader.getDialogManager().showMenu(false);
        View menu = (View) field(reader.getDialogManager(), "contentView");
        menu.findViewById(R.id.book_menubar_bottom_layout_setting).performClick();
        // Read only after the settings click, because the panel is looked up on the dialog manager
        // at that point.
        View panel = (View) field(reader.getDialogManager(), "fontSettingView");
        panel.findViewById(R.id.dialog_listen_book).performClick();

        assertTrue(reader.isSpeaking());
        assertTrue(AppHost.waitFor(() -> audio.written.get() > 0, 30000));
        SpeechRoutes speech = SpeechRoutes.of(server);
        assertEquals(text, speech.texts.get(0));
        // The speed parameter arrives as the string 5.
        assertEquals("5", speech.lastParams.get("spd"));

        // the speaker bar's exit
        assertTrue(AppHost.waitFor(() -> speakerBar(reader) != null, 5000));
        View bar = speakerBar(reader).getContentView();
        bar.findViewById(R.id.book_speakbar_exit_speak).performClick();
        assertTrue(!reader.isSpeaking());
        // Snapshots the audio and request counts, then lets 1.5 s pass: equal counts afterwards
        // show that nothing more was played or requested after exit.
        long written = audio.written.get();
        int asked = server.requests().size();
        AppHost.settle(1500);
        assertEquals(written, audio.written.get());
        assertEquals(asked, server.requests().size());
    }

    /** When a page has been spoken, the next page is turned to and spoken. */
    @Test
    public void goesOnWithTheNextPage() throws Exception {
        AppPreferences.setAppFlagBoolean(BookActivity.GUIDE_KEY, true); // the first-use guide is tested in BookActivityTest
        AppNavigator.openBookReader(home, "810001", 2, "", 0, 5, false);
        final BookActivity reader = (BookActivity) AppHost.follow(home);
        assertTrue(AppHost.waitFor(() -> reader.chapterLoaded && reader.getReadingController().getCurrentPages() != null, 20000));
        reader.startVoiceListen();
        // Plays the first page's audio to its end, which should make the reader turn the page and
        // request the next text.
        assertTrue(audio.playToEnd(server, 60000));
        SpeechRoutes speech = SpeechRoutes.of(server);
        // Exactly two texts are expected: the first page and then the page turned to.
        assertTrue(AppHost.waitFor(() -> speech.texts.size() == 2, 30000));
        // The current page is now the turned-to page, so its text should match the second request.
        assertEquals(pageText(reader), speech.texts.get(1));
        reader.stopSpeech(true);
    }

    /** The speaker list comes from the stand-in. */
    @Test
    public void listsTheServersSpeakers() throws Exception {
        // Launched straight from an intent, without going through the settings screen.
        PluginActivity plugin = AppHost.launch(PluginActivity.class, new Intent(home, PluginActivity.class));
        ListView list = (ListView) plugin.findViewById(R.id.plugin_speaker_list);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 1, 10000));
        SpeakerInfo speaker = (SpeakerInfo) list.getAdapter().getItem(0);
        assertNotNull(speaker);
        assertEquals("\u542c\u4e66\u63d2\u4ef6", speaker.getName());
    }
}
