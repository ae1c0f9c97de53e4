/*
 * Holds the state of a monthly weather-history screen and pushes it to observers through LiveData:
 * the current area, the title of the selected month, a pair of previous/next navigation flags, a
 * loading flag and the fetched history model. The init method fixes the starting month, resets the
 * allowed month range for the area and fires the first request. Each later change, whether a month
 * shift, a picker choice or a city switch, updates the selected calendar or the pending area and
 * then calls refresh, which picks the area to use and requests that month's data. When a response
 * arrives, its supported start, end and server times rebuild the allowed range, and the selected
 * month is clamped into that range.
 */
package com.zalrevio.module.weather.history.viewmodel;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.log.LogRecorder;
import com.melvinex.core.log.LogMessageBuilder;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.homepage.city.ChangeCityActivity;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.weather.fortydaysnew.view.CalendarMonthPickerDialog;
import com.zalrevio.module.weather.history.bean.DTOHistoryModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

public class HistoryWeatherViewModel extends ViewModel {
    private static final String LOG_TAG = "HistoryWeatherViewModel";

    private final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    private final MutableLiveData<DBMenuArea> areaLiveData = new MutableLiveData<>();

    private final MutableLiveData<String> titleLiveData = new MutableLiveData<>();

    /**
     * The first value is true when a previous month can be shown, and the second is true when a
     * next month can be shown.
     */
    private final MutableLiveData<Pair<Boolean, Boolean>> navEnabledLiveData = new MutableLiveData<>();

    private final MutableLiveData<DTOHistoryModel> historyLiveData = new MutableLiveData<>();

    private ChangeCityActivity.ChangeCityHelper cityHelper;

    /**
     * Months are compared only by year and month, but this calendar also keeps a day and time of
     * day, which updateRange and showNextMonth compare by full instant.
     */
    private Calendar selectedCalendar;

    private Calendar minCalendar;

    private Calendar maxCalendar;

    private DBMenuArea currentArea;

    /**
     * A one-shot area chosen through the city helper; resolveArea returns it once and then clears
     * it.
     */
    private DBMenuArea pendingArea;

    /**
     * Scoped to the activity, so every caller with the same activity shares one instance. Returns
     * null when the activity is not alive, and the cast requires a FragmentActivity.
     */
    public static HistoryWeatherViewModel getInstance(Activity activity) {
        if (AppContextHolder.isActivityAlive(activity)) {
            return ViewModelProviders.of(((FragmentActivity) activity))
                    .get(HistoryWeatherViewModel.class);
        }
        return null;
    }

    private void initCityHelper(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        cityHelper = new ChangeCityActivity.ChangeCityHelper(activity);
        cityHelper.setOnCityChangeListener(this::onAreaSelected);
    }

    /**
     * Picking the area already shown does nothing; a different area is queued as pending so that
     * the following refresh uses it.
     */
    private void onAreaSelected(DBMenuArea area) {
        if (area != null && !area.isEqualsArea(currentArea)) {
            pendingArea = area;
            refresh();
            ToastUtils.showToast("切换成功");
        }
    }

