package com.zalrevio.news.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * One page of a channel's articles, and whether more pages follow.
 */
public class DTONewsList extends DTOBaseModel {

    private List<NewsItem> list;
    private boolean hasMore;

    public List<NewsItem> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
