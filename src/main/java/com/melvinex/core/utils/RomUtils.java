/*
 * Reports the device brand, ROM name and ROM version by reading Android system properties.
 * getOsNameAndVersion, getRomName and getRomVersion walk the same ordered brand list. Each brand
 * test re-reads ro.product.brand by reflection on android.os.SystemProperties, and the first match
 * maps to a fixed ROM name and a property trimmed by extractVersionNumber. The EMUI and MIUI
 * checks instead run the getprop shell command in a child process, and the MIUI version name is
 * also cached in PrefsStore. The only state kept between calls is that cache.
 */
package com.melvinex.core.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.melvinex.core.repository.prefs.PrefsStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * ROM相关信息获取
 */
public class RomUtils {

    /**
     * Read only for OPPO devices, and only when PROP_OPPO_ROM_VERSION is empty.
     */
    private static final String PROP_OPLUS_ROM_DISPLAY = "ro.build.version.oplusrom" +
            ".display";

    private static final String ANDROID_OS_NAME           = "Android";
    private static final String PROP_PRODUCT_BRAND        = "ro.product" +
            ".brand";
    private static final String VIVO_BRAND                = "vivo";
    private static final String FUNTOUCH_OS_NAME          = "Funtouch OS";
    private static final String OPPO_BRAND                = "oppo";
    private static final String PROP_VIVO_DISPLAY_ID      = "ro.vivo.os.build.display" +
            ".id";
    private static final String COLOR_OS_NAME             = "Color OS";
    private static final String PROP_OPPO_ROM_VERSION     = "ro.build.version.opporom";
    private static final String HUAWEI_BRAND              = "huawei";
    private static final String EMUI_NAME                 = "EMUI";
    private static final String PROP_EMUI_VERSION         = "ro.build.version.emui";
    /**
     * Same text as EMUI_NAME, so Honor and Huawei devices report the same ROM name.
     */
    private static final String HONOR_OS_NAME             = "EMUI";
    private static final String HONOR_BRAND               = "honor";
    // 荣耀使用华为的EMUI
    private static final String PROP_HONOR_EMUI_VERSION   = "ro.build.version.emui";
    private static final String GIONEE_BRAND              = "gionee";
    private static final String PROP_BUILD_DISPLAY_ID     = "ro.build.display" +
            ".id";
    private static final String AMIGO_OS_NAME             = "Amigo";
    /**
     * Brands are compared case-insensitively, so the capital letters here and in MEIZU_BRAND do
     * not affect matching.
     */
    private static final String XIAOMI_BRAND              = "Xiaomi";
    /**
     * Same key as PROP_BUILD_DISPLAY_ID, so Gionee and Meizu versions come from one property.
     */
    private static final String PROP_BUILD_DISPLAY_ID_ALT = "ro.build.display" +
            ".id";
    /**
     * Xiaomi versions come from the incremental build number, not from the MIUI version name that
     * getMiuiVersionName reads.
     */
    private static final String PROP_MIUI_INCREMENTAL_VERSION =
            "ro.build.version.incremental";
    private static final String MIUI_OS_NAME                  = "MIUI";
    private static final String MEIZU_BRAND                   = "Meizu";
    private static final String FLYME_OS_NAME                 = "Flyme OS";
    private static final String DIDO_OS_NAME                  = "Dido";
    private static final String KOOBEE_BRAND                  = "koobee";
    private static final String PROP_SYSTEM_VERSION           = "ro.product.system" +
            ".version";
    private static final String EUI_NAME                      = "EUI";
    private static final String LETV_BRAND                    = "letv";
    private static final String PROP_LETV_RELEASE_VERSION     = "ro.letv.release.version";
    private static final String LEPHONE_BRAND                 = "lephone";
    private static final String COOLUI_NAME                   = "CoolUI";
    private static final String LE_360UI_NAME                 = "LE_360UI";
    private static final String PROP_UI_VERSION               = "ro.build.uiversion";
    private static final String COOLPAD_BRAND                 = "coolpad";
    private static final String PROP_MIUI_VERSION_NAME        = "ro.miui" +
            ".ui.version.name";

