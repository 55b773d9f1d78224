/*
 * Converts bytes to Base64 text and back, using NO_WRAP so the text has no line breaks. The
 * process overloads are named aliases for encode and decode.
 */
package com.tallatix.android.common.util;

import android.util.Base64;

/**
 * 字节与可打印文本之间的转换（Base64），用于保存账户信息和提交密码
 */
public class ByteCipher {

    /**
     * 字节 -> Base64文本的字节
     */
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /**
     * Base64文本的字节 -> 原字节
     */
    public static byte[] decode(byte[] text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /**
     * 保存前转换：同encode
     */
    public static byte[] process(byte[] data) {
        return encode(data);
    }

    /**
     * 读取后还原：同decode
     */
    public static byte[] process(String text) {
        // Converts the string with the platform default charset, which covers all Base64
        // characters.
        return decode(text.getBytes());
    }
}
