package com.zalrevio.news.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * One article of a channel list: its title, source, publishing time (epoch seconds), picture and
 * the address of its page. An item with adId set is an ad slot instead.
 */
public class NewsItem extends DTOBaseModel {

    private String newsId;
    private String title;
    private String source;
    private long publishTime;
    private String imageUrl;
    private String url;
    private String adId;

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getAdId() {
        return adId;
    }

    public boolean isAd() {
        return StringUtil.isNotEmpty(adId);
    }

    @Override
    public boolean isAvailable() {
        return isAd() || (StringUtil.isNotEmpty(title) && StringUtil.isNotEmpty(url));
    }
}
