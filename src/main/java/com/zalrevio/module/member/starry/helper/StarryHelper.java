/*
 * Stateless helpers for the starry page. They filter guide entries, turn a configured tip color
 * into text and background colors, and pick a light-pollution icon.
 */
package com.zalrevio.module.member.starry.helper;

import android.graphics.Color;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.module.member.starry.bean.DTOGuideInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 星空页的数据整理与配色
 */
public class StarryHelper {

    /**
     * 观星指南中有效的项
     */
    public static List<DTOGuideInfoItem> toGuideItems(List<DTOGuideInfoItem> guideInfo) {
        // A new list is always returned, empty for null input, so callers can hand it straight to
        // an adapter.
        List<DTOGuideInfoItem> items = new ArrayList<>();
        if (guideInfo != null) {
            for (DTOGuideInfoItem item : guideInfo) {
                if (DTOBaseModel.isValidate(item)) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * 等级提示的文字颜色，没有配置时为白色
     */
    public static int getTextColor(String color) {
        return StringUtil.isNotEmpty(color) ? ColorUtil.parseColor(color, Color.WHITE) : Color.WHITE;
    }

    /**
     * 等级提示的背景：提示色的 20% 透明度
     */
    public static int getLevelBackground(String color) {
        int textColor = getTextColor(color);
        // Alpha 0x33 is 51 of 255, about 20 percent. A text color of 0xFFFF8800 gives a background
        // of 0x33FF8800, and an empty color gives 0x33FFFFFF.
        return Color.argb(0x33, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
    }

    /**
     * 光污染等级图标：1~3 轻，4~5 中，6 及以上重
     */
    public static int getPollutionIcon(int pollutionLevel) {
        if (pollutionLevel >= 6) {
            return R.drawable.ic_light_pollution_high;
        } else if (pollutionLevel >= 4) {
            return R.drawable.ic_light_pollution_middle;
        }
        return R.drawable.ic_light_pollution_low;
    }
}
