/*
 * Guesses the charset of a file's first bytes. A byte-order mark decides at once; otherwise a
 * UTF-8 validity scan runs, and text that fails it, or is pure 7-bit, is taken as GBK. detect
 * yields a type constant, and charsetName maps that constant to a Java charset name for decoding.
 */
package com.tallatix.android.view.readbook.encoding;

/**
 * Guesses the encoding of a text file from its first bytes.
 * 编码类型: 0 GB2312, 1 GBK, 2 GB18030, 3 BIG5, 4 ASCII, 5 UTF-16BE, 6 UTF-8, 7 UTF-16LE.
 */
class FileEncodingDetector {
    static final int GB2312 = 0;
    static final int GBK = 1;
    static final int GB18030 = 2;
    static final int BIG5 = 3;
    static final int ASCII = 4;
    static final int UTF16BE = 5;
    static final int UTF8 = 6;
    static final int UTF16LE = 7;

    private static final String[] NAMES = {"GB2312", "GBK", "GB18030", "Big5", "US-ASCII", "UTF-16BE", "UTF-8", "UTF-16LE"};

    static String charsetName(int type) {
        // Types outside 0..7 fall back to GBK; for example, -1 or 8 both give "GBK".
        return type >= 0 && type < NAMES.length ? NAMES[type] : "GBK";
    }

    int detect(byte[] buffer) {
        int length = buffer.length;
        // 读入的字节不满时后面是0
        while (length > 0 && buffer[length - 1] == 0) {
            length--;
        }
        if (length >= 2 && (buffer[0] & 0xff) == 0xff && (buffer[1] & 0xff) == 0xfe) {
            return UTF16LE;
        }
        if (length >= 2 && (buffer[0] & 0xff) == 0xfe && (buffer[1] & 0xff) == 0xff) {
            return UTF16BE;
        }
        if (length >= 3 && (buffer[0] & 0xff) == 0xef && (buffer[1] & 0xff) == 0xbb && (buffer[2] & 0xff) == 0xbf) {
            return UTF8;
        }
        boolean ascii = true;
        boolean utf8 = true;
        int i = 0;
        while (i < length) {
            int b = buffer[i] & 0xff;
            if (b < 0x80) {
                i++;
                continue;
            }
            ascii = false;
            // Maps a lead byte to its continuation count: 0xf0–0xf7 expect 3, other bytes from
            // 0xe0 up expect 2, 0xc2–0xdf expect 1, and 0x80–0xc1 mark the data as not UTF-8.
            // Example: 0xe4 0xb8 0xad gives 2, both tails match 10xxxxxx, so i moves by 3.
            int follow = b >= 0xf0 && b < 0xf8 ? 3 : b >= 0xe0 ? 2 : b >= 0xc2 && b < 0xe0 ? 1 : -1;
            if (follow < 0) {
                utf8 = false;
                break;
            }
            for (int j = 1; j <= follow; j++) {
                // 只看前1000字节时最后一个字可能被截断
                if (i + j >= length) {
                    break;
                }
                // Example of a GBK pair, 0xd6 0xd0: 0xd6 expects one tail, but 0xd0 has top bits
                // 11, so the scan stops with utf8 false.
                if ((buffer[i + j] & 0xc0) != 0x80) {
                    utf8 = false;
                    break;
                }
            }
            if (!utf8) {
                break;
            }
            i += follow + 1;
        }
        // Pure 7-bit text is reported as GBK, never as ASCII.
        if (ascii) {
            return GBK;
        }
        return utf8 ? UTF8 : GBK;
    }
}