    /**
     * 获取OS名称和版本号
     *  <p>
     * OPPO机型优先从PROP_OPPO_ROM_VERSION获取，为空时从PROP_OPLUS_ROM_DISPLAY获取
     */
    public static Pair<String, String> getOsNameAndVersion() {
        // Branches are tested top to bottom, and the first matching brand wins. Each isSystemBrand
        // call reads the brand property again, so a device that matches none of the eleven brands
        // makes eleven reflective reads.
        if (isSystemBrand(VIVO_BRAND)) {
            return new Pair<>(FUNTOUCH_OS_NAME, extractVersionNumber
                    (getSystemProperty(PROP_VIVO_DISPLAY_ID)));
        } else if (isSystemBrand(OPPO_BRAND)) {
            String versionFromOpporom = getSystemProperty(PROP_OPPO_ROM_VERSION);
            // Holds the opporom value when that is non-empty, and falls back to the oplusrom
            // display property only otherwise.
            String romVersion = StringUtil.isNotEmpty(versionFromOpporom) ? versionFromOpporom
                    : getSystemProperty(PROP_OPLUS_ROM_DISPLAY);

            // If both OPPO properties come back null or empty, extractVersionNumber turns that
            // into an empty version.
            return new Pair<>(COLOR_OS_NAME, extractVersionNumber(romVersion));
        } else if (isSystemBrand(HUAWEI_BRAND)) {
            return new Pair<>(EMUI_NAME, extractVersionNumber
                    (getSystemProperty(PROP_EMUI_VERSION)));
        } else if (isSystemBrand(HONOR_BRAND)) {
            return new Pair<>(HONOR_OS_NAME, extractVersionNumber
                    (getSystemProperty(PROP_HONOR_EMUI_VERSION)));
        } else if (isSystemBrand(XIAOMI_BRAND)) {
            return new Pair<>(MIUI_OS_NAME, extractVersionNumber
                    (getSystemProperty(PROP_MIUI_INCREMENTAL_VERSION)));
        } else if (isSystemBrand(GIONEE_BRAND)) {
            return new Pair<>(AMIGO_OS_NAME, extractVersionNumber
                    (getSystemProperty(PROP_BUILD_DISPLAY_ID)));
        } else if (isSystemBrand(MEIZU_BRAND)) {
            return new Pair<>(FLYME_OS_NAME, extractVersionNumber
                    (getSystemProperty(PROP_BUILD_DISPLAY_ID_ALT)));
        }
        else if (isSystemBrand(KOOBEE_BRAND)) {
            return new Pair<>(DIDO_OS_NAME, extractVersionNumber
                    (getSystemProperty(PROP_SYSTEM_VERSION)));
        }
        // The chain restarts with a plain if, but every earlier branch returns, so this is reached
        // only when none of the first eight brands matched.
        if (isSystemBrand(LEPHONE_BRAND)) {
            return new Pair<>(LE_360UI_NAME, extractVersionNumber
                    (getSystemProperty(PROP_UI_VERSION)));
        } else if (isSystemBrand(LETV_BRAND)) {
            return new Pair<>(EUI_NAME, extractVersionNumber
                    (getSystemProperty(PROP_LETV_RELEASE_VERSION)));
        } else if (isSystemBrand(COOLPAD_BRAND)) {
            // Coolpad gets a name but no version, and no property is read.
            return new Pair<>(COOLUI_NAME, "");
        } else {
            // An unknown brand or an unreadable brand property gives two empty strings, never
            // null.
            return new Pair<>("", "");
        }
    }

    /**
     * 获取手机品牌
     *
     * @return 手机品牌
     */
    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * EMUI版本
     */
    public static String getEmuiVersion() {
        // When EMUI is present this runs getprop twice, once inside hasEmuiVersion and again to
        // read the value. Without EMUI it returns an empty string.
        String version = "";
        if (hasEmuiVersion()) {
            version = getPropertyViaShell("ro.build.version.emui", "");
        }
        return version;
    }

    /**
     * 获取miui版本信息
     */
    public static String getMiuiVersionName(Context context) {
        // The value is cached in PrefsStore under the property name. The context only decides
        // whether the cache is used and is not otherwise read.
        String value;
        if (context != null) {
            value = PrefsStore.getInstance().getString("ro.miui.ui.version.name");
        } else {
            value = null;
        }

        if (TextUtils.isEmpty(value)) {
            // The shell default is "NULL", so a device without the property stores "NULL" in the
            // cache. Later calls read that back as non-empty and skip the shell.
            value = getPropertyViaShell("ro.miui.ui.version.name", "NULL");
            if (context != null) {
                PrefsStore.getInstance().saveString("ro.miui.ui.version.name", value);
            }
        }
        return TextUtils.isEmpty(value) ? "NULL" : value;
    }

