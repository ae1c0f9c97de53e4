package com.zalrevio.data.remote.model.weather.compat;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * The heading of the home life index card: its title and the page "more" opens.
 */
public class DTOLifeIndexModule extends DTOBaseModel {
    private String title;
    private String moreUrl;

    public String getTitle() {
        return title;
    }

    public String getMoreUrl() {
        return moreUrl;
    }
}
