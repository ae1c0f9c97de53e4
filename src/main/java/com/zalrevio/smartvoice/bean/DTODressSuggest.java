package com.zalrevio.smartvoice.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.homepage.bganim.home.DTOHomeBg;

/**
 * The "dress" scene of a broadcast: what to wear for the day's temperatures.
 */
public class DTODressSuggest extends DTOBaseModel {

    private String title;
    private String levelType;
    private String suggest;
    private DTOHomeBg background;

    public String getTitle() {
        return title;
    }

    /**
     * One of TravelSuggestView.HotLevel.
     */
    public String getLevelType() {
        return levelType;
    }

    public String getSuggest() {
        return suggest;
    }

    public DTOHomeBg getBackground() {
        return background;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(suggest);
    }
}
