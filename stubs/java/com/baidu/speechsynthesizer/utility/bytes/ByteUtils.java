// Stand-in for the speech synthesis SDK's byte helpers (the SDK is not served).
package com.baidu.speechsynthesizer.utility.bytes;

public class ByteUtils {

    /** Position of the first occurrence of pattern in data at or after from; -1 if none. */
    public static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The bytes from start (inclusive) to end (exclusive). */
    public static byte[] subArray(byte[] data, int start, int end) {
        byte[] result = new byte[end - start];
        System.arraycopy(data, start, result, 0, end - start);
        return result;
    }

    /**
     * 16-bit mono PCM at 16 kHz as a WAV file, which MediaPlayer can open (player.AudioPlayerTask
     * plays each packet from a file).
     */
    public static byte[] convertAudio(byte[] pcm) {
        int rate = 16000;
        byte[] wav = new byte[44 + pcm.length];
        putAscii(wav, 0, "RIFF");
        putInt(wav, 4, 36 + pcm.length);
        putAscii(wav, 8, "WAVE");
        putAscii(wav, 12, "fmt ");
        putInt(wav, 16, 16);
        putShort(wav, 20, 1);
        putShort(wav, 22, 1);
        putInt(wav, 24, rate);
        putInt(wav, 28, rate * 2);
        putShort(wav, 32, 2);
        putShort(wav, 34, 16);
        putAscii(wav, 36, "data");
        putInt(wav, 40, pcm.length);
        System.arraycopy(pcm, 0, wav, 44, pcm.length);
        return wav;
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }
}
