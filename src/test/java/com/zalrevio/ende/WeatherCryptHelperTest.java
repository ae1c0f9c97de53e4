package com.zalrevio.ende;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvinex.core.utils.AppContextHolder;
import com.zalrevio.crypt.AESCryptTools;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeatherCryptHelperTest {

    private static final String JSON = "{\"passid\":\"42\",\"ticket\":\"天气\"}";

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void encryptedTextDecryptsBackAsHex() {
        String cipherText = WeatherCryptHelper.encrypt(JSON);

        assertTrue(cipherText.matches("[0-9a-f]+"));
        assertEquals(0, cipherText.length() % 32);
        assertEquals(JSON, WeatherCryptHelper.decrypt(cipherText));
        assertEquals(JSON, new String(WeatherCryptHelper.decryptBytesFrom(cipherText, "server"), StandardCharsets.UTF_8));
    }

    @Test
    public void textOfTheOldCipherIsDecryptedByTheFallback() throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : AESCryptTools.encrypt2345(null, JSON)) {
            hex.append(String.format("%02x", b & 0xff));
        }

        String decrypted = new String(WeatherCryptHelper.decryptBytesFrom(hex.toString(), "server"), StandardCharsets.UTF_8);

        // the old cipher fills the last block with NUL bytes, which the response interceptor strips
        assertEquals(JSON, decrypted.replaceAll("\u0000+$", ""));
    }

    @Test
    public void htmlAndUndecryptableTextGiveTheFallback() {
        assertEquals(0, WeatherCryptHelper.decryptBytesFrom("<html><body>502</body></html>", "server").length);
        assertEquals("", WeatherCryptHelper.decrypt("not a cipher text"));
        assertEquals("not a cipher text", WeatherCryptHelper.decryptText("not a cipher text", false));
    }
}
