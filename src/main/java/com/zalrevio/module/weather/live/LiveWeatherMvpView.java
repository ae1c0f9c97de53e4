package com.zalrevio.module.weather.live;

import com.zalrevio.data.remote.model.weather.DTOLiveWeatherAqi;
import com.zalrevio.data.remote.model.weather.DTOLiveWeatherRealTime;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;

/**
 * The live weather page as its presenter sees it: each part of an answer is handed over on its
 * own; a failed request shows the retry state.
 */
public interface LiveWeatherMvpView {

    void onRealTimeShow(DTOLiveWeatherRealTime realTime);

    void onAqiShow(DTOLiveWeatherAqi aqi);

    void onPrecipitationShow(DTOPrecipitation precipitation);

    void onHandlerError();
}
