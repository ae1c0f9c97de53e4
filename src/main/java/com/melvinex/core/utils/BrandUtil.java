package com.melvinex.core.utils;

import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Device brand checks for behaviour that differs between phone makers. The brand is read from
 * Build.BRAND and Build.MANUFACTURER, ignoring case.
 */
public class BrandUtil {

    /**
     * Brands whose phones run the maker's own Android skin (MIUI, EMUI/MagicOS, ColorOS,
     * Funtouch/OriginOS, Flyme), the ones RomUtils tells apart.
     */
    private static final List<String> CUSTOM_ROM_BRANDS =
            Arrays.asList("xiaomi", "redmi", "huawei", "honor", "oppo", "vivo", "meizu");

    public static boolean isXiaomi() {
        return isBrand("xiaomi") || isBrand("redmi");
    }

    public static boolean isCustomRomBrand() {
        for (String brand : CUSTOM_ROM_BRANDS) {
            if (isBrand(brand)) {
                return true;
            }
        }
        return false;
    }

    // The app names no brand or model for the restrictions below, so no device is restricted and
    // callers take their default path.

    public static boolean isRestrictedBrand() {
        return false;
    }

    public static boolean isSpecialBrand() {
        return false;
    }

    public static boolean isWidgetRestrictedBrand() {
        return false;
    }

    public static boolean isPinRestrictedBrand() {
        return false;
    }

    public static boolean isPinRestrictedModel() {
        return false;
    }

    /**
     * Stock Android folds a group summary into its children and does not show its own text.
     */
    public static boolean showsGroupSummaryContent() {
        return false;
    }

    private static boolean isBrand(String brand) {
        return brand.equals(lower(Build.BRAND)) || brand.equals(lower(Build.MANUFACTURER));
    }

    private static String lower(String text) {
        return text == null ? "" : text.toLowerCase(Locale.ROOT);
    }
}
