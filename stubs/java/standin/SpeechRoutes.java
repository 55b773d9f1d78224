package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The requests of listening to a book: the speaker list (/api4/get_speaker/), the speaker pack
 * download (ranged, as common.fontdownload.FileDownloader asks for it) and the synthesis server that
 * the speech SDK's network.RequestTask posts to (/text2audio). The audio is made from the posted
 * text by Debian's espeak-ng and answered as RequestTask parses it: "--boundary", the JSON head
 * (err_no, err_msg, idx, percent), "--boundary", 16-bit mono PCM, "--boundary". The text is spoken
 * one sentence per packet; packet n is asked for with idx=n and the last one is answered with -n.
 */
public final class SpeechRoutes {
    private static final Map<StandInServer, SpeechRoutes> ALL = Collections.synchronizedMap(new WeakHashMap<StandInServer, SpeechRoutes>());
    /** The speaker pack the default entry of the app names (听书插件). */
    static final String PACK_ID = "1";
    static final String PACK_NAME = "\u542c\u4e66\u63d2\u4ef6";

    /** The texts posted for speaking, one per utterance (its first packet), in order. */
    public final List<String> texts = Collections.synchronizedList(new ArrayList<String>());
    /** The parameters of the last packet asked for (spd, per, sample_rate, idx ...). */
    public volatile Map<String, String> lastParams = Collections.emptyMap();
    /** Bytes of audio answered so far. */
    public final java.util.concurrent.atomic.AtomicLong audioBytes = new java.util.concurrent.atomic.AtomicLong();
    private final byte[] pack = speakerPack();

    private SpeechRoutes() {
    }

    public static SpeechRoutes of(StandInServer server) {
        return ALL.get(server);
    }

    static void addTo(StandInServer server) {
        final SpeechRoutes speech = new SpeechRoutes();
        ALL.put(server, speech);

        // 发音人（语音包）列表
        server.route("/api4/get_speaker/", r -> new Xml(StartRoutes.OK, "").open("speakerInfoList")
                .open("speakerInfo").leaf("ID", PACK_ID).leaf("name", PACK_NAME).leaf("size", speech.pack.length)
                .leaf("downLoadUrl", "http://" + r.header("Host") + "/speech/plugin/" + PACK_ID + ".zip")
                .close("speakerInfo").close("speakerInfoList").reply());

        // 语音包下载，按 Range 分段
        server.route("/speech/plugin/" + PACK_ID + ".zip", r -> ranged(speech.pack, r.header("Range")));

        // 合成：一句一包
        server.route("/text2audio", r -> speech.synthesize(r));
    }

    Reply synthesize(Request r) throws Exception {
        lastParams = new java.util.LinkedHashMap<>(r.params);
        String text = r.param("tex", "");
        int idx = Integer.parseInt(r.param("idx", "1"));
        if (text.trim().isEmpty())
            return error(501, "text empty");
        if (idx == 1)
            texts.add(text);
        List<int[]> sentences = sentences(text);
        if (idx < 1 || idx > sentences.size())
            return error(502, "no packet " + idx);
        int[] range = sentences.get(idx - 1);
        int speed = clamp(parseInt(r.param("spd"), 5), 0, 9);
        boolean male = "1".equals(r.param("per"));
        int rate = "1".equals(r.param("sample_rate")) ? 8000 : 16000;
        byte[] pcm;
        try {
            pcm = speak(text.substring(range[0], range[1]), male, speed, rate);
        } catch (IOException e) {
            return error(503, "synthesizer failed: " + e.getMessage());
        }
        audioBytes.addAndGet(pcm.length);
        boolean last = idx == sentences.size();
        String head = Json.write(Json.obj("err_no", 0, "err_msg", "success.", "idx", last ? -idx : idx,
                "percent", range[1] * 100 / text.length()));
        String boundary = "standin" + Long.toHexString(System.nanoTime()) + Long.toHexString(Double.doubleToLongBits(Math.random()));
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(sep);
        body.write(head.getBytes(StandardCharsets.UTF_8));
        body.write(sep);
        body.write(pcm);
        body.write(sep);
        return new Reply(200, "multipart/form-data; boundary=" + boundary, body.toByteArray());
    }

    /** How many packets the text is spoken in. */
    public static int packets(String text) {
        return sentences(text).size();
    }

    /** RequestTask reads an error only under exactly this content type. */
    static Reply error(int code, String message) {
        return new Reply(200, "application/json", Json.write(Json.obj("err_no", code, "err_msg", message)));
    }

