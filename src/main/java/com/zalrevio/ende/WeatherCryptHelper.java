/*
 * Encrypts and decrypts weather request and response text using two schemes. EnDeTools is tried
 * first, up to Constant.MAX_RETRY_COUNT times, and AESCryptTools is the fallback, tried once.
 * Encryption returns the cipher bytes as hex. Text decryption decodes the result as UTF-8. The
 * byte variant first rejects HTML bodies and accepts a scheme's output only if it parses as a JSON
 * object or array. When every route fails, the defaultValIsNull flag decides whether callers get
 * an empty value or their own input back. All outcomes are logged through logError.
 */
package com.zalrevio.ende;

import android.text.TextUtils;

import com.melvinex.core.log.LogRecorder;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.crypt.AESCryptTools;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 天气接口加密解密工具类
 * 集成新旧两套加密算法，优先使用新算法
 */
public class WeatherCryptHelper {

    /**
     * 常量定义
     */
    public interface Constant {
        /**
         * Returned in place of a result when defaultValIsNull is true; its bytes give the
         * zero-length array that the byte decryptor returns.
         */
        String EMPTY_STRING = "";
        /**
         * Number of EnDeTools attempts per encrypt or decrypt call; the AESCryptTools route is
         * tried only once.
         */
        int MAX_RETRY_COUNT = 2;
        /**
         * Lower-case is enough because isHtml compares case-insensitively, so "<HTML" and
         * "<!DOCTYPE html" both match.
         */
        String[] HTML_PREFIXES = {
                "<!doctype html", "<html", "<head", "<body"
        };
    }

    /**
     * 使用 EnDeTools 加密
     */
    private static byte[] encryptWithEnDe(String plainText) {
        // A null, empty or thrown result moves on to the next attempt; after two failures, null
        // tells encryptText to fall back to the old scheme.
        for (int i = 0; i < Constant.MAX_RETRY_COUNT; i++) {
            String errorBody = "new" + i + " ";
            try {
                byte[] encryptByte = EnDeTools.encrypt(
                        AppContextHolder.getContext(),
                        plainText
                );

                if (encryptByte == null || encryptByte.length == 0) {
                    // Raw is passed as null, so plaintext never reaches LogRecorder; only Trace
                    // sees the tag, such as "new1 fail".
                    logWarning("en", errorBody + "fail", null);
                    continue;
                }
                logInfo("en", errorBody + "success");
                return encryptByte;
            } catch (Throwable e) {
                logError("en", errorBody + "error", null, e);
            }
        }
        return null;
    }

    /**
     * 解密数据（默认返回空字符串）
     */
    public static String decrypt(String cipherText) {
        // Passes true, so a failed or empty decryption yields "" rather than the cipher text.
        return decryptText(cipherText, true);
    }

    /**
     * 解密文本
     */
    public static String decryptText(String cipherText, boolean defaultValIsNull) {
        // Null or empty input skips both schemes; with false, the input itself is returned
        // unchanged.
        if (TextUtils.isEmpty(cipherText)) {
            return defaultValIsNull ? Constant.EMPTY_STRING : cipherText;
        }

        // 尝试新方式解密
        byte[] decrypt = tryDecryptNew(cipherText, false);
        if (decrypt != null) {
            return new String(decrypt, StandardCharsets.UTF_8);
        }

        // 尝试旧方式解密
        decrypt = tryDecryptOld(cipherText, false);
        if (decrypt != null) {
            return new String(decrypt, StandardCharsets.UTF_8);
        }

        // With false, a value that neither scheme can decrypt comes back exactly as it was passed
        // in.
        return defaultValIsNull ? Constant.EMPTY_STRING : cipherText;
    }

    /**
     * 尝试使用新算法解密（EnDeTools）
     */
    private static byte[] tryDecryptNew(String cipherText, boolean hasPrint) {
        for (int i = 0; i < Constant.MAX_RETRY_COUNT; i++) {
            // The tag records the attempt index and the mode, e.g. "new0 json " on the first
            // attempt made from decryptBytes.
            String errorBody = "new" + i + " " + (hasPrint ? "json " : Constant.EMPTY_STRING);
            try {
                byte[] decryptByte = EnDeTools.decrypt(
                        AppContextHolder.getContext(),
                        cipherText
                );

                if (decryptByte == null || decryptByte.length == 0) {
                    logWarning("de", errorBody + "fail", cipherText);
                    continue;
                }

                // In JSON mode, output that does not parse as an object or array counts as a
                // failure and moves on to the next attempt.
                if (hasPrint) {
                    String src = new String(decryptByte, StandardCharsets.UTF_8);
                    if (!isJson(src)) {
                        logWarning("de", errorBody + "invalid", cipherText);
                        continue;
                    }
                }

                logInfo("de", errorBody + "success");
                return decryptByte;
            } catch (Throwable e) {
                logError("de", errorBody + "error", cipherText, e);
            }
        }
        return null;
    }

    /**
     * 尝试使用旧算法解密
     */
    private static byte[] tryDecryptOld(String cipherText, boolean hasPrint) {
        String errorBody = "old" + (hasPrint ? " json " : " ");
        try {
            byte[] decrypt = AESCryptTools.decrypt2345(
                    AppContextHolder.getContext(),
                    cipherText
            );

            if (decrypt == null || decrypt.length == 0) {
                logWarning("de", errorBody + "fail", cipherText);
                return null;
            }

            if (hasPrint) {
                String src = new String(decrypt, StandardCharsets.UTF_8);
                if (!isJson(src)) {
                    logWarning("de", errorBody + "invalid", cipherText);
                    return null;
                }
            }

            logInfo("de", errorBody + "success");
            return decrypt;
        } catch (Exception e) {
            logError("de", errorBody + "error", cipherText, e);
        }
        return null;
    }

