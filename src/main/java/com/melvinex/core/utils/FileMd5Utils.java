/*
 * Computes MD5 digests of a file's contents or of a string's UTF-8 bytes, and both pass through
 * one hex encoder; any failure is printed and returned as null rather than thrown.
 */
package com.melvinex.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lowercase hex characters.
 */
public class FileMd5Utils {

    /**
     * The MD5 of the file's bytes, or null when the file is missing or unreadable.
     */
    public static String getFileMd5(File file) {
        // Directories and missing paths are rejected before opening, so only regular files are
        // read.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reading in 8 KB chunks keeps memory flat for large files; each pass feeds only the
            // bytes actually read to the digest.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The MD5 of the text's UTF-8 bytes; null text gives null.
     */
    public static String getMd5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff turns the signed byte into 0..255, so -1 prints as ff rather than
            // ffffffff; %02x pads 10 to 0a.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
