/*
 * A channel from the channels response, named on its tab; isAvailable accepts it whenever the
 * channel id is non-empty, even with a null or empty name.
 */
package com.zalrevio.news.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * One news channel: its id and the name its tab shows.
 */
public class NewsChannel extends DTOBaseModel {

    private String channelId;
    private String channelName;

    public NewsChannel(String channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(channelId);
    }
}
