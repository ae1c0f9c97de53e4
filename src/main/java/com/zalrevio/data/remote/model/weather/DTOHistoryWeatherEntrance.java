package com.zalrevio.data.remote.model.weather;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * The history weather entrance of the home page: a title and the page it opens.
 */
public class DTOHistoryWeatherEntrance extends DTOBaseModel {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(title, url);
    }
}
