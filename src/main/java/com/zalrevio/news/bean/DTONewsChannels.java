package com.zalrevio.news.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

/**
 * The news channels, in the order the tabs show them, and the script the article page runs on
 * its content.
 */
public class DTONewsChannels extends DTOBaseModel {

    private List<NewsChannel> channels;
    private String detailScript;

    public List<NewsChannel> getChannels() {
        return channels;
    }

    public String getDetailScript() {
        return detailScript;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(channels);
    }
}
