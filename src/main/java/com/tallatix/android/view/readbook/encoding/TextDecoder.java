/*
 * Turns raw bytes into text with the charset that a detector type names.
 */
package com.tallatix.android.view.readbook.encoding;

import java.io.UnsupportedEncodingException;

/**
 * Decodes bytes of one of FileEncodingDetector's encoding types into a string.
 */
class TextDecoder {

    static String decode(byte[] bytes, int type) {
        try {
            return new String(bytes, FileEncodingDetector.charsetName(type));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Falls back to the platform default charset.
            return new String(bytes);
        }
    }
}
