/*
 * Fetches pop-up guide data for a page and publishes it as the page name paired with a
 * DTOHomePopInfo, or with null when there is nothing to show. fetchPopGuide skips the network when
 * the device needs no widget prompt or there is no current area. Otherwise it sends a request on
 * the io scheduler and posts the reply, or null on failure. It sets HomePopGuide.isFetchedData
 * first, which makes later home-page checks in HomePopGuide fail.
 */
package com.zalrevio.homepage.guide;

import android.app.Activity;
import android.os.Build;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.BrandUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.homepage.bean.DTOHomePopInfo;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.utils.AppUsageTracker;
import com.zalrevio.widget.helper.WidgetConfig;
import com.zalrevio.widget.helper.WidgetDataHelper;
import com.zalrevio.widget.helper.WidgetInstallHelper;

import io.reactivex.schedulers.Schedulers;

public class PopGuideViewModel extends ViewModel {
    public static final String TAG = "PopGuideViewModel";

    /**
     * 获取浮窗开关是否已经全部打开
     *
     * @return 是否全部打开
     */
    private boolean areAllSwitchesOpen() {
        // Below Android O, or on restricted or custom ROM brands, the switches count as all open,
        // so no request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        if (BrandUtil.isWidgetRestrictedBrand() || BrandUtil.isCustomRomBrand()) {
            return true;
        }
        // With widgets enabled, open means a widget has been added or an extra widget exists; with
        // widgets disabled, the switches count as open.
        if (WidgetConfig.isEnabled()) {
            return WidgetDataHelper.hasWidgetAdded() || WidgetInstallHelper.hasAnyExtraWidget();
        }
        return true;
    }

    public static PopGuideViewModel fromActivity(Activity activity) {
        // Scoped to the activity, so all callers on one activity share the same instance and
        // LiveData; returns null for an invalid activity.
        if (AppContextHolder.isValidActivity(activity)) {
            return ViewModelProviders.of(((FragmentActivity) activity)).get(PopGuideViewModel.class);
        }
        return null;
    }

    /**
     * Each value pairs the requesting page with its info, and null info means nothing to show.
     * Values are posted, so observers get them on the main thread, and several posts made before
     * that thread runs deliver only the last one.
     */
    private MutableLiveData<Pair<String, DTOHomePopInfo>> popLiveData = new MutableLiveData<>();

    public void fetchPopGuide(final String pageName) {
        // Set before any early return, so even a skipped fetch blocks later home checks.
        HomePopGuide.isFetchedData = true;
        final boolean allSwitchesOpen = areAllSwitchesOpen();

        if (allSwitchesOpen) {
            Trace.w(TAG, pageName + "，getPopGuide canceled, all switch are OPENED");
            popLiveData.postValue(new Pair<>(pageName, null));
            return;
        }


        final DBMenuArea city = AreaModel.getInstance().getCurrentArea();
        if (city == null) {
            Trace.w(TAG, pageName + "，getPopGuide error，city == null");
            popLiveData.postValue(new Pair<String, DTOHomePopInfo>(pageName, null));
            return;
        }


        final int netAreaType = city.getRealNetAreaType();
        final int netAreaId = city.getRealNetAreaId();
        final String firstInstallVersionName = AppUsageTracker.getFirstInstallVersionName();
        Trace.d(TAG, pageName + " ," +
                "widgetIsOpen: " + allSwitchesOpen +
                " ,netAreaType: " + netAreaType +
                " ,netAreaId: " + netAreaId +
                " ,firstInstallVersionName: " + firstInstallVersionName);
        // allSwitchesOpen is always false by this point; the request runs on io and results come
        // back on the main thread.
        RequestApiFactory.createRequestApi().getHomePopInfo(netAreaType, netAreaId, allSwitchesOpen, firstInstallVersionName)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOHomePopInfo>() {

                    @Override
                    protected void onFailure(long errCode, String msg) {
                        Trace.w(TAG, pageName + "，getPopGuide error，code:" + errCode + "，msg:" + msg);
                        // A failure posts null info so the page observer still gets an answer.
                        popLiveData.postValue(new Pair<>(pageName, null));
                    }

                    @Override
                    public void onNext(DTOHomePopInfo dtoHomePopInfo) {
                        Trace.d(TAG, pageName + "，getPopGuide success");
                        popLiveData.postValue(new Pair<>(pageName, dtoHomePopInfo));
                    }
                });
    }


    public MutableLiveData<Pair<String, DTOHomePopInfo>> getPopLiveData() {
        return popLiveData;
    }
}
