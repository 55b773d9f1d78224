/*
 * Encrypts and decrypts text with AES. The key is the bytes of a constant string. encrypt goes
 * from UTF-8 bytes through AES and then ByteCipher.encode, and returns the result as a UTF-8
 * string. decrypt runs the same steps in reverse, so it only reads strings made by encrypt.
 */
package com.tallatix.android.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static String encrypt(String message) throws Exception {
        byte[] bytes = encryptBytes(message, AppConstants.AES_IV_TEXT);
        String result = new String(ByteCipher.encode(bytes), AppConstants.CHARSET_UTF8);
        return result;
    }

    public static String decrypt(String encrypted) throws Exception {
        // Input that did not come from encrypt with the same key string usually makes decode or
        // doFinal throw, rather than returning text.
        byte[] bytes = decryptBytes(ByteCipher.decode(encrypted.getBytes()), AppConstants.AES_IV_TEXT);
        String result = new String(bytes, AppConstants.CHARSET_UTF8);
        return result;
    }

    public static byte[] encryptBytes(String message, String bSalt) throws Exception {
        // The string's bytes are used directly as the AES key, so they must be 16, 24 or 32 bytes
        // long, or init throws InvalidKeyException.
        SecretKeySpec key = new SecretKeySpec(bSalt.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");

        byte[] plaintext = message.getBytes("utf-8");
        byte[] ciphertext;

        cipher.init(Cipher.ENCRYPT_MODE, key);
        ciphertext = cipher.doFinal(plaintext);

        return ciphertext;
    }

    public static byte[] decryptBytes(byte[] bytes, String bSalt) throws Exception {
        SecretKeySpec key = new SecretKeySpec(bSalt.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);

        byte[] plaintext = cipher.doFinal(bytes);
        return plaintext;
    }
}
