/*
 * Fetches one live weather answer for an area on an IO thread and delivers it on the main thread.
 * A valid answer is split into three view calls; an invalid answer or a failure becomes
 * onHandlerError. Each request's subscription goes into a shared CompositeDisposable that
 * detachView clears, so answers that arrive after the page detaches are not delivered.
 * buildElements stands apart from the request and turns an observation into styled text cells for
 * the page.
 */
package com.zalrevio.module.weather.live;

import com.melvinex.core.framework.BasePresenter;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.SpannableBuilder;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.weather.DTOLiveWeather;
import com.zalrevio.data.remote.model.weather.DTOLiveWeatherRealTime;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the live weather of an area and hands its parts (observation, air quality, minute
 * precipitation) to the page; builds the observation's element cells.
 */
public class LiveWeatherPresenter extends BasePresenter<LiveWeatherMvpView> {

    private static final String LOG_TAG = "LiveWeatherPresenter";
    /**
     * Sizes and colours for the two lines of each element cell: the value line first, then the
     * label line.
     */
    private static final int VALUE_SIZE = 18;
    private static final int LABEL_SIZE = 13;
    private static final String VALUE_COLOR = "#222222";
    private static final String LABEL_COLOR = "#999999";

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * A located area is asked for as such (area source "location").
     */
    public void requestAqi(int areaId, int areaType, boolean isLocation) {
        // Requests the whole live weather answer, not only air quality; all three parts are handed
        // on from it below. An area that was not located sends an empty source.
        RequestApiFactory.createRequestApi()
                .getLiveWeather(areaId, areaType, isLocation ? "location" : "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOLiveWeather>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so detachView can cancel requests still in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(DTOLiveWeather liveWeather) {
                        // The page may have detached before the answer came; then nothing is
                        // shown.
                        LiveWeatherMvpView view = getView();
                        if (view == null) {
                            return;
                        }
                        if (!DTOBaseModel.isValidate(liveWeather)) {
                            view.onHandlerError();
                            return;
                        }
                        // The order is observation, air quality, precipitation; only the whole
                        // answer was checked, so each part is passed on without a check of its
                        // own.
                        view.onRealTimeShow(liveWeather.getRealTime());
                        view.onAqiShow(liveWeather.getAqi());
                        view.onPrecipitationShow(liveWeather.getPrecipitation());
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        Trace.e(LOG_TAG, "request failed, code: " + code + ", message: " + message);
                        LiveWeatherMvpView view = getView();
                        if (view != null) {
                            view.onHandlerError();
                        }
                    }
                });
    }

    /**
     * The observation's cells, each a bold value over its label: wind, humidity, feels-like
     * temperature, pressure, visibility and ultraviolet; a cell without a value is left out.
     */
    public List<CharSequence> buildElements(DTOLiveWeatherRealTime realTime) {
        List<CharSequence> elements = new ArrayList<>();
        if (realTime == null) {
            return elements;
        }
        // The wind cell takes the direction as its label when there is one: value "3级" with
        // direction "东南风" gives 3级 over 东南风. Otherwise a fixed wind label is used.
        addElement(elements, realTime.windLevel, StringUtil.isNotEmpty(realTime.windDirection) ? realTime.windDirection : "风力");
        addElement(elements, realTime.humidity, "湿度");
        addElement(elements, realTime.feelTemp, "体感");
        addElement(elements, realTime.pressure, "气压");
        addElement(elements, realTime.visibility, "能见度");
        addElement(elements, realTime.ultraviolet, "紫外线");
        return elements;
    }

    private void addElement(List<CharSequence> elements, String value, String label) {
        // Empty values are skipped, so the list holds zero to six cells, always in this fixed
        // order.
        if (!StringUtil.isNotEmpty(value)) {
            return;
        }
        elements.add(new SpannableBuilder()
                .appendBold(value, VALUE_SIZE, VALUE_COLOR)
                .appendNewLine(label, LABEL_SIZE, LABEL_COLOR)
                .build());
    }

    @Override
    public void detachView() {
        // Clearing before the parent's detach disposes pending requests, and a cleared
        // CompositeDisposable still accepts later additions, so a later requestAqi still works.
        disposables.clear();
        super.detachView();
    }
}