    /**
     * Year and month stay 0 when no month is selected; otherwise the month is sent 1-based, for
     * example Calendar.MONTH 4 is sent as 5.
     */
    private void requestHistory(@NonNull DBMenuArea area) {
        loadingLiveData.postValue(true);
        int year = 0, month = 0;
        if (selectedCalendar != null) {
            year = selectedCalendar.get(Calendar.YEAR);
            month = selectedCalendar.get(Calendar.MONTH) + 1;
        }
        RequestApiFactory.createRequestApi()
                .getHistoryWeather(area.getRealNetAreaId(), area.getRealNetAreaType(), year, month)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> LogRecorder.info("api_weather_history", "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOHistoryModel>() {

                    @Override
                    protected void onFailure(long code, String message) {
                        Trace.e(LOG_TAG, "request failed，code：" + code + "，message：" + message);
                        // This one code publishes an empty model, which clears the shown data and
                        // still runs updateRange with that model's times. Any other code publishes
                        // null, which leaves the range untouched.
                        if (code == 100002) {
                            publishHistory(new DTOHistoryModel());
                        } else {
                            publishHistory(null);
                        }
                        ToastUtils.showToast(message);
                        loadingLiveData.postValue(false);
                        LogRecorder.error("api_weather_history",
                                LogMessageBuilder.build("req_error", code, message));
                    }

                    @Override
                    public void onNext(DTOHistoryModel rtnModel) {
                        // Invalid data only stops the loading state, so whatever history was
                        // published before stays on screen.
                        if (!DTOBaseModel.isValidate(rtnModel)) {
                            Trace.i(LOG_TAG, "request success，but data invalid");
                            LogRecorder.error("api_weather_history",
                                    LogMessageBuilder.build("req_error", 0, "InvalidData"));
                            loadingLiveData.postValue(false);
                            return;
                        }
                        Trace.i(LOG_TAG, "request success");
                        publishHistory(rtnModel);
                        loadingLiveData.postValue(false);
                    }
                });
    }

    private void updateMonth(long time) {
        if (selectedCalendar == null) {
            selectedCalendar = Calendar.getInstance();
        }
        selectedCalendar.setTimeInMillis(time);

        // The navigation flags are recomputed here against the current bounds, so a month change
        // always posts fresh enable states.
        titleLiveData.postValue(DateUtil.formatCalendar(selectedCalendar, "yyyy年M月"));

        boolean leftEnabled = DateUtil.compareCalendarMonths(selectedCalendar, minCalendar) > 0;
        boolean rightEnabled = DateUtil.compareCalendarMonths(maxCalendar, selectedCalendar) > 0;
        navEnabledLiveData.postValue(new Pair(leftEnabled, rightEnabled));
    }

    public void init(FragmentActivity activity, DBMenuArea area, String date) {
        Trace.d(LOG_TAG, "init: " + date + ", " + area);
        long time = DateUtil.parseMillis(date, "yyyy-MM-dd");
        // The month must be set before setArea, because the range reset in setArea builds both
        // bounds from the selected month. A missing or unparsable date falls back to the device's
        // current time.
        updateMonth(time <= 0 ? System.currentTimeMillis() : time);
        setArea(area);
        initCityHelper(activity);
        refresh();
    }

    private boolean isAreaChanged(DBMenuArea area, DBMenuArea otherArea) {
        return otherArea == null || area == null || !otherArea.isEqualsArea(area);
    }

    private void setArea(DBMenuArea area) {
        // The range is reset only for the first area or when the area switches between
        // international and not international, so moving to another area of the same kind keeps
        // the last known range until the next response.
        if (currentArea == null || currentArea.isInternational() != area.isInternational()) {
            updateRange(0, 0, 0);
        }
        this.currentArea = area;
        areaLiveData.postValue(area);
    }

    private DBMenuArea resolveArea() {
        if (pendingArea != null) {
            DBMenuArea areaTemp = pendingArea;
            pendingArea = null;
            return areaTemp;
        }
        if (currentArea != null) {
            return currentArea;
        }
        // This is the last fallback, used only when no area has been chosen or set yet; it may
        // still yield null, and refresh then does nothing.
        return AreaModel.getInstance().findArea(new AreaModel.AreaBuilder());
    }

    public void refresh() {
        DBMenuArea area = resolveArea();
        if (area == null) {
            return;
        }
        // setArea runs only for a different area, so refreshing the same area keeps the existing
        // range.
        if (isAreaChanged(area, currentArea)) {
            setArea(area);
        }
        requestHistory(area);
    }

    public void refreshLocation() {
        if (cityHelper != null && currentArea != null && currentArea.isValiate()) {
            cityHelper.changeCity();
        }
    }

    /**
     * canShiftMonth rejects moving before the minimum month and shows a toast, so the shift
     * happens only inside the allowed range.
     */
    public void showPreviousMonth() {
        if (!canShiftMonth(selectedCalendar, -1)) {
            return;
        }
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
        newCalendar.add(Calendar.MONTH, -1);
        updateMonth(newCalendar.getTimeInMillis());
        refresh();
    }

    public void showNextMonth() {
        if (!canShiftMonth(selectedCalendar, 1)) {
            return;
        }
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
        newCalendar.add(Calendar.MONTH, 1);
        // This check is finer than canShiftMonth because it compares full instants. If the
        // selection falls on the 20th and the maximum falls on the 10th of the next month, the
        // month check passes but this test blocks the shift.
        if (newCalendar.getTimeInMillis() > maxCalendar.getTimeInMillis()) {
            return;
        }
        updateMonth(newCalendar.getTimeInMillis());
        refresh();
    }

    public void showMonthPicker(final Activity activity) {
        if (selectedCalendar == null) {
            return;
        }
        CalendarMonthPickerDialog pickerDialog = new CalendarMonthPickerDialog();
        // Years span from the minimum year to the maximum year, and months are offered 1 to 12;
        // validation is left to canShiftMonth when the choice is confirmed.
        pickerDialog.setLeftRange(minCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.YEAR));
        pickerDialog.setRightRange(1, 12);
        pickerDialog.setLeftMaxValue(maxCalendar.get(Calendar.MONTH) + 1);
        pickerDialog.setSelectedValues(
                String.valueOf(selectedCalendar.get(Calendar.YEAR)),
                String.valueOf(selectedCalendar.get(Calendar.MONTH) + 1));
        pickerDialog.show(activity, new CalendarMonthPickerDialog.CallBack() {

            @Override
            public void onConfirm(String leftWheelValue, String rightWheelValue) {
                // The wheel values are a year and a 1-based month, so the month is reduced by one
                // for Calendar.MONTH.
                int selectYear = NumberUtil.parseInt(leftWheelValue);
                int selectMonth = NumberUtil.parseInt(rightWheelValue);
                Trace.i(LOG_TAG, "selectYear:" + selectYear
                        + ",selectMonth:" + selectMonth);
                Calendar newCalendar = Calendar.getInstance();
                // Start from the first day so a shorter month does not roll over
                newCalendar.set(Calendar.DAY_OF_MONTH, 1);
                newCalendar.set(Calendar.YEAR, selectYear);
                newCalendar.set(Calendar.MONTH, selectMonth - 1);
                // An offset of 0 only tests whether the chosen month lies inside the minimum and
                // maximum months, showing a toast if it does not.
                if (!canShiftMonth(newCalendar, 0)) {
                    return;
                }
                updateMonth(newCalendar.getTimeInMillis());
                refresh();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public LiveData<DBMenuArea> getAreaLiveData() {
        return areaLiveData;
    }

    public LiveData<DTOHistoryModel> getHistoryLiveData() {
        return historyLiveData;
    }

    public LiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public LiveData<Pair<Boolean, Boolean>> getNavEnabledLiveData() {
        return navEnabledLiveData;
    }

    public LiveData<String> getTitleLiveData() {
        return titleLiveData;
    }

    // Rebuilds the selectable month range; missing bounds fall back to the server time or the selected month
    private void updateRange(long historyMinMillis, long historyMaxMillis, long serverCurrentMillis) {
        // Without a selected month, the fallback bounds come from the server time. With the 0
        // values that setArea passes, that would be time zero.
        Calendar targetCal = selectedCalendar;
        if (targetCal == null) {
            targetCal = Calendar.getInstance();
            targetCal.setTimeInMillis(serverCurrentMillis);
        }
        if (minCalendar == null) {
            minCalendar = Calendar.getInstance();
            // clear() zeroes every field, so set(year, month, 1) below gives midnight on the first
            // day of the month.
            minCalendar.clear();
        }
        if (historyMinMillis > 0) {
            minCalendar.setTimeInMillis(historyMinMillis);
        } else {
            // With no supported start, the minimum becomes the first day of the target month.
            // After the reset from setArea, both bounds equal that day, so both navigation flags
            // are false until a response supplies a real range.
            minCalendar.set(targetCal.get(Calendar.YEAR), targetCal.get(Calendar.MONTH), 1);
        }

        if (maxCalendar == null) {
            maxCalendar = Calendar.getInstance();
            maxCalendar.clear();
        }
        if (historyMaxMillis > 0) {
            maxCalendar.setTimeInMillis(historyMaxMillis);
        } else if (serverCurrentMillis > 0) {
            maxCalendar.setTimeInMillis(serverCurrentMillis);
        } else {
            maxCalendar.set(targetCal.get(Calendar.YEAR), targetCal.get(Calendar.MONTH), 1);
        }

        // The selection is clamped into the range. For example, if the selection is on the 15th
        // and the maximum was reset to the 1st of the same month, the selection is moved back to
        // the 1st.
        if (selectedCalendar != null) {
            if (selectedCalendar.getTimeInMillis() > maxCalendar.getTimeInMillis()) {
                updateMonth(maxCalendar.getTimeInMillis());
            } else if (selectedCalendar.getTimeInMillis() < minCalendar.getTimeInMillis()) {
                updateMonth(minCalendar.getTimeInMillis());
            }
        }

        // This runs again here because the clamping branches above may not call updateMonth, and
        // the flags must still reflect the new bounds.
        boolean leftEnabled = DateUtil.compareCalendarMonths(selectedCalendar, minCalendar) > 0;
        boolean rightEnabled = DateUtil.compareCalendarMonths(maxCalendar, selectedCalendar) > 0;
        navEnabledLiveData.postValue(new Pair(leftEnabled, rightEnabled));
    }

    private void publishHistory(DTOHistoryModel model) {
        // The model is posted before the range is rebuilt. A null model only clears observers and
        // keeps the current range.
        historyLiveData.postValue(model);
        if (model != null) {
            updateRange(model.getSupportStartTime(), model.getSupportEndTime(), model.getServerTime());
        }
    }

    private boolean canShiftMonth(Calendar currentCal, int offsetMonths) {
        if (currentCal == null || maxCalendar == null || minCalendar == null) {
            Trace.e(LOG_TAG, "参数为空，不允许操作");
            return false;
        }

        // The calendar is cloned so that the caller's calendar is never changed by the test shift.
        Calendar targetCal = (Calendar) currentCal.clone();
        targetCal.add(Calendar.MONTH, offsetMonths);

        int targetYear = targetCal.get(Calendar.YEAR);
        int targetMonth = targetCal.get(Calendar.MONTH);

        int maxYear = maxCalendar.get(Calendar.YEAR);
        int maxMonth = maxCalendar.get(Calendar.MONTH);

        // The comparison uses year and then zero-based month and ignores the day, so any day in
        // the maximum month passes.
        if (targetYear > maxYear || (targetYear == maxYear && targetMonth > maxMonth)) {
            Trace.e(LOG_TAG, String.format("目标时间：%d年%d月超过最大范围：%d年%d月",
                    targetYear, targetMonth + 1, maxYear, maxMonth + 1));
            ToastUtils.showToast("暂时无法获取该处气象数据");
            return false;
        }

        int minYear = minCalendar.get(Calendar.YEAR);
        int minMonth = minCalendar.get(Calendar.MONTH);

        // The lower bound uses the same year-then-month test, so any day in the minimum month is
        // allowed.
        if (targetYear < minYear || (targetYear == minYear && targetMonth < minMonth)) {
            Trace.e(LOG_TAG, String.format("目标时间：%d年%d月小于最小范围：%d年%d月)",
                    targetYear, targetMonth + 1, minYear, minMonth + 1));
            ToastUtils.showToast("暂时无法获取该处气象数据");
            return false;
        }

        return true;
    }
}
