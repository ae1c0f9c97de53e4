package com.zalrevio.homepage.bganim.home;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;

/**
 * Sizes of the home background. The mask over the animation starts where the page's weather
 * content starts: 160 dp down on screens with a width-to-height ratio of 0.56 or more, 200 dp on
 * narrower ones.
 */
public class HomeBgSizeHelper {

    public static int getTopMargin() {
        if (ScreenUtil.getAspectRatio(AppContextHolder.getContext()) >= 0.56) {
            return DensityUtil.dpToPx(160);
        }
        return DensityUtil.dpToPx(200);
    }
}
