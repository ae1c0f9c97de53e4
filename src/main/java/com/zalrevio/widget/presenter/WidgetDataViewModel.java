/*
 * Fetches weather, lunar and tool data for the installed home-screen widgets and publishes the
 * result through LiveData. refreshWidgetWeather is the entry point: it checks network, installed
 * widgets and refresh conditions, builds area id and type lists from getAreaPairs, and drops
 * repeats of the same parameters within a 10-second window using requestTimeCaches. The request
 * runs on an io thread, and its result reaches WeatherSubscriber on the main thread. The areaPairs
 * cache is cleared before and after each build, so every refresh reads current widget areas. On
 * success, the refresh time and area string are saved; shouldRefresh compares against them on the
 * next call.
 */
package com.zalrevio.widget.presenter;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvinex.core.ModuleBridge;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.log.LogMessageBuilder;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.http.HttpConfig;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.bean.DTOWidgetWeatherModel;
import com.zalrevio.widget.helper.WidgetConfig;
import com.zalrevio.widget.helper.WidgetDataHelper;
import com.zalrevio.widget.helper.WidgetInstallHelper;
import com.zalrevio.widget.receiver.WidgetMainProcessReceiver;
import com.zalrevio.widget.request.WidgetRequestApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 小组件天气、农历数据获取相关操作
 */
public class WidgetDataViewModel extends ViewModel {

	private static final String TAG = "WidgetDataViewModel";

	/**
	 * Shared instance, created lazily by getInstance; the constructor is protected.
	 */
	private static WidgetDataViewModel instance;

	private MutableLiveData<Boolean> loadingLiveData;
	private MutableLiveData<String > refreshEvent;
	private MutableLiveData<String > messageLiveData;
	private MutableLiveData<DTOWidgetWeatherModel> weatherLiveData;


	/**
	 * Time of the last request attempt; used to suppress the req_total report when requests come
	 * less than one second apart.
	 */
	private long lastReportTime;

	/**
	 * One (area id, area type) pair per widget type considered, with (-1,-1) for an uninstalled
	 * widget or one without an area; built by getAreaPairs and reset to null by
	 * refreshWidgetWeather.
	 */
	private List<Pair<Integer, Integer>> areaPairs;

	/**
	 * 5 minutes, i.e. 300000 ms.
	 */
	private static final long REFRESH_INTERVAL_MS = 1000 * 60 * 5;

	/**
	 * 10000 ms.
	 */
	private static final long DUPLICATE_REQUEST_WINDOW_MS = 1000 * 10;

	/**
	 * 120000 ms.
	 */
	private static final long CACHE_CLEAN_INTERVAL_MS = 1000 * 60 * 2;

	/**
	 * Above this size, cleanup runs even if the clean interval has not passed.
	 */
	private static final int MAX_REQUEST_CACHE_SIZE = 30;

	/**
	 * Starts at 0, so the first check after the map exists always triggers a cleanup.
	 */
	private long lastCacheCleanTime;

	/**
	 * Maps the hash string of the request parameters to the time that request was issued.
	 */
	private HashMap<String, Long> requestTimeCaches;

	protected WidgetDataViewModel(){
		// Obtains the broadcast view model instance whenever this model is constructed.
		WidgetBroadcastViewModel.getInstance();
	}


	/**
	 * Skips pairs where either value is -1 and keeps only the first type seen for each id, so both
	 * lists stay index-aligned. Example: [(101,1),(-1,-1),(101,2),(205,1)] gives ids [101,205] and
	 * types [1,1].
	 */
	private Pair<List<Integer>, List<Integer>> splitAreaIdAndType(List<Pair<Integer, Integer>> areaPairs) {
		List<Integer> areasIdList = new ArrayList<>();
		List<Integer> areaTypeList = new ArrayList<>();
		for(Pair<Integer, Integer> pair : areaPairs){
			if(pair.first != -1 && pair.second != -1){
				if(!areasIdList.contains(pair.first)){
					areasIdList.add(pair.first);
					areaTypeList.add(pair.second);
				}
			}
		}
		return new Pair<>(areasIdList, areaTypeList);
	}