    /**
     * 获取型号
     *
     * @return 型号
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取制造商
     *
     * @return 制造商
     */
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 获取Android 发布版本
     *
     * @return Android发布版本
     */
    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * A system property as an int, such as one set with "adb shell setprop"; 0 when it is unset
     * or not a number.
     */
    public static int getIntProperty(String propName) {
        // Reads through getSystemProperty, so a failed reflective call hands null to
        // NumberUtil.parseInt.
        return NumberUtil.parseInt(getSystemProperty(propName));
    }

    /**
     * Calls the hidden static android.os.SystemProperties.get(String) by reflection, with a null
     * receiver because the method is static. Any failure, such as the class or method being
     * unreachable, is printed and yields null, so callers must accept null.
     */
    private static String getSystemProperty(String propName) {
        String line;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            line = (String) method.invoke(null, propName);
        } catch (Exception ex) {
            line = null;
            ex.printStackTrace();
        }
        return line;
    }

    /**
     * Must keep the same brand order as getOsNameAndVersion so that the name matches the version
     * getRomVersion returns for the same device.
     */
    public static String getRomName() {
        if (isSystemBrand(VIVO_BRAND)) {
            return FUNTOUCH_OS_NAME;
        } else if (isSystemBrand(OPPO_BRAND)) {
            return COLOR_OS_NAME;
        } else if (isSystemBrand(HUAWEI_BRAND)) {
            return EMUI_NAME;
        } else if (isSystemBrand(HONOR_BRAND)) {
            return HONOR_OS_NAME;
        } else if (isSystemBrand(XIAOMI_BRAND)) {
            return MIUI_OS_NAME;
        } else if (isSystemBrand(GIONEE_BRAND)) {
            return AMIGO_OS_NAME;
        } else if (isSystemBrand(MEIZU_BRAND)) {
            return FLYME_OS_NAME;
        }
        else if (isSystemBrand(KOOBEE_BRAND)) {
            return DIDO_OS_NAME;
        }
        if (isSystemBrand(LEPHONE_BRAND)) {
            return LE_360UI_NAME;
        } else if (isSystemBrand(LETV_BRAND)) {
            return EUI_NAME;
        } else if (isSystemBrand(COOLPAD_BRAND)) {
            return COOLUI_NAME;
        } else {
            return "";
        }
    }

    /**
     * Mirrors the version half of getOsNameAndVersion branch for branch, including the OPPO
     * fallback and the empty Coolpad version. A change to one must be made in both.
     */
    public static String getRomVersion() {
        if (isSystemBrand(VIVO_BRAND)) {
            return extractVersionNumber(getSystemProperty(PROP_VIVO_DISPLAY_ID));
        } else if (isSystemBrand(OPPO_BRAND)) {
            String versionFromOpporom = getSystemProperty(PROP_OPPO_ROM_VERSION);
            String romVersion = StringUtil.isNotEmpty(versionFromOpporom) ? versionFromOpporom
                    : getSystemProperty(PROP_OPLUS_ROM_DISPLAY);
            return extractVersionNumber(romVersion);
        } else if (isSystemBrand(HUAWEI_BRAND)) {
            return extractVersionNumber(getSystemProperty(PROP_EMUI_VERSION));
        } else if (isSystemBrand(HONOR_BRAND)) {
            return extractVersionNumber(getSystemProperty(PROP_HONOR_EMUI_VERSION));
        } else if (isSystemBrand(XIAOMI_BRAND)) {
            return extractVersionNumber(getSystemProperty(PROP_MIUI_INCREMENTAL_VERSION));
        } else if (isSystemBrand(GIONEE_BRAND)) {
            return extractVersionNumber(getSystemProperty(PROP_BUILD_DISPLAY_ID));
        } else if (isSystemBrand(MEIZU_BRAND)) {
            return extractVersionNumber(getSystemProperty(PROP_BUILD_DISPLAY_ID_ALT));
        } else if (isSystemBrand(KOOBEE_BRAND)) {
            return extractVersionNumber(getSystemProperty(PROP_SYSTEM_VERSION));
        }
        if (isSystemBrand(LEPHONE_BRAND)) {
            return extractVersionNumber(getSystemProperty(PROP_UI_VERSION));
        } else if (isSystemBrand(LETV_BRAND)) {
            return extractVersionNumber(getSystemProperty(PROP_LETV_RELEASE_VERSION));
        } else if (isSystemBrand(COOLPAD_BRAND)) {
            return "";
        } else {
            return "";
        }
    }

    /**
     * Starts a child process running getprop and reads only the first line of its output, through
     * a reader with a 1024-character buffer.
     */
    private static String getPropertyViaShell(String prop, String defaultValue) {
        InputStreamReader inputStreamReader = null;
        Process process = null;
        BufferedReader reader = null;
        String line;
        InputStream is = null;
        try {
            // Runtime.exec(String) splits the command on whitespace, so prop must be a single
            // token. A name containing spaces would reach getprop as extra arguments.
            process = Runtime.getRuntime().exec("getprop " + prop);
            is = process.getInputStream();
            inputStreamReader = new InputStreamReader(is);
            reader = new BufferedReader(inputStreamReader, 1024);
            line = reader.readLine();
        } catch (IOException ex) {
            line = null;
        } finally {
            // Closes the readers from outermost to innermost and ignores close errors. It then
            // destroys the process, so no child is left running even when readLine failed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // An empty first line also gives defaultValue. getprop prints an empty line for an unset
        // property, so hasEmuiVersion sees "".
        return !TextUtils.isEmpty(line) ? line : defaultValue;
    }

    /**
     * True when getprop returns a non-empty EMUI version. Each call starts one child process.
     */
    public static boolean hasEmuiVersion() {
        String version = getPropertyViaShell("ro.build.version.emui", "");
        return !TextUtils.isEmpty(version);
    }

    /**
     * 判断手机品牌是否为传入的名称
     *
     * @return 是否匹配
     */
    private static boolean isSystemBrand(String brandName) {
        // Read again on every call, with no caching. A null or empty brand never matches, and case
        // is ignored, so "HUAWEI" matches HUAWEI_BRAND.
        String brand = getSystemProperty(PROP_PRODUCT_BRAND);
        return !TextUtils.isEmpty(brand) && brand.equalsIgnoreCase(brandName);
    }

    public static boolean isEmotionUi30() {
        String systemVersion = getEmuiVersion();
        // Substring test, so "EmotionUI_3.0.2" matches. The empty version of a non-EMUI device
        // does not.
        return systemVersion.contains("EmotionUI_3.0");
    }

    public static boolean isEmotionUi3() {
        String systemVersion = getEmuiVersion();
        // "EmotionUI 3" must match the whole value exactly, while "EmotionUI_3.1" may appear
        // anywhere in it, as in "EmotionUI_3.1.1".
        return "EmotionUI 3".equals(systemVersion) || systemVersion.contains(
                "EmotionUI_3.1");
    }

    public static boolean isMiuiV5(Context context) {
        String miuiVersionName = RomUtils.getMiuiVersionName(context);
        // getMiuiVersionName never returns null, so no null check is needed here. "v5" and "V5"
        // both match.
        return miuiVersionName.equalsIgnoreCase("V5");
    }

    public static boolean isEmotionUi() {
        // Can start up to four getprop processes, because each of the two checks calls
        // getEmuiVersion, and each of those calls runs the shell twice.
        return isEmotionUi30() || isEmotionUi3();
    }

    public static boolean isMiuiV6(Context context) {
        String miuiVersionName = RomUtils.getMiuiVersionName(context);
        return miuiVersionName.equalsIgnoreCase("V6");
    }

    public static boolean isMiuiVersionKnown(Context context) {
        String miuiVersionName = RomUtils.getMiuiVersionName(context);
        // "NULL" is what getMiuiVersionName returns when the property is absent, so any other
        // value counts as known.
        return !miuiVersionName.equalsIgnoreCase("NULL");
    }

    public static boolean isMiuiV7(Context context) {
        String miuiVersionName = RomUtils.getMiuiVersionName(context);
        return miuiVersionName.equalsIgnoreCase("V7");
    }

    /**
     * 从第一个数字开始提取版本号，没有数字时返回原字符串
     */
    private static String extractVersionNumber(String osVersion) {
        if (!TextUtils.isEmpty(osVersion)) {
            int start = 0;
            try {
                for (int i = 0; i < osVersion.length(); i++) {
                    char ch = osVersion.charAt(i);
                    if (Character.isDigit(ch)) {
                        start = i;
                        break;
                    }
                }
                return osVersion.substring(start);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 获取Android系统名称
     */
    public static String getAndroidName() {
        return ANDROID_OS_NAME;
    }
}
