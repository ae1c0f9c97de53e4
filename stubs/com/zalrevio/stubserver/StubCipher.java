package com.zalrevio.stubserver;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the encryption of the app's weather server: the server side of the cipher the app
 * decrypts with (com.zalrevio.ende.EnDeTools): AES-128/CBC/PKCS5Padding, written as lowercase
 * hex. Key and IV must stay equal to the app's.
 */
final class StubCipher {

    private static final String KEY_HEX = "531214b05f85ddc2371e54f9f50d7add";
    private static final String IV_HEX = "2ba295c819050d313cda69f8951b6e3e";

    private StubCipher() {
    }

    static String encryptToHex(String plainText) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(fromHex(KEY_HEX), "AES"),
                    new IvParameterSpec(fromHex(IV_HEX)));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(encrypted.length * 2);
            for (byte b : encrypted) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException("cannot encrypt the answer", e);
        }
    }

    private static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
