/*
 * Builds the news API through RequestApiFactory on each call and returns the channel-list and
 * per-channel article requests. Each request subscribes on the io scheduler and delivers on the
 * Android main thread, so subscribers can update views directly. Nothing is sent until the caller
 * subscribes.
 */
package com.zalrevio.news.data;

import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.news.bean.DTONewsChannels;
import com.zalrevio.news.bean.DTONewsList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests of the news feed, answered on the main thread.
 */
public class NewsRepository {

    public static Observable<DTONewsChannels> requestChannels() {
        return RequestApiFactory.createApi(NewsApi.class).getChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<DTONewsList> requestNewsList(String channelId, int page) {
        return RequestApiFactory.createApi(NewsApi.class).getNewsList(channelId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
