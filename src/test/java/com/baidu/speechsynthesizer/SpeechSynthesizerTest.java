/*
 * Drives the speech synthesizer against a StandInServer and a SpeechHost attached for audio
 * output. Listener events go into a synchronized list, since the callbacks may arrive off the test
 * thread. setUp points the synthesizer at the server's /text2audio route, and tearDown undoes
 * things in reverse: cancel, detach audio, stop the server. One test checks that the whole text
 * reaches the server with the speed and speaker parameters and that playback finishes. The other
 * checks that cancel stops both audio writes and further requests.
 */
package com.baidu.speechsynthesizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.AppHost;
import com.tallatix.android.SpeechHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.SpeechRoutes;
import standin.StandInServer;

/** The speech SDK as it is joined here: text to the synthesis server, its audio to an AudioTrack. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpeechSynthesizerTest {
    private StandInServer server;
    private SpeechHost audio;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private SpeechSynthesizer synthesizer;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        audio = SpeechHost.attach();
        synthesizer = new SpeechSynthesizer(RuntimeEnvironment.getApplication(), "", new SpeechSynthesizerListener() {
            public void onSpeechStart(SpeechSynthesizer s) { events.add("start"); }
            public void onSpeechProgressChanged(SpeechSynthesizer s, int progress) { }
            public void onSpeechFinish(SpeechSynthesizer s) { events.add("finish"); }
            public void onCancel(SpeechSynthesizer s) { events.add("cancel"); }
            public void onError(SpeechSynthesizer s, int errorCode) { events.add("error " + errorCode); }
        });
        synthesizer.setParam(SpeechSynthesizer.PARAM_SERVER_URL, server.baseUrl() + "/text2audio");
    }

    @After
    public void tearDown() {
        // Cancels first so no synthesis work is still writing audio or sending requests when the
        // host and server go away.
        synthesizer.cancel();
        audio.detach();
        server.stop();
    }

    @Test
    public void speaksTheTextToTheEnd() throws Exception {
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "7");
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "1");
        synthesizer.speak("第一章。天色已晚，他推开了门！");
        assertTrue(AppHost.waitFor(() -> audio.written.get() > 0, 30000));
        // The server received exactly one text, the whole sentence, so it was not split at its
        // punctuation.
        assertEquals(Collections.singletonList("第一章。天色已晚，他推开了门！"), SpeechRoutes.of(server).texts);
        assertEquals("7", SpeechRoutes.of(server).lastParams.get("spd"));
        assertEquals("1", SpeechRoutes.of(server).lastParams.get("per"));
        assertTrue(audio.playToEnd(server, 30000));
        assertTrue(AppHost.waitFor(() -> events.contains("finish"), 5000));
        // start must be the first event recorded, ahead of finish.
        assertEquals("start", events.get(0));
    }

    @Test
    public void cancelStops() throws Exception {
        synthesizer.speak("第一句。第二句。第三句。第四句。第五句。第六句。");
        assertTrue(AppHost.waitFor(() -> audio.written.get() > 0, 30000));
        synthesizer.cancel();
        assertTrue(events.contains("cancel"));
        // Snapshots taken right after cancel. After 1.5 s of settling, neither the audio byte
        // count nor the request count may have grown.
        long written = audio.written.get();
        int asked = server.requests().size();
        AppHost.settle(1500);
        assertEquals(written, audio.written.get());
        assertEquals(asked, server.requests().size());
        assertTrue(!events.contains("finish"));
    }
}
