package com.zalrevio.crypt;

import android.content.Context;

import com.zalrevio.ende.EnDeTools;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The older cipher, kept as the fallback of WeatherCryptHelper: AES-128 in ECB mode, the text
 * filled up to a whole block with NUL bytes. Decryption returns the NUL fill with the text; the
 * response interceptor strips it. Cipher text travels as lowercase hex, as with EnDeTools. The
 * context is not read.
 */
public class AESCryptTools {

    private static final byte[] KEY = EnDeTools.hexToBytes("4efab21259974515d00debb7a2e38b46");
    private static final String TRANSFORMATION = "AES/ECB/NoPadding";
    private static final int BLOCK_SIZE = 16;

    public static byte[] encrypt2345(Context context, String plainText) throws Exception {
        byte[] plain = plainText.getBytes(StandardCharsets.UTF_8);
        int paddedLength = (plain.length + BLOCK_SIZE - 1) / BLOCK_SIZE * BLOCK_SIZE;
        byte[] padded = new byte[Math.max(paddedLength, BLOCK_SIZE)];
        System.arraycopy(plain, 0, padded, 0, plain.length);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        return cipher.doFinal(padded);
    }

    public static byte[] decrypt2345(Context context, String hexCipherText) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        return cipher.doFinal(EnDeTools.hexToBytes(hexCipherText.trim()));
    }
}
