package com.zalrevio.module.weather.aqi;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.UrlUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.aqi.bean.DTOAqiDay;
import com.zalrevio.module.weather.aqi.bean.DTOAqiDetails;
import com.zalrevio.module.weather.aqi.bean.DTOAqiIndex;
import com.zalrevio.module.weather.aqi.bean.DTOChinaAqi;
import com.zalrevio.module.weather.aqi.view.AqiTrendChartView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the air quality page of an area and answers the page's questions about it: which day is
 * today, how many days lie ahead, which pollutant to open first, the summary line and the chart
 * points of a day. A failed load publishes null.
 */
public class AqiDetailViewModel extends ViewModel {

    private static final String LOG_TAG = "AqiDetailViewModel";

    private final MutableLiveData<DTOAqiDetails> details = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private long serverTimeMillis;

    /**
     * Null when the activity is gone; the activity must be a FragmentActivity.
     */
    public static AqiDetailViewModel get(Activity activity) {
        if (AppContextHolder.isActivityAlive(activity) && activity instanceof FragmentActivity) {
            return ViewModelProviders.of((FragmentActivity) activity).get(AqiDetailViewModel.class);
        }
        return null;
    }

    public LiveData<DTOAqiDetails> getDetails() {
        return details;
    }

    public void load(DBMenuArea area) {
        if (area == null) {
            details.setValue(null);
            return;
        }
        RequestApiFactory.createRequestApi()
                .getAqiDetails(area.getRealNetAreaId(), area.getRealNetAreaType(), area.isLocation() ? "location" : "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOAqiDetails>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(DTOAqiDetails result) {
                        if (DTOBaseModel.isValidate(result) && result.getServerTime() > 0) {
                            serverTimeMillis = result.getServerTime() * 1000L;
                        }
                        details.setValue(DTOBaseModel.isValidate(result) ? result : null);
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        Trace.e(LOG_TAG, "request failed, code: " + code + ", message: " + message);
                        details.setValue(null);
                    }
                });
    }

    /**
     * Today by the server's clock when the page has it, else by this device's.
     */
    public long getTodayMillis() {
        return serverTimeMillis > 0 ? serverTimeMillis : System.currentTimeMillis();
    }

    /**
     * The position of today in the days, or -1 when today is not among them.
     */
    public int findTodayIndex(List<DTOAqiDay> days) {
        if (days == null) {
            return -1;
        }
        long today = getTodayMillis();
        for (int i = 0; i < days.size(); i++) {
            DTOAqiDay day = days.get(i);
            if (DTOBaseModel.isValidate(day) && DateUtil.isSameDay(day.getDateMs(), today)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The number of days from today on.
     */
    public int getDayCount(List<DTOAqiDay> days) {
        int count = 0;
        if (days == null) {
            return count;
        }
        long today = getTodayMillis();
        for (DTOAqiDay day : days) {
            if (DTOBaseModel.isValidate(day) && !DateUtil.isBeforeDay(day.getDateMs(), today)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The pollutant opened first: the first one over its limit, or -1 when none is.
     */
    public int findSelectedIndex(List<DTOAqiIndex> indexes) {
        if (indexes == null) {
            return -1;
        }
        for (int i = 0; i < indexes.size(); i++) {
            if (indexes.get(i).isExcess()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * E.g. "空气质量良，首要污染物PM2.5"; without a main pollutant only the level; "" without a
     * value.
     */
    public String getAqiSummary(DTOChinaAqi chinaAqi) {
        if (!DTOBaseModel.isValidate(chinaAqi)) {
            return "";
        }
        int aqi = StringUtil.toIntSafe(chinaAqi.getAqi());
        if (aqi <= 0) {
            return "";
        }
        String summary = "空气质量" + AqiHelper.getAqiLevelTitle(aqi);
        if (StringUtil.isNotEmpty(chinaAqi.getPrimaryPollutant())) {
            summary += "，首要污染物" + chinaAqi.getPrimaryPollutant();
        }
        return summary;
    }

    /**
     * The chart points of a day's hours, skipping hours without a time.
     */
    public List<AqiTrendChartView.TrendPoint> toChartData(List<DTOAqiDay.DTOAqiHour> hours) {
        List<AqiTrendChartView.TrendPoint> points = new ArrayList<>();
        if (hours == null) {
            return points;
        }
        for (DTOAqiDay.DTOAqiHour hour : hours) {
            if (DTOBaseModel.isValidate(hour)) {
                points.add(new AqiTrendChartView.TrendPoint(hour.getTimeMs(), StringUtil.toIntSafe(hour.getAqi())));
            }
        }
        return points;
    }

    /**
     * The city ranking page, for the area's city.
     */
    public String buildRankUrl(DBMenuArea area) {
        String url = UrlConfig.WapUrls.RANK_URL;
        if (area == null) {
            return url;
        }
        url = UrlUtil.appendParam(url, "cityid", String.valueOf(area.getRealNetAreaId()));
        return UrlUtil.appendParam(url, "citytype", String.valueOf(area.getRealNetAreaType()));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        super.onCleared();
    }
}