	/**
	 * Checks run in order: no saved refresh time, empty saved area string, changed areas, then 5
	 * minutes elapsed. The call to getAreaPairs also fills the areaPairs cache, which
	 * refreshWidgetWeather then reuses.
	 */
	private boolean shouldRefresh(String from) {
		boolean traceEnable = Trace.isEnabled();
		String traceContent;
		long lastWeatherRefreshTime = WidgetDataHelper.getWeatherDataRefreshTime();
		if(lastWeatherRefreshTime == 0){
			if(traceEnable){
				traceContent = "校验刷新条件，上次刷新时间戳为0，需要刷新，来源:" + from;
				Trace.d(TAG, traceContent);
			}
			return true;
		}
		String widgetAreas = WidgetDataHelper.getWeatherDataRefreshArea();
		if(TextUtils.isEmpty(widgetAreas)){
			if(traceEnable){
				traceContent = "校验刷新条件，上次刷新地区信息为空，需要刷新，来源:" + from;
				Trace.d(TAG, traceContent);
			}
			return true;
		}
		// Compares the saved string with the current list's toString, the same format that onNext
		// saves through setWeatherDataRefreshArea.
		if(!TextUtils.equals(widgetAreas, getAreaPairs(from).toString())){
			if(traceEnable){
				traceContent = "校验刷新条件，刷新地区信息变化，需要刷新，来源:" + from;
				Trace.d(TAG, traceContent);
			}
			return true;
		}
		// Math.abs also forces a refresh if the clock is now at least 5 minutes earlier than the
		// saved time.
		if(Math.abs(System.currentTimeMillis() - lastWeatherRefreshTime) >= REFRESH_INTERVAL_MS){
			if(traceEnable){
				traceContent = "校验刷新条件，距离上次刷新超过" + REFRESH_INTERVAL_MS + "，需要刷新，来源:" + from;
				Trace.d(TAG, traceContent);
			}
			return true;
		}
		if(traceEnable){
			traceContent = "校验刷新条件，不需要刷新，来源：" + from;
			Trace.w(TAG, traceContent);
		}
		return false;
	}


