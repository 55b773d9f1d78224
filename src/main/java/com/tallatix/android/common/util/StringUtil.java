/*
 * Derives stable text identifiers: a 32-character lowercase hex MD5 of a string, and an int
 * notification id taken from that hex text.
 */
package com.tallatix.android.common.util;

import java.security.MessageDigest;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 字符串的MD5（32位小写十六进制），用作文件名、通知等的稳定标识
     */
    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(AppConstants.CHARSET_UTF8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte gives two hex digits, high nibble first; masking with 0xf drops sign
                // extension, e.g. byte -85 (0xAB) gives 'a' then 'b'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    /**
     * 某个下载地址对应的通知id，与DownloadNotification用 hash(url) 建立的通知一致
     */
    public static int toNotificationId(String url) {
        // The same url always maps to the same id, though distinct urls may share one.
        return hash(url).hashCode();
    }
}
