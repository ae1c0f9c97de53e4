/*
 * An ad model for the life-service slot of the tools tab. It follows the same availability,
 * position and source rules as the common-function ad, and it also prefixes the statistic event
 * name with the ad title.
 */
package com.zalrevio.data.remote.model;

import com.melvinex.core.utils.StringUtil;
import com.zalrevio.midware.advertise.DTOBaseAdModel90;

public class DTOLifeServiceAd extends DTOBaseAdModel90 {
    @Override
    public boolean isAvailable() {
        // Both the title and the image must be non-empty.
        return StringUtil.isNotEmpty(getAdTitle(), getImg());
    }

    @Override
    public String getAdPosition() {
        return "tab_tools_life_service";
    }

    @Override
    public String getAdSource() {
        return "2345api";
    }

    @Override
    public String getWebTitle() {
        return getAdTitle();
    }

    @Override
    public String getAdStatisticEvent() {
        // Joins the title and the base event with an underscore. For example, a title "X" and a
        // base event "Y" give "X_Y", and a null title gives "null_Y".
        return getAdTitle() + "_" + super.getAdStatisticEvent();
    }
}