    /** [start, end) of each sentence: up to and with its closing mark, or at most 80 characters. */
    static List<int[]> sentences(String text) {
        List<int[]> list = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean mark = "\u3002\uff01\uff1f\uff1b!?;\n".indexOf(c) >= 0;
            if (mark || i + 1 - start >= 80 || i == text.length() - 1) {
                if (text.substring(start, i + 1).trim().isEmpty() && !list.isEmpty())
                    list.get(list.size() - 1)[1] = i + 1;
                else
                    list.add(new int[]{start, i + 1});
                start = i + 1;
            }
        }
        return list;
    }

    /** espeak-ng's Mandarin voice; speed 0..9 as 80..296 words a minute (5 = 200). */
    static byte[] speak(String sentence, boolean male, int speed, int rate) throws IOException {
        Process p = new ProcessBuilder("espeak-ng", "-v", male ? "cmn+m3" : "cmn+f3",
                "-s", String.valueOf(80 + speed * 24), "--stdout").redirectErrorStream(false).start();
        try (OutputStream in = p.getOutputStream()) {
            in.write(sentence.getBytes(StandardCharsets.UTF_8));
        }
        byte[] wav;
        try (InputStream out = p.getInputStream()) {
            wav = StandInServer.readAll(out);
        }
        try {
            p.waitFor();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (p.exitValue() != 0 || wav.length < 44)
            throw new IOException("espeak-ng exit " + p.exitValue());
        return toPcm(wav, rate);
    }

    /** The samples of a 16-bit mono WAV, resampled to rate. */
    static byte[] toPcm(byte[] wav, int rate) throws IOException {
        int pos = 12, srcRate = 0, dataStart = -1, dataEnd = wav.length;
        while (pos + 8 <= wav.length) {
            String id = new String(wav, pos, 4, StandardCharsets.US_ASCII);
            long size = le32(wav, pos + 4) & 0xffffffffL;
            if (id.equals("fmt ")) {
                srcRate = le32(wav, pos + 12);
            } else if (id.equals("data")) {
                dataStart = pos + 8;
                dataEnd = (int) Math.min(wav.length, dataStart + size);
                break;
            }
            pos += 8 + (int) size;
        }
        if (srcRate <= 0 || dataStart < 0)
            throw new IOException("not a wav");
        int n = (dataEnd - dataStart) / 2;
        int m = (int) ((long) n * rate / srcRate);
        byte[] out = new byte[m * 2];
        for (int i = 0; i < m; i++) {
            double x = (double) i * srcRate / rate;
            int a = (int) x;
            int b = Math.min(a + 1, n - 1);
            double f = x - a;
            int s = (int) Math.round(sample(wav, dataStart, a) * (1 - f) + sample(wav, dataStart, b) * f);
            out[2 * i] = (byte) s;
            out[2 * i + 1] = (byte) (s >> 8);
        }
        return out;
    }

    private static short sample(byte[] b, int start, int i) {
        return (short) ((b[start + 2 * i] & 0xff) | (b[start + 2 * i + 1] << 8));
    }

    private static int le32(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }

    /** A file answered whole, or the part a "bytes=a-b" / "bytes=a-" Range asks for. */
    public static Reply ranged(byte[] file, String range) {
        if (range == null || !range.startsWith("bytes="))
            return new Reply(200, "application/zip", file);
        String[] ab = range.substring(6).split("-", -1);
        int a = Integer.parseInt(ab[0].trim());
        int b = ab.length > 1 && !ab[1].trim().isEmpty() ? Integer.parseInt(ab[1].trim()) : file.length - 1;
        b = Math.min(b, file.length - 1);
        if (a > b)
            return new Reply(416, "text/plain", "").header("Content-Range", "bytes */" + file.length);
        return new Reply(206, "application/zip", java.util.Arrays.copyOfRange(file, a, b + 1))
                .header("Content-Range", "bytes " + a + "-" + b + "/" + file.length);
    }

    /**
     * The speaker pack: unpacked into the app's base folder it gives readPlug/ with the text model
     * and the two voices, each naming the espeak-ng voice this stand-in speaks with.
     */
    static byte[] speakerPack() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bos)) {
                String[][] files = {{"bd_etts_text.dat", "cmn"}, {"bd_etts_speech_female.dat", "cmn+f3"},
                        {"bd_etts_speech_male.dat", "cmn+m3"}};
                for (String[] f : files) {
                    zip.putNextEntry(new ZipEntry("readPlug/" + f[0]));
                    zip.write(("espeak-ng voice " + f[1] + "\n").getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
            return bos.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
