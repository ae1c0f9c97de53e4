package com.zalrevio.news.data;

import com.zalrevio.news.bean.DTONewsChannels;
import com.zalrevio.news.bean.DTONewsList;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The news feed's server interfaces, on the app's API host.
 */
public interface NewsApi {

    /**
     * 新闻频道列表
     */
    @GET("/tq-go/api/news/channels")
    Observable<DTONewsChannels> getChannels();

    /**
     * 频道新闻列表
     *
     * @param channelId 频道
     * @param page      页码，从1开始
     */
    @GET("/tq-go/api/news/list")
    Observable<DTONewsList> getNewsList(@Query("channelId") String channelId, @Query("page") int page);
}
