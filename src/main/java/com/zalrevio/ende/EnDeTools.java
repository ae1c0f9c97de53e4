package com.zalrevio.ende;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The current cipher shared by the app and its server: AES-128 in CBC mode with PKCS#5 padding.
 * Encryption returns the raw cipher bytes (WeatherCryptHelper writes them as lowercase hex);
 * decryption takes that hex text. The context is not read.
 */
public class EnDeTools {

    private static final byte[] KEY = hexToBytes("531214b05f85ddc2371e54f9f50d7add");
    private static final byte[] IV = hexToBytes("2ba295c819050d313cda69f8951b6e3e");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static byte[] encrypt(Context context, String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Throws when the text is not hex of a whole number of blocks or the padding does not check.
     */
    public static byte[] decrypt(Context context, String hexCipherText) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher.doFinal(hexToBytes(hexCipherText.trim()));
    }

    /**
     * Reads two hex digits per byte, either case; an odd length or another character throws
     * IllegalArgumentException.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex digit at " + 2 * i);
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