	/**
	 * Removes entries more than 10000 ms from the given time in either direction; any exception is
	 * swallowed and printed only when tracing.
	 */
	private void cleanExpiredRequestCaches(long currentTimeMillis) {
		if(requestTimeCaches == null || requestTimeCaches.isEmpty()){
			return;
		}
		try {
			int beforeSize = requestTimeCaches.size();
			Set<Map.Entry<String, Long>> entries = requestTimeCaches.entrySet();
			for (Iterator<Map.Entry<String, Long>> iterator = entries.iterator(); iterator.hasNext();) {
				Map.Entry<String, Long> entry = iterator.next();
				// Example: an entry at 1000 with now 12001 differs by 11001 and is removed; at
				// 11000 it differs by exactly 10000 and is kept.
				if(Math.abs(currentTimeMillis - entry.getValue()) > DUPLICATE_REQUEST_WINDOW_MS){
					iterator.remove();
				}
			}
			int afterSize = requestTimeCaches.size();
			if(beforeSize != afterSize){
				if(Trace.isEnabled()){
					String tip = "清理过期requestTimeCaches: " + beforeSize + " -> " + afterSize;
					Trace.d(TAG, tip);
				}
			}
		} catch (Exception e) {
			if(Trace.isEnabled()){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Defaults allowOtherProcess to true.
	 */
	public static WidgetDataViewModel getInstance() {
		return getInstance(true);
	}

	/**
	 * Builds the list only while the cache is null, so later calls return it unchanged whatever
	 * from is. A known widget type in from limits the list to that type; otherwise all configured
	 * types are used. "Widget4x2Areas" adds one pair per selected area, and every other type adds
	 * one pair.
	 */
	private List<Pair<Integer, Integer>> getAreaPairs(String from) {
		if (areaPairs == null) {
			areaPairs = new ArrayList<>();
			List<String> widgetTypes = new ArrayList<>();
			if (WidgetInstallHelper.isWidgetTypeKnown(from)) {
				widgetTypes.add(from);
			} else {
				widgetTypes = WidgetConfig.getAllWidgetTypes();
			}
			for (String type : widgetTypes) {
				if (WidgetInstallHelper.isWidgetInstalled(type)) {
					if (type.equals("Widget4x2Areas")) {
						for (DBMenuArea dbMenuArea : WidgetDataHelper.getSelectedAreas()) {
							if (dbMenuArea != null) {
								areaPairs.add(new Pair<Integer, Integer>(dbMenuArea.getRealNetAreaId(), dbMenuArea.getRealNetAreaType()));
							} else {
								areaPairs.add(new Pair<Integer, Integer>(-1, -1));
							}
						}
					} else {
						DBMenuArea dbMenuArea = WidgetDataHelper.getWidgetArea(type);
						if (dbMenuArea != null) {
							areaPairs.add(new Pair<Integer, Integer>(dbMenuArea.getRealNetAreaId(), dbMenuArea.getRealNetAreaType()));
						} else {
							areaPairs.add(new Pair<Integer, Integer>(-1, -1));
						}
					}
				} else {
					areaPairs.add(new Pair<Integer, Integer>(-1, -1));
				}
			}
		}
		return areaPairs;
	}

	/**
	 * Sets the WidgetConfig flag on every call, even when the instance already exists; the flag
	 * later gates the req_total report.
	 */
	public static WidgetDataViewModel getInstance(boolean allowOtherProcess) {
		WidgetConfig.setEnabled(allowOtherProcess);
		if (instance == null) {
			instance = new WidgetDataViewModel();
		}
		return instance;
	}

	/**
	 * Runs when the request is subscribed; strips "WidgetRefresh" from from, e.g.
	 * "WidgetRefreshWidget4x3" becomes "Widget4x3".
	 */
	private void postRefreshEvent(String from, Disposable disposable) throws Exception {
		if (!TextUtils.isEmpty(from)) {
			getRefreshEventLiveData().postValue(from.replace("WidgetRefresh", ""));
		}
	}


	/**
	 * Shows the toast only when from names a known widget type.
	 */
	private void toastRefreshFailure(String from) {
		if (WidgetInstallHelper.isWidgetTypeKnown(from)) {
			ToastUtils.show("刷新失败");
		}
	}

	/**
	 * Created on first access; the same object is returned afterwards, so posters and observers
	 * share it.
	 */
	public MutableLiveData<Boolean> getLoadingLiveData() {
		if (loadingLiveData == null) {
			loadingLiveData = new MutableLiveData<>();
		}
		return loadingLiveData;
	}

	public MutableLiveData<String> getRefreshEventLiveData() {
		if (refreshEvent == null) {
			refreshEvent = new MutableLiveData<>();
		}
		return refreshEvent;
	}

	public MutableLiveData<String> getMessageLiveData() {
		if (messageLiveData == null) {
			messageLiveData = new MutableLiveData<>();
		}
		return messageLiveData;
	}

	/**
	 * Null is posted for no network, failed refresh conditions, invalid lists and duplicates. Null
	 * is not posted when no widget is added or the pair list is empty.
	 */
	public void refreshWidgetWeather(final String from, boolean isNeedRefreshNow, final boolean isUserOperate) throws Exception{
		boolean enableAreaTrace = Trace.isEnabled();
		String traceInfo;

		if (!NetStateUtils.isNetworkAvailable(AppContextHolder.getContext())) {
			if (enableAreaTrace) {
				traceInfo = "获取小组件天气中止，无网络，来源：" + from;
				Trace.w(TAG, traceInfo);
			}
			if (isUserOperate) {
				ToastUtils.show("刷新失败");
			}
			getWeatherLiveData().postValue(null);
			return;
		}

		if(!WidgetInstallHelper.hasAnyExtraWidget()){
			if (enableAreaTrace) {
				traceInfo = "获取小组件天气中止，未添加任何小组件，来源：" + from;
				Trace.w(TAG, traceInfo);
			}
			return;
		}

		//确认是否需要做刷新的获取
		areaPairs = null;
		// A forced refresh skips shouldRefresh, so getAreaPairs below builds the list itself.
		if(!isNeedRefreshNow && !shouldRefresh(from)){
			if (enableAreaTrace) {
				traceInfo = "获取小组件天气中止，来源：" + from + ", 刷新条件校验 未通过";
				Trace.d(TAG, traceInfo);
			}
			getWeatherLiveData().postValue(null);
			return;
		}


		// Local variable shadowing the field; it reuses the list built in shouldRefresh, if one
		// was built.
		List<Pair<Integer, Integer>> areaPairs = getAreaPairs(from);

		if(!CollectionUtil.isNotEmpty(areaPairs)){
			if (enableAreaTrace) {
				traceInfo = "获取小组件天气中止，来源：" + from + ", 地区信息为空";
				Trace.d(TAG, traceInfo);
			}
			return;
		}

		Pair<List<Integer>, List<Integer>> pair = splitAreaIdAndType(areaPairs);
		List<Integer> areasIdList = pair.first;
		List<Integer> areaTypeList = pair.second;

		// If every pair holds -1, both lists are empty and the else branch runs.
		if(CollectionUtil.isNotEmpty(areasIdList) && CollectionUtil.isNotEmpty(areaTypeList)) {

			WidgetDataHelper.refreshWidgetVisibility();

			//构造请求字段
			List<String> fields = new ArrayList<>();
			// Daily weather is always requested; the other fields depend on which widgets are
			// installed.
			fields.add("dailyWeathers");

			if(WidgetInstallHelper.isWidgetInstalled("Widget4x3")){
				fields.add("hourlyWeathers");
			}

			if(WidgetInstallHelper.isWidgetInstalled("Widget4x4Wish")){
				fields.add("lightStatus");
				fields.add("lunar");
			}

			if(WidgetInstallHelper.isWidgetInstalled("Widget4x2Tools")){
				fields.add("tools");
			}

			// Captured before the cache is cleared; the subscriber saves it on success for the
			// next shouldRefresh comparison.
			String widgetAreas = getAreaPairs(from).toString();

			//清空当前areaPairs值，下次重新获取
			this.areaPairs = null;

			// The key combines ids, types, fields and the pair string; only its hashCode is
			// stored.
			String requestParamsKey = (areasIdList == null? "" : areasIdList.toString()) +
					(areaTypeList != null? areaTypeList.toString() : "") +
					fields.toString() +
					widgetAreas;

			String requestParamsKeyHashStr = String.valueOf(requestParamsKey.hashCode());

			// The first request only creates the map and skips the duplicate check.
			if(requestTimeCaches == null){
				requestTimeCaches = new HashMap<>();
			}else{
				long currentTime = System.currentTimeMillis();
				// Cleanup runs when there are more than 30 entries or more than 2 minutes have
				// passed since the last cleanup.
				if(requestTimeCaches.size() > MAX_REQUEST_CACHE_SIZE || (currentTime - lastCacheCleanTime) > CACHE_CLEAN_INTERVAL_MS){
					cleanExpiredRequestCaches(currentTime);
					lastCacheCleanTime = currentTime;
				}

				// Duplicates are checked only when from is not "CityChange" or "CityRemove" and
				// the user did not trigger the refresh. Example: the same key at t=0 and again at
				// t=4000 gives 4000 < 10000, so the request is aborted.
				if(!Arrays.asList("CityChange", "CityRemove").contains(from) && !isUserOperate && requestTimeCaches.containsKey(requestParamsKeyHashStr)){
					//城市变更、城市删除或用户操作时不校验重复请求
					long lastRequestTime = requestTimeCaches.get(requestParamsKeyHashStr);
					long elapsedMillis = currentTime - lastRequestTime;
					if (Math.abs(elapsedMillis) < DUPLICATE_REQUEST_WINDOW_MS) {
						if (enableAreaTrace) {
							traceInfo = ("获取小组件天气中止，来源：" + from + "," + "相同参数请求" + elapsedMillis + "毫秒前已执行");
							Trace.d(TAG, traceInfo);
						}
						getWeatherLiveData().postValue(null);
						return;
					}
				}
			}

			// Recorded before the request is sent; removed only on error, so a retry is then
			// possible at once.
			requestTimeCaches.put(requestParamsKeyHashStr, System.currentTimeMillis());

			if (enableAreaTrace) {
				traceInfo = "获取小组件天气开始, 强制：" + isNeedRefreshNow + "，来源：" + from + "，参数：" + requestParamsKey;
				Trace.d(TAG, traceInfo);
			}

			// lastReportTime is updated on every request, so a burst of requests less than one
			// second apart reports only once.
			boolean shouldReport;
			long timeInterval = System.currentTimeMillis() - lastReportTime;
			if(timeInterval > 1000){
				shouldReport = true;
			}else {
				//防止总量统计多次上送
				shouldReport = false;
			}
			if(shouldReport && WidgetConfig.isEnabled()){
				WidgetMainProcessReceiver.sendLog("api_weather_widget", "req_total", false);
			}
			lastReportTime = System.currentTimeMillis();

			// Without a bridge, null options go to createService.
			ModuleBridge bridge = AppContext.getInstance().getModuleBridge();
			HttpConfig.RequestOptions2 requestOptions = null;
			if(bridge != null){
				requestOptions = bridge.getCommonApiConfig();
			}

			boolean showAnnounce = WidgetDataHelper.shouldShowAnnounce();
			// Subscribes on the io thread, posts the refresh event at subscription, and delivers
			// results on the main thread.
			HttpConfig.createService(AppContextHolder.getContext(), requestOptions, WidgetRequestApi.class)
					.getWidgetWeather(areasIdList, areaTypeList, fields, showAnnounce)
					.subscribeOn(Schedulers.io())
					.doOnSubscribe(disposable -> postRefreshEvent(from, disposable))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new WeatherSubscriber(widgetAreas, from, requestParamsKeyHashStr, isUserOperate, shouldReport));
		} else {
			if (enableAreaTrace) {
				traceInfo = "获取小组件天气中止，来源：" + from + ", areasIdList/areaTypeList 数据不合法";
				Trace.d(TAG, traceInfo);
			}
			getWeatherLiveData().postValue(null);
			// Clears the cache so the next call rebuilds it; the toast appears only for known
			// widget types.
			this.areaPairs = null;
			toastRefreshFailure(from);
		}
	}


	public MutableLiveData<DTOWidgetWeatherModel> getWeatherLiveData() {
		if (weatherLiveData == null) {
			weatherLiveData = new MutableLiveData<>();
		}
		return weatherLiveData;
	}

	/**
	 * 天气回调
	 */
	private class WeatherSubscriber extends BaseObserver<DTOWidgetWeatherModel> {
		/**
		 * Per-request context captured when the request is issued.
		 */
		private String widgetAreas;
		private String from;
		private boolean userOperate;
		private String paramHash;
		private boolean allowReport;

		public WeatherSubscriber(String widgetAreas, String from, String paramHash, boolean userOperate, boolean allowReport) {
			this.widgetAreas = widgetAreas;
			this.from = from;
			this.paramHash = paramHash;
			this.userOperate = userOperate;
			this.allowReport = allowReport;
		}

		/**
		 * Lets the same parameters be requested again immediately after a failure.
		 */
		private void removeRequestCache() {
			if(paramHash != null && requestTimeCaches != null && requestTimeCaches.containsKey(paramHash)){
				requestTimeCaches.remove(paramHash);
			}
		}

		/**
		 * Posts null, clears the duplicate record, and reports the error only if this request was
		 * allowed to report.
		 */
		@Override
		protected void onError(long code, String msg) {
			if (Trace.isEnabled()) {
				String traceInfo = "获取小组件天气出错，来源:" + from + "，code:" + code + "，msg:" + msg;
				Trace.w(TAG, traceInfo);
			}
			removeRequestCache();
			getWeatherLiveData().postValue(null);

			if (userOperate) {
				ToastUtils.show("刷新失败");
			}

			if(allowReport){
				WidgetMainProcessReceiver.sendLog("api_weather_widget", LogMessageBuilder.build("req_error", code, msg), true);
			}
		}

		/**
		 * A result counts only when it is non-null and isAvailable; only then are the refresh time
		 * and area string saved, and these are what shouldRefresh compares later.
		 */
		@Override
		public void onNext(DTOWidgetWeatherModel model) {
			if (model != null && model.isAvailable()) {
				if (Trace.isEnabled()) {
					String traceInfo = "获取小组件天气成功，来源：" + from;
					Trace.d(TAG, traceInfo);
				}
				//刷新成功，设置刷新时间为当前时间
				WidgetDataHelper.saveWeatherDataRefreshTime();
				//设置刷新地区信息
				WidgetDataHelper.setWeatherDataRefreshArea(widgetAreas);
				widgetAreas = null;
				getWeatherLiveData().postValue(model);
				if (userOperate) {
					ToastUtils.show("刷新成功");
				}
			}else{
				getWeatherLiveData().postValue(null);
				if (Trace.isEnabled()) {
					String traceInfo = "获取小组件天气成功但数据非法，来源：" + from;
					Trace.w(TAG, traceInfo);
				}
				if (userOperate) {
					ToastUtils.show("刷新失败");
				}

				// Invalid data is reported as req_error with code 200.
				if(allowReport){
					String errorMsg = "请求成功数据不合法";
					long code = 200;
					WidgetMainProcessReceiver.sendLog("api_weather_widget", LogMessageBuilder.build("req_error", code, errorMsg), true);
				}
			}
		}

	}


}
