/*
 * Process-wide map from a Lottie URL to a parsed background color. A resource default is returned
 * whenever the URL is empty or unknown, or the lookup fails. putColor stores only strings that
 * ColorUtil accepts. getCurrentColor resolves the color for the current area's stored background
 * record.
 */
package com.zalrevio.homepage.bganim.home;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.homepage.data.weather.AreaModel;

import java.util.HashMap;

public class LottieBgColorCache {

    /**
     * Resolved once, when the class initialises, so AppContext must already hold a context by
     * then.
     */
    private static final int DEFAULT_COLOR = ResUtils.getColor(AppContext.getContext(),
            R.color.home_header_lottie_bg_color);
    /**
     * volatile lets the double-checked creation below hand other threads a fully built instance.
     */
    private static volatile LottieBgColorCache instance;
    private final HashMap<String, Integer> colorMap = new HashMap<>();

    private LottieBgColorCache() {
        // default constructor.
    }

    public static LottieBgColorCache getInstance() {
        if (instance == null) {
            synchronized (LottieBgColorCache.class) {
                if (instance == null) {
                    instance = new LottieBgColorCache();
                }
            }
        }
        return instance;
    }

    public boolean hasColor(String lottieUrl) {
        if (!StringUtil.isNotEmpty(lottieUrl)) {
            return false;
        }
        Integer color = colorMap.get(lottieUrl);
        return color != null;
    }

    /**
     * Any exception, such as one from a null current area, is caught, and the default color is
     * returned.
     */
    public int getCurrentColor() {
        int color = DEFAULT_COLOR;
        try {
            DTOHomeBg dtoHomeBg = HomeBgRepository.getHomeBg(AreaModel.getInstance()
                    .getCurrentArea()
                    .getAreaId());
            if (DTOBaseModel.isValidate(dtoHomeBg)) {
                color = getColor(dtoHomeBg.getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    public int getColor(String lottieUrl) {
        if (!StringUtil.isNotEmpty(lottieUrl)) {
            return DEFAULT_COLOR;
        }
        Integer color = colorMap.get(lottieUrl);
        return color == null ? DEFAULT_COLOR : color;
    }

    /**
     * Strings rejected by isValidColor are ignored, so a color already cached for the URL is kept.
     * Example: two calls with the same URL and "#FF0000" leave one entry, and the second call
     * skips the write.
     */
    public void putColor(String lottieUrl, String color) {
        if (!StringUtil.isNotEmpty(lottieUrl)) {
            return;
        }
        if (!ColorUtil.isValidColor(color)) {
            return;
        }
        int parsedColor = ColorUtil.parseColor(color, DEFAULT_COLOR);
        Integer cacheColor = colorMap.get(lottieUrl);
        // cacheColor is unboxed here, so values are compared, not Integer identity.
        if (cacheColor != null && cacheColor == parsedColor) {
            return;
        }
        colorMap.put(lottieUrl, parsedColor);
    }
}