    /**
     * 解密并返回字节数组
     */
    public static byte[] decryptBytesFrom(String cipherText, String from) {
        // Passes true, so an empty, HTML or undecryptable input yields a zero-length array.
        return decryptBytes(cipherText, true, from);
    }

    /**
     * 解密并返回字节数组
     */
    public static byte[] decryptBytes(String cipherText, boolean defaultValIsNull, String from) {
        if (TextUtils.isEmpty(cipherText)) {
            return defaultValIsNull
                    ? Constant.EMPTY_STRING.getBytes()
                    : cipherText.getBytes();
        }

        // HTML bodies are rejected before any decryption attempt and logged under the
        // caller-supplied from tag.
        if (isHtml(cipherText)) {
            logWarning("de", from + " html", cipherText);
            return defaultValIsNull
                    ? Constant.EMPTY_STRING.getBytes()
                    : cipherText.getBytes();
        }

        // 尝试新方式解密
        byte[] decrypt = tryDecryptNew(cipherText, true);
        if (decrypt != null && decrypt.length > 0) {
            return decrypt;
        }

        // 尝试旧方式解密
        decrypt = tryDecryptOld(cipherText, true);
        if (decrypt != null && decrypt.length > 0) {
            return decrypt;
        }

        return defaultValIsNull
                ? Constant.EMPTY_STRING.getBytes()
                : cipherText.getBytes();
    }

    /**
     * 加密数据
     */
    public static String encrypt(String plainText) {
        // Passes true, so empty input, or a failure of both schemes, yields "".
        return encryptText(plainText, true);
    }

    /**
     * 加密文本
     */
    public static String encryptText(String plainText, boolean defaultValIsNull) {
        if (TextUtils.isEmpty(plainText)) {
            return defaultValIsNull ? Constant.EMPTY_STRING : plainText;
        }

        // 尝试新方式加密
        byte[] encrypt = encryptWithEnDe(plainText);
        if (encrypt != null) {
            // Cipher bytes are returned as lower-case hex, two characters per byte.
            return toHex(encrypt);
        }

        // 尝试旧方式加密
        encrypt = tryEncryptOld(plainText);
        if (encrypt != null) {
            return toHex(encrypt);
        }

        // With false, the plaintext itself is returned when both schemes fail.
        return defaultValIsNull ? Constant.EMPTY_STRING : plainText;
    }

    /**
     * 尝试使用旧算法加密
     */
    private static byte[] tryEncryptOld(String plainText) {
        try {
            byte[] encrypt = AESCryptTools.encrypt2345(
                    AppContextHolder.getContext(),
                    plainText
            );

            if (encrypt == null || encrypt.length == 0) {
                // Logged without raw text, so the plaintext is not written to LogRecorder.
                logWarning("en", "old fail", null);
                return null;
            }

            logInfo("en", "old success");
            return encrypt;
        } catch (Exception e) {
            logError("en", "old error", null, e);
        }
        return null;
    }

    /**
     * 判断字符串是否为 HTML 内容
     */
    public static boolean isHtml(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        // Only the first 100 characters are checked, and each prefix must match from index 0, so
        // leading whitespace before "<html" makes this return false.
        String prefix = content.substring(0, Math.min(100, content.length()));
        for (String htmlPrefix : Constant.HTML_PREFIXES) {
            if (prefix.regionMatches(true, 0, htmlPrefix, 0, htmlPrefix.length())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断字符串是否为 JSON 格式
     */
    private static boolean isJson(String body) {
        try {
            // nextValue reads only the first value, so a body like "{}x" still counts; a bare
            // string or number such as "42" returns false.
            Object value = new JSONTokener(body).nextValue();
            return value instanceof JSONObject || value instanceof JSONArray;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Warnings go to Trace.debug, and also to LogRecorder when raw is non-empty.
     */
    private static void logWarning(String flag, String message, String raw) {
        logError(flag, message, raw, null);
    }

    private static void logInfo(String flag, String message) {
        logError(flag, message, null, null);
    }

    /**
     * 统一日志处理
     */
    private static void logError(String flag, String message, String raw, Throwable e) {
        // Only a non-null throwable selects Trace.error; warnings and info messages share the
        // debug level.
        if (e == null) {
            Trace.debug(flag, message);
        } else {
            Trace.error(flag, message, e);
        }

        // Only calls that pass raw text reach LogRecorder, and logInfo never does. The raw input
        // follows a colon, then the stack trace when there is one.
        if (StringUtil.isNotEmpty(raw)) {
            if (e == null) {
                writeLog(flag, message + ":" + raw);
            } else {
                writeLog(
                        flag,
                        message + ":" + raw + "，e:" + Arrays.toString(e.getStackTrace())
                );
            }
        }
    }

    private static void writeLog(String tag, String content) {
        LogRecorder.info(tag, content);
    }

    /**
     * 字节转十六进制字符串
     */
    private static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (int abyte : buf) {
            // Masking maps the signed byte into 0..255, so -1 becomes 255 and prints "ff"; values
            // below 16 get a leading zero, so 10 prints "0a" rather than "a".
            int val = abyte & 0xff;
            if (val < 16) {
                result.append("0");
                result.append(Integer.toHexString(val));
            } else {
                result.append(Integer.toHexString(val));
            }
        }
        return result.toString();
    }
}
