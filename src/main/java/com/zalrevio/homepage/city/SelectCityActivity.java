/*
 * Runs a city picker screen where the user adds a city by browsing a grid, by searching or by
 * locating the device. The chosen area goes to the main page or, in result mode, back to the
 * caller as an EventBus SelectAreaEvent. onHandleArguments reads a level (0 top cities, 1 child
 * cities or countries, 2 cities below those) plus the IDs that decide which list initCityList
 * loads on an RxJava io thread into a grid adapter. Each typed keyword starts a merged local-area,
 * AOI and optional POI search that fills a second list; map results are handed to the view model,
 * whose city-name LiveData feeds onSearchAreaLoaded. While the isLocating flag is true, the click
 * handlers return at once; it starts from the location permission and is cleared when a location
 * check or permission request ends.
 */
package com.zalrevio.homepage.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.exit.AppExitHandler;
import com.melvinex.core.framework.ActivityStarter;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.KeyboardUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.area.AreaSearchRepository;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.BaseSearchModel;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.DBSearchModel;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.appstart.DelayedTaskScheduler;
import com.zalrevio.databinding.ActivitySelectCityBinding;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.IntentDispatcher;
import com.zalrevio.homepage.PageStateManager;
import com.zalrevio.homepage.city.query.data.SearchCityItem;
import com.zalrevio.homepage.city.recommend.RecommendTracker;
import com.zalrevio.homepage.city.search.adapter.SearchCityAdapter;
import com.zalrevio.homepage.city.select.data.CityDataProvider;
import com.zalrevio.homepage.city.select.data.CityPlaceholder;
import com.zalrevio.homepage.city.select.data.UserStateListener;
import com.zalrevio.homepage.city.select.SelectCityAdapter;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.permission.LocationPreConditionHelper;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;
import com.zalrevio.privacy.TouristsLocateGuideActivity;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.sdkmanager.permission.PermissionRequestHelper;
import com.zalrevio.sdkmanager.permission.PermissionType;
import com.talrelin.locate.flow.LocationDispatcher;
import com.talrelin.locate.flow.LocationCallback;
import com.talrelin.locate.flow.LocationManager;
import com.talrelin.locate.inputhint.PoiCategory;
import com.talrelin.locate.inputhint.PoiSearcher;
import com.talrelin.locate.model.DTOAreaInfoByName;
import com.talrelin.locate.model.LocationRequest;
import com.talrelin.locate.model.LocationResult;
import com.talrelin.locate.model.MapSearchModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市 activity
 */
@Route(path = "/ar/activity/selectCity")
public class SelectCityActivity extends BaseActivity<ActivitySelectCityBinding> {

    private static final String TAG = "SelectCityActivity";

    /**
     * Window in milliseconds for the second back press in shouldExitOnDoubleBack; presses 3000 ms
     * or more apart only restart the window.
     */
    private static final long DOUBLE_BACK_INTERVAL = 3000;
    /**
     * Grid column counts: four on level 0, three on any other level, chosen in onHandleArguments.
     */
    private static final int ITEM_COUNT_THREE = 3;
    private static final int ITEM_COUNT_FOUR = 4;
    /**
     * Delay in milliseconds before startLocationCheck runs once performDataRequest has posted it.
     */
    private static final long LOAD_DELAY = 50;
    /**
     * Delay in milliseconds before the search box gets focus when search mode opens without a
     * click.
     */
    private static final long SEARCH_FOCUS_DELAY = 100;

    /**
     * Intent extra compared in handleIntentFrom against TouristsLocateGuideActivity's simple name.
     */
    private static final String ARG_FROM = "from";

    private static final String FROM_GUEST_GUIDE_TRACK = "newGuestGuide";

    /**
     * Shared by all instances: loadTopCities shows this list instead of loading when it passes
     * CollectionUtil.isAllNotEmpty, and onDestroy resets it to null.
     */
    public static List<UserStateListener> cachedCityList;

    @Autowired
    String fromSource;
    /**
     * Read from arg_auto_location; checkLocationWarningDialog may start its one-time automatic
     * locate only when this is true.
     */
    private boolean autoLocation;
    @Autowired
    boolean showSearchOnStart;

    /**
     * Tab type forwarded to the adapter, to each item's select call and to goToMain.
     */
    private int mainTabType;
    /**
     * List depth: 0 top cities, 1 child cities or countries, 2 cities below those. It also gates
     * the search box, the header title and the location rows.
     */
    private int cityLevel;
    /**
     * Passed unchanged to the adapter and to each item's select call.
     */
    private int adapterMode;

    /**
     * When true, back on level 0 behaves like a normal back even when no city has been added.
     */
    private boolean canGoBackNoChinaCity = false;
    /**
     * Enables the new-user-guide events in trackLocationPermissionClick and in the permission
     * callback of startLocation.
     */
    private boolean fromNewUserGuide = false;

    private int gridSpanCount = ITEM_COUNT_THREE;

    private String cityTitle;
    private boolean chinaCity;
    private String provinceId;
    private String cityId;
    private String continentId;
    private String countryId;

    /**
     * Grid position of the 'more' item whose placeholder is open, and the adapter index of that
     * placeholder. Both are -1 when none is shown, and onCityItemClick keeps them in step with the
     * adapter.
     */
    private int pendingPosition = -1;
    private int pendingInsertIndex = -1;

    /**
     * While true, city, search-result, add-city and search-icon clicks are ignored. Set in
     * onViewInitialized from the location permission and cleared in checkLocationWarningDialog or
     * when a permission request completes.
     */
    private boolean isLocating = false;

    /**
     * Time in milliseconds of the last unanswered back press; 0 after a successful double press.
     */
    private long lastBackPressTime = 0;
    /**
     * Handle of the running locate request. startLocation cancels any previous one before
     * starting, and onDestroy cancels it.
     */
    private LocationManager.LocationControl locationControl;

    private String searchText;

    private SearchCityAdapter searchAdapter;
    private SelectCityAdapter cityAdapter;

    /**
     * Subscription of the list load started by initCityList, disposed in onDestroy so its
     * main-thread callback does not reach the adapter afterwards.
     */
    private Disposable loadDisposable;
    /**
     * Scene name handed to the tourist guide. A SceneEvent carrying the same scene makes
     * onTrackPageEvent run requestLocation.
     */
    private String trackPageTitle;
    /**
     * Current search subscription, replaced on each text change so that results for an older
     * keyword are not appended to a newer keyword's list.
     */
    private Disposable searchDisposable;
    private SelectCityViewModel viewModel;
    /**
     * Makes RecommendTracker.trackSearchStart fire once per screen, on the first non-empty
     * keyword.
     */
    private boolean searchInitialized;
    /**
     * Result mode: a picked area is posted as SelectAreaEvent and the screen finishes, instead of
     * adding the area and opening the main page.
     */
    @Autowired
    boolean returnResultToCaller;
    /**
     * Set once a real area has been posted, so the back paths do not post a second, null
     * SelectAreaEvent.
     */
    boolean resultReturned;

    /**
     * Opens level 0 with the China flag set, which gives the four-column grid and the add-city
     * title.
     */
    public static void launch(Activity activity) {
        ActivityStarter.start(activity, SelectCityActivity.class, false,
                BundleBuilder.create()
                        .putInt("arg_city_level", 0)
                        .putBoolean("arg_china_city", true));
    }

    @Override
    protected ActivitySelectCityBinding inflateBinding() {
        return ActivitySelectCityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_select_city;
    }

    /**
     * Left empty; the status bar is attached in onViewInitialized through mStatusBarBuilder.
     */
    @Override
    protected void onConfigWindowFeatureAndStatusBar() {
    }


    @Override
    protected void onHandleArguments(@NonNull Bundle bundle) {
        super.onHandleArguments(bundle);
        // Injects the @Autowired fields before the bundle reads below. Every bundle value has a
        // default except the string IDs and the title, which stay null when absent.
        ARouter.getInstance().inject(this);
        cityLevel = bundle.getInt("arg_city_level", 0);
        chinaCity = bundle.getBoolean("arg_china_city", true);
        provinceId = bundle.getString("arg_province_id");
        cityId = bundle.getString("arg_city_id");
        continentId = bundle.getString("arg_international_continent");
        countryId = bundle.getString("arg_international_country");
        autoLocation = bundle.getBoolean("arg_auto_location", false);
        cityTitle = bundle.getString("arg_city_title");
        canGoBackNoChinaCity = bundle.getBoolean("can_goback_nochinacity", false);
        fromNewUserGuide = bundle.getBoolean("arg_from_new_user_guide", false);
        // NO_TAB stands for "no tab type given" and is checked again in goToMain.
        mainTabType = bundle.getInt("main_tab_type", IntentDispatcher.NO_TAB);
        // Example: level 0 gives 4 columns and any other level gives 3. initCityList depends on
        // this, because the layout manager, span lookup and decoration all read it.
        gridSpanCount = (cityLevel == 0) ? ITEM_COUNT_FOUR : ITEM_COUNT_THREE;
    }

    @Override
    protected void onViewInitialized() {
        DelayedTaskScheduler.start();

        mStatusBarBuilder
                .attach(binding.statusBarSelectCity)
                .apply();

        // Taken before the views are wired, so clicks stay blocked from the start when permission
        // is granted, until checkLocationWarningDialog or a permission callback clears the flag.
        isLocating = PermissionManager.locationGranted;

        initHeaderView();
        registerEventListeners();
        initCloseListener();
        // initCityList runs before initSearchViews; on levels other than 0 it hides the search
        // box.
        initCityList();
        initSearchViews();

        // On level 0 this shows either the current located city or the add-located-city row; other
        // levels leave both rows as laid out.
        DBMenuArea currentLocation = UserAreaRepository.getInstance().getLocationCity();
        updateLocationView(currentLocation);

        registerFinishWhenBroadcast(SelectCityActivity.class);

        handleIntentFrom(getIntent());
        initViewModel();

        // Opening search from the route flag passes false, so the isLocating check is skipped and
        // focus comes after SEARCH_FOCUS_DELAY.
        if (showSearchOnStart) {
            enterSearchMode(false);
        }
    }


    private void initHeaderView() {
        binding.btnBack.setOnClickListener(this::onBackClick);
        // The back button shows only when canExitDirectly is true; otherwise onBackPressed's
        // double-press rule is the only way out.
        binding.btnBack.setVisibility(canExitDirectly() ? View.VISIBLE : View.GONE);
        // Level 0 shows the add-city title, level 1 outside China the select-country title, and
        // every other case the select-city title.
        if (cityLevel == 0) {
            binding.tvTitle.setText(R.string.select_city_title_add_city);
        } else if (cityLevel == 1 && !chinaCity) {
            binding.tvTitle.setText(R.string.select_city_title_select_country);
        } else {
            binding.tvTitle.setText(R.string.select_city_title_select_city);
        }

        // The skip link adds the default AOI area and opens the main page. It appears only when
        // the privacy policy is not agreed and the area list fails CollectionUtil.isAllNotEmpty.
        if (!PrivacyStateManager.isPolicyAgreed() && !CollectionUtil.isAllNotEmpty(AreaModel.getInstance().getAreaList())) {
            binding.tvSkip.setVisibility(View.VISIBLE);
            binding.tvSkip.setOnClickListener(this::onDefaultAreaClick);
        } else {
            binding.tvSkip.setVisibility(View.GONE);
        }

    }

    private void initCloseListener() {
        // Wires the relocate text to a fresh locate request.
        binding.tvRelocate.setOnClickListener(this::onLocateClick);
    }

    private void initViewModel() {
        viewModel = SelectCityViewModel.getInstance(this);

        // Returns without observing when either value is null; otherwise the observer is bound to
        // this activity's lifecycle.
        if (viewModel == null || viewModel.getCityNameLiveData() == null) {
            return;
        }

        viewModel.getCityNameLiveData().observe(this, this::onSearchAreaLoaded);
    }

    private void registerEventListeners() {
        // SceneEvents reach onTrackPageEvent until onDestroy unregisters this activity.
        EventBus.getInstance().register(this, EventHub.SceneEvent.class, this::onTrackPageEvent);
        binding.llAddLocateCity.setOnClickListener(this::onAddCityClick);
    }

    // ==================== 城市列表初始化 ====================

    private void initCityList() {
        // Search is offered only on level 0.
        if (cityLevel != 0) {
            binding.viewSearch.setVisibility(View.GONE);
        }

        cityAdapter = new SelectCityAdapter(mainTabType, false, false, adapterMode);

        GridLayoutManager layoutManager = new GridLayoutManager(this, gridSpanCount);
        // Titles and full-width items span the whole row, and every other item takes one cell.
        // Example: with 4 columns a title uses 4 spans and a city uses 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                UserStateListener item = (UserStateListener) cityAdapter.getItem(position);
                return (item.isTitleItem() || item.isFullWidthItem()) ? gridSpanCount : 1;
            }
        });

        binding.recyclerSelectCity.setLayoutManager(layoutManager);
        SelectCitySpaceDecoration spaceItemDecoration = new SelectCitySpaceDecoration(gridSpanCount, 0, DensityUtil.dp2px(-20.0F));
        binding.recyclerSelectCity.addItemDecoration(spaceItemDecoration);
        binding.recyclerSelectCity.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(this::onCityItemClick);

        // The level picks the loader; a level above 2 leaves the grid empty.
        if (cityLevel == 0) {
            loadTopCities();
        } else if (cityLevel == 1) {
            loadCitiesByParent();
        } else if (cityLevel == 2) {
            loadInternationalCities();
        }
    }

    private void onCityItemClick(UserStateListener item, int position) {
        // Ignored while locating. For every other non-null item, item.select runs before the
        // kind-specific handling below.
        if (isLocating) {
            return;
        }
        if (item == null) {
            return;
        }
        item.select(this, mainTabType, adapterMode);
        // A 'more' item toggles a placeholder row, carrying the item's area and column, inserted
        // just after the row of the clicked item.
        if (item.isMoreItem()) {
            // Any open placeholder is removed first. If it sat above the clicked item, that item
            // moved up one slot. Example: placeholder at 5 and click at 8 give position 7.
            if (pendingInsertIndex != -1) {
                cityAdapter.removeItem(pendingInsertIndex);
                if (pendingInsertIndex < position) {
                    position--;
                }
            }
            // Columns are counted from position 1. Example with 4 columns: position 6 gives column
            // (6-1)%4 = 1 and insert index min(4-1+6, count) = 9, just after the row holding
            // positions 5 to 8. The cap appends the placeholder at the end when that row is the
            // last one.
            if (pendingPosition != position) {
                int columnIndex = (position - 1) % gridSpanCount;
                int insertIndex = Math.min(gridSpanCount - columnIndex + position, cityAdapter.getItemCount());
                pendingPosition = position;
                pendingInsertIndex = insertIndex;
                CityPlaceholder placeholderItem = new CityPlaceholder();
                placeholderItem.setColumnIndex(columnIndex);
                placeholderItem.setArea(item.getArea());
                cityAdapter.addData(insertIndex, placeholderItem);
            } else {
                pendingPosition = -1;
                pendingInsertIndex = -1;
            }
        } else if (item.isLocateItem()) {
            // A locate item opens the main page at once when CityItemUtil allows it, and otherwise
            // starts a fresh locate. The direct case returns before the tracking below.
            if (CityItemUtil.canSelectDirectly(item)) {
                goToMain(this, item.getArea(), mainTabType);
                return;
            }
            startLocation(LocationManager.createLocateRequest());
        }

        // Both trackers filter themselves: the first needs the new-user-guide flag, the second
        // needs tourist mode.
        trackLocationPermissionClick("select");
        trackAddCityClick("select");
    }

    /**
     * 加载顶级城市列表
     */
    private void loadTopCities() {
        // A non-empty shared list skips the io load and is passed straight to the adapter.
        if (CollectionUtil.isAllNotEmpty(SelectCityActivity.cachedCityList)) {
            cityAdapter.setData(SelectCityActivity.cachedCityList);
            return;
        }

        // Builds the list on an io thread and sets it on the main thread. The disposable is kept
        // for onDestroy.
        loadDisposable = Observable.<List<UserStateListener>>create(emitter -> {
                    emitter.onNext(CityDataProvider.getTopCities(false));
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTopCitiesLoaded);
    }

    private void onTopCitiesLoaded(List<UserStateListener> items) {
        cityAdapter.setData(items);
    }

    /**
     * 加载省市列表
     */
    private void loadCitiesByParent() {
        loadDisposable = Observable.<List<UserStateListener>>create(emitter -> emitCityList(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSubCitiesLoaded);
    }

    private void emitCityList(ObservableEmitter<List<UserStateListener>> emitter) throws Exception {
        // Level 1: in China the child cities of provinceId, elsewhere the countries of
        // continentId.
        List<UserStateListener> items = chinaCity ? CityDataProvider.getChildCities(provinceId, false) : CityDataProvider.getCountries(continentId, false);
        emitter.onNext(items);
        emitter.onComplete();
    }

    private void onSubCitiesLoaded(List<UserStateListener> items) {
        if (cityTitle != null && items != null) {
            // Puts a header built from cityTitle at index 0 of the returned list; a null title or
            // a null list skips it.
            items.add(0, CityDataProvider.createHeaderItem(cityTitle));
        }
        cityAdapter.setData(items);
    }

    /**
     * 加载下一级城市列表
     */
    private void loadInternationalCities() {
        loadDisposable = Observable.<List<UserStateListener>>create(emitter -> emitInternationalCities(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onInternationalCitiesLoaded);
    }

    private void emitInternationalCities(ObservableEmitter<List<UserStateListener>> emitter) throws Exception {
        // Level 2: in China the cities under provinceId and cityId, elsewhere the cities of
        // countryId.
        List<UserStateListener> items = chinaCity ? CityDataProvider.getCitiesInCountry(provinceId, cityId, false, false) : CityDataProvider.getInternationalCities(countryId, false);
        emitter.onNext(items);
        emitter.onComplete();
    }

    private void onInternationalCitiesLoaded(List<UserStateListener> items) {
        // Same header rule as onSubCitiesLoaded.
        if (cityTitle != null && items != null) {
            items.add(0, CityDataProvider.createHeaderItem(cityTitle));
        }
        cityAdapter.setData(items);
    }

    // ==================== 定位相关 ====================

    private void onAddCityClick(View view) {
        // Tourist mode opens the guide and remembers its scene name. Outside tourist mode,
        // locating starts only when no located area is set, and only after the location service
        // check.
        if(isLocating) {
            return;
        }
        if (PrivacyStateManager.isTouristMode()) {
            // The scene name depends on whether the area list passes CollectionUtil.isAllNotEmpty,
            // and onTrackPageEvent matches on this exact value.
            trackPageTitle = CollectionUtil.isAllNotEmpty(AreaModel.getInstance().getAreaList())
                    ? "添加城市页-有城市选择"
                    : "添加城市页-无城市选择";
            TouristsGuideActivity.launch(trackPageTitle);
        } else if(!AreaModel.getInstance().isLocatedAreaSet()) {
            LocationPreConditionHelper.checkLocationService(this, this::locateWithTrack);
        }
    }

    private void onTrackPageEvent(EventHub.SceneEvent event) throws Exception {
        // Until onAddCityClick sets trackPageTitle it is null, and TextUtils.equals then matches
        // only a null scene.
        if (TextUtils.equals(event.getScene(), trackPageTitle)) {
            LocationPreConditionHelper.checkLocationService(this, this::requestLocation);
        }
    }

    private void locateWithTrack() {
        startLocation(LocationManager.createLocateRequest());
        trackLocationPermissionClick("location");
    }

    public void trackLocationPermissionClick(String type) {
        // Reports only when the screen was opened from the new user guide; type names the entry
        // point, such as select, search or location.
        if (!fromNewUserGuide) {
            return;
        }
        EventBuilder builder = new EventBuilder().setEvent("click");
        builder.setAction("locationPermission");
        builder.setPage("addCityPage");
        builder.setSource("newUserGuide");
        builder.setExtra(type);
        EventReporter.report(builder, true);
    }

    private void requestLocation() {
        trackAddCityClick("location");
        // Skips locating if a located area was set in the meantime.
        if(!AreaModel.getInstance().isLocatedAreaSet()) {
            startLocation(LocationManager.createLocateRequest());
        }
    }

    private void onLocateClick(View view) {
        startLocation(LocationManager.createLocateRequest());
    }

    private void startLocation(LocationRequest locationRequest) {
        // When the service dialog is shown instead, this returns. The lambda lets the helper
        // re-enter startLocation with the same request.
        if (LocationPreConditionHelper.showLocationServiceDialogFirst(this, () -> startLocation(locationRequest))) {
            return;
        }
        // Only one locate request is kept alive: the previous one is cancelled before a new one
        // starts.
        if (locationControl != null) {
            locationControl.cancelLocationRequest();
            locationControl = null;
        }
        trackSelectCityEvent("dwcs");
        // The helper is released in every branch of onPermissionRequestComplete. After a denial
        // with never-ask, the release happens through the hint dialog's callbacks.
        PermissionRequestHelper permissionRequestHelper = new PermissionRequestHelper(this);
        locationControl = LocationManager.startLocate(this, locationRequest, fromNewUserGuide, new LocationCallback() {
            @Override
            public void onPermissionRequestStart() {
                super.onPermissionRequestStart();
                permissionRequestHelper.request(PermissionType.LOCATE);
            }

            @Override
            public void onStartLocate() {
                super.onStartLocate();
                showLocatingTips(getString(R.string.select_city_locating));
            }

            @Override
            public void onPermissionRequestComplete(boolean isSuccess, boolean isNeverAsk) {
                if (fromNewUserGuide && isSuccess) {
                    EventBuilder builder = new EventBuilder().setEvent("open");
                    builder.setAction("locationPermission");
                    builder.setSource("newUserGuide");
                    EventReporter.report(builder, true);
                }
                // Clears the click block whether or not permission was granted.
                isLocating = false;
                if(!isSuccess && isNeverAsk) {
                    LocationPreConditionHelper.showLocationHintDialog(SelectCityActivity.this, new LocationPreConditionHelper.ILocationPermissionDialogListener() {
                        @Override
                        public void onDialogDismiss() {
                            permissionRequestHelper.release();
                        }

                        @Override
                        public void onRetentionDialogBlocked() {
                            permissionRequestHelper.release();
                            ToastUtils.showToast(SelectCityActivity.this, "定位失败");
                        }
                    });
                } else {
                    permissionRequestHelper.release();
                }
            }

            @Override
            public void onLocationRequestComplete(LocationResult locationResult) {
                Trace.debug(LocationManager.TAG, "onLocationRequestComplete ChooseCityActivity " + locationResult);
                // On success the located area is offered to tryAddArea, and only an accepted area
                // updates the texts and opens the main page. On failure the add-located-city
                // prompt is restored.
                if (locationResult != null && locationResult.isSuccess()) {
                    // Marked in PageStateManager before the area is added.
                    PageStateManager.getInstance().setJustLocationDone(true);
                    DBMenuArea currentArea = new DBMenuArea(locationResult.getArea());
                    if (AreaModel.getInstance().tryAddArea(SelectCityActivity.this, currentArea)) {
                        showLocatingTips(getString(R.string.select_city_current_location, StringUtil.firstNotEmpty(currentArea.getAreaFullName(), currentArea.getAreaName())));
                        showCurrentLocationText(currentArea);
                        goToMain(SelectCityActivity.this, currentArea, mainTabType);
                    }
                } else {
                    showLocatingTips(getString(R.string.select_city_add_locate_city));
                }
            }
        });
    }

    private void checkLocationWarningDialog() {
        // One-shot: the prefs flag is written before locating starts, so the automatic locate runs
        // at most once while that flag stays stored, and only when autoLocation was requested.
        if (autoLocation && !PrefsStore.getInstance().getBoolean("location_warning_dialog_show_key", Boolean.FALSE)) {
            PrefsStore.getInstance().saveBoolean("location_warning_dialog_show_key", true);
            startLocation(LocationManager.createAutoLocateRequest());
        } else {
            // Every other case releases the click block set in onViewInitialized.
            isLocating = false;
        }
    }

    private void onDefaultAreaClick(View view) {
        openDefaultAoiArea();
    }

    private void openDefaultAoiArea() {
        // The default AOI area is added like a normal pick, and the main page opens only if
        // tryAddArea accepts it.
        DBMenuArea defaultArea = DBMenuArea.getDefaultAoiArea();
        if(AreaModel.getInstance().tryAddArea(this, defaultArea)) {
            goToMain(this, defaultArea, mainTabType);
        }
    }

    // ==================== 跳转主页面 ====================

    /**
     * 跳转到主页面
     *
     * @param activity 当前显示的activity
     */
    private void goToMain(final Activity activity, DBMenuArea area, int tabType) {
        Trace.debug(TAG, "Select City -> goToMain，areaId：" + area + "，tabType：" + tabType);
        // Nothing happens without an activity, an area or a stored default city ID. A caller that
        // has already added the area then stays on this screen.
        if (activity == null || area == null || !StringUtil.isNotEmpty(UserAreaRepository.getInstance().getDefaultCityId())) {
            return;
        }

        EventBus.getInstance().post(new EventHub.DrawerToggleEvent(false, false));

        Intent intent = new Intent(activity, NewMainActivity.class);
        intent.setAction("action_alarm_city_menu");
        // If a main activity already runs in the task, CLEAR_TOP closes the activities above it,
        // this picker included.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("flag_from_choose", true);
        intent.putExtra("areaid", area.getAreaId());
        intent.putExtra("redirect_city_aoi_id", area.getAoiId());
        // NO_TAB marks "no tab given", so the main page keeps its own tab choice.
        if (tabType != IntentDispatcher.NO_TAB) {
            intent.putExtra("main_tab_type", tabType);
        }
        ActivityStarter.start(activity, intent);

        // Both enter and exit animations keep position, so the switch shows no slide.
        activity.overridePendingTransition(R.anim.keep_position, R.anim.keep_position);
    }

    // ==================== 搜索功能 ====================

    private void initSearchViews() {
        binding.viewSearch.setOnClickListener(this::onSearchIconClick);
        binding.tvSearchCancel.setOnClickListener(this::onSearchConfirm);
        binding.imgDel.setOnClickListener(this::onClearSearchClick);

        searchAdapter = new SearchCityAdapter();
        binding.recyclerSearchCity.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerSearchCity.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(this::onSearchResultClick);

        binding.etCitySearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change first disposes the earlier search, so late results for an old
                // keyword are not merged into the new list.
                String keyword = binding.etCitySearch.getText().toString();

                if (searchDisposable != null && !searchDisposable.isDisposed()) {
                    searchDisposable.dispose();
                }

                binding.imgDel.setVisibility(StringUtil.isNotEmpty(keyword) ? View.VISIBLE : View.GONE);
                searchText = keyword;

                // An empty keyword shows only the hint view and starts no search.
                if (!StringUtil.isNotEmpty(keyword)) {
                    binding.recyclerSearchCity.setVisibility(View.GONE);
                    binding.relSearchNoResult.setVisibility(View.GONE);
                    binding.relSearchResultTip.setVisibility(View.VISIBLE);
                    return;
                }

                if(!searchInitialized) {
                    searchInitialized = true;
                    RecommendTracker.trackSearchStart(fromSource);
                }
                List<Observable<List<BaseSearchModel>>> observables = new ArrayList<>();
                observables.add(AreaSearchRepository.getInstance().searchArea(keyword));
                observables.add(AreaSearchRepository.getInstance().searchAoi(keyword));
                // POI search joins only after the privacy policy is agreed and the keyword reaches
                // the configured length. Example with a threshold of 2: 'a' queries 2 sources and
                // 'ab' queries 3.
                if (PrivacyStateManager.isPolicyAgreed() && keyword.length() >= AppConfigManager.getInstance().getTriggerInputHintLength()) {
                    observables.add(PoiSearcher.searchPoi(keyword, PoiCategory.Compose.ALL, PoiCategory.Compose.SCENIC_SPOT, 0L));
                }

                // merge emits each source's list as it arrives, so results appear in arrival
                // order. An error from any source ends the whole merged stream.
                Observable.merge(observables)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<BaseSearchModel>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                LocationDispatcher.attachContext(AppContextHolder.getContext());
                                // The disposable is stored and the result list cleared before any
                                // source emits.
                                searchDisposable = d;
                                searchAdapter.clearData();
                            }

                            @Override
                            public void onNext(List<BaseSearchModel> searchModels) {
                                List<SearchCityItem> itemList = new ArrayList<>();
                                for (BaseSearchModel model : searchModels) {
                                    SearchCityItem item = new SearchCityItem();
                                    item.keyword = keyword;
                                    item.displayName = model.getDisplayedResult();
                                    item.model = model;
                                    Trace.debug(TAG, "search result = " + item.displayName + "  " + model.isAoi());
                                    itemList.add(item);
                                }

                                // Empty batches change nothing, and non-empty ones are appended
                                // after what earlier sources already added.
                                if (CollectionUtil.isAllNotEmpty(itemList)) {
                                    List<SearchCityItem> mergedList = new ArrayList<>();
                                    if (searchAdapter.getData() != null) {
                                        mergedList.addAll(searchAdapter.getData());
                                    }
                                    mergedList.addAll(itemList);
                                    searchAdapter.setData(mergedList);
                                    binding.recyclerSearchCity.setVisibility(View.VISIBLE);
                                    binding.relSearchNoResult.setVisibility(View.GONE);
                                    binding.relSearchResultTip.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Trace.debug(TAG, "Select city onError()");
                                // Error and completion both settle the views from the items
                                // collected so far.
                                updateSearchState(keyword, searchAdapter.getData());
                            }

                            @Override
                            public void onComplete() {
                                Trace.debug(TAG, "Select city onComplete()");
                                updateSearchState(keyword, searchAdapter.getData());
                            }
                        });
            }
        });

        binding.recyclerSearchCity.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change in the results hides the keyboard.
                KeyboardUtil.hideKeyboard(SelectCityActivity.this);
            }
        });
    }

    private void onSearchIconClick(View view) {
        enterSearchMode(true);
    }

    private void onBackClick(View view) {
        // In result mode the caller gets a null SelectAreaEvent unless an area was already sent.
        if(returnResultToCaller && !resultReturned) {
            EventBus.getInstance().post(new EventHub.SelectAreaEvent(null));
        }
        finish();
    }

    private void enterSearchMode(boolean click) {
        // The click path honours the locating block; the start path from showSearchOnStart does
        // not.
        if(click && isLocating) {
            return;
        }
        binding.viewSelectCity.setVisibility(View.GONE);
        binding.viewSearchCity.setVisibility(View.VISIBLE);

        if (click) {
            binding.etCitySearch.requestFocus();
            KeyboardUtil.showKeyboard(this, binding.etCitySearch);
        } else {
            // Focus requested through the start flag is posted after SEARCH_FOCUS_DELAY instead of
            // being requested at once.
            handlerPostDelayed(this::focusSearchInput, SEARCH_FOCUS_DELAY);
        }

        // Each entry into search mode starts with an empty box and an empty result list.
        binding.etCitySearch.setText("");
        searchText = "";
        searchAdapter.clearData();
        RecommendTracker.trackEnterSearch(fromSource);
    }

    private void onSearchResultClick(SearchCityItem data, int position) {
        if(isLocating) {
            return;
        }
        // ClickUtil.isFastClick drops rapid repeat taps.
        if(ClickUtil.isFastClick()) {
            return;
        }
        if (data != null) {
            BaseSearchModel model = data.model;
            if (model != null) {
                // Local results become a menu area and are used at once. Map results go to the
                // view model with their coordinates and AOI, and nothing is added here.
                if (model instanceof DBSearchModel) {
                    DBMenuArea areaData = ((DBSearchModel)model).convertToMenuItem();
                    RecommendTracker.trackSearchSelect(fromSource);
                    if(areaData != null) {
                        RecommendTracker.trackSearchSource("local");
                        if(returnResultToCaller) {
                            EventBus.getInstance().post(new EventHub.SelectAreaEvent(areaData));
                            resultReturned = true;
                            finish();
                        } else if(AreaModel.getInstance().tryAddArea(this, areaData)) {
                            goToMain(this, areaData, mainTabType);
                        }
                    }
                } else if (model instanceof MapSearchModel) {
                    MapSearchModel mapModel = (MapSearchModel)model;
                    RecommendTracker.trackSearchSelect(fromSource);
                    if(viewModel != null) {
                        viewModel.selectMapCity(mapModel.getLongitude(), mapModel.getLatitude(), mapModel.getAoiId(), mapModel.getAoiName());
                    }
                }
                // Tracking runs for any non-null model, including types that match neither branch.
                trackLocationPermissionClick("search");
                trackAddCityClick("search");
            }
        }
    }

    private void onSearchConfirm(View view) {
        // Hides the keyboard and reports the typed text before leaving search mode.
        KeyboardUtil.clearFocusAndHide(binding.etCitySearch);
        trackSearchDistrictClick(binding.etCitySearch.getText().toString());
        // In result mode this button posts a null SelectAreaEvent and closes the screen; otherwise
        // it returns to the city grid.
        if(returnResultToCaller) {
            EventBus.getInstance().post(new EventHub.SelectAreaEvent(null));
            finish();
        } else {
            binding.viewSearchCity.setVisibility(View.GONE);
            binding.viewSelectCity.setVisibility(View.VISIBLE);
        }
    }

    private void onSearchAreaLoaded(DTOAreaInfoByName areaInfoByName) {
        // An answer that fails DTOBaseModel.isValidate shows a retry toast and stops here.
        if(!DTOBaseModel.isValidate(areaInfoByName)) {
            ToastUtils.showToast(AppContext.getContext().getString(R.string.request_error_retry));
            return;
        }
        // Builds the area from the answer's fields, then follows the same result-mode or
        // add-and-open path as a local search result.
        DBMenuArea areaData = new DBMenuArea(areaInfoByName.getAreaId(), areaInfoByName.getAreaType(), areaInfoByName.getAreaName(), areaInfoByName.getFullName(),
                areaInfoByName.getAoiId(), areaInfoByName.getAoiName(), areaInfoByName.getLongitude(), areaInfoByName.getLatitude());
        if(returnResultToCaller) {
            EventBus.getInstance().post(new EventHub.SelectAreaEvent(areaData));
            resultReturned = true;
            finish();
        } else if(AreaModel.getInstance().tryAddArea(this, areaData)) {
            goToMain(this, areaData, mainTabType);
        }
        // Reported after either path, even when tryAddArea refuses the area.
        RecommendTracker.trackSearchSource("server");
    }

    private void onClearSearchClick(View view) {
        // Reports the text before it is cleared.
        trackSearchClear(binding.etCitySearch.getText().toString());
        binding.etCitySearch.setText("");
    }

    private void updateSearchState(String keyword, List<SearchCityItem> itemList) {
        // Three states: an empty keyword shows the hint, a keyword with no items shows the
        // no-result view, and otherwise the list shows. Both non-empty cases report the query,
        // then the no-result case calls trackSearchResultShown and the list case
        // trackSearchHistoryShown.
        if (TextUtils.isEmpty(keyword)) {
            binding.recyclerSearchCity.setVisibility(View.GONE);
            binding.relSearchNoResult.setVisibility(View.GONE);
            binding.relSearchResultTip.setVisibility(View.VISIBLE);
        } else if (!CollectionUtil.isAllNotEmpty(itemList)) {
            trackSearchQuery(keyword);
            trackSearchResultShown(keyword);
            binding.recyclerSearchCity.setVisibility(View.GONE);
            binding.relSearchNoResult.setVisibility(View.VISIBLE);
            binding.relSearchResultTip.setVisibility(View.GONE);
        } else {
            trackSearchQuery(keyword);
            trackSearchHistoryShown(keyword);
            binding.recyclerSearchCity.setVisibility(View.VISIBLE);
            binding.relSearchNoResult.setVisibility(View.GONE);
            binding.relSearchResultTip.setVisibility(View.GONE);
        }
    }

    private void focusSearchInput() {
        binding.etCitySearch.requestFocus();
        KeyboardUtil.showKeyboard(this, binding.etCitySearch);
    }

    private void loadDataDelayed() {
        // Chain: performDataRequest posts loadDataDelayed, which posts startLocationCheck after
        // LOAD_DELAY, which runs checkLocationWarningDialog.
        handlerPostDelayed(this::startLocationCheck, LOAD_DELAY);
    }

    private void startLocationCheck() {
        checkLocationWarningDialog();
    }

    // ==================== Track统计 ====================

    public static void trackSelectCityEvent(String action) {
        // Public and static; the action code comes from the caller, as in startLocation.
        EventBuilder builder = new EventBuilder();
        builder.setEvent("click");
        builder.setAction(action);
        builder.setPage("tjcsy");
        builder.setSource("tjcs");
        EventReporter.report(builder);
    }

    private void trackSearchResultShown(String keyword) {
        // The extra carries the keyword length. Example: 'abc' sends "3", and an empty or null
        // keyword sends "0".
        int count = StringUtil.isNotEmpty(keyword) ? keyword.length() : 0;
        EventBuilder builder = new EventBuilder().setEvent("zx");
        builder.setAction("srgjch");
        builder.setPage("tjcs");
        builder.setSource("wjg");
        builder.setExtra(String.valueOf(count));
        builder.setKeyword(keyword);
        EventReporter.report(builder);
    }

    private void trackSearchQuery(String keyword) {
        int count = StringUtil.isNotEmpty(keyword) ? keyword.length() : 0;
        EventBuilder builder = new EventBuilder().setEvent("qqcg");
        builder.setAction("srgjch");
        builder.setPage("tjcs");
        builder.setExtra(String.valueOf(count));
        builder.setKeyword(keyword);
        EventReporter.report(builder);
    }

    private void trackSearchHistoryShown(String keyword) {
        int count = StringUtil.isNotEmpty(keyword) ? keyword.length() : 0;
        EventBuilder builder = new EventBuilder().setEvent("zx");
        builder.setAction("srgjch");
        builder.setPage("tjcs");
        builder.setSource("yjg");
        builder.setExtra(String.valueOf(count));
        builder.setKeyword(keyword);
        EventReporter.report(builder);
    }

    private void trackSearchDistrictClick(String keyword) {
        int count = StringUtil.isNotEmpty(keyword) ? keyword.length() : 0;
        EventBuilder builder = new EventBuilder().setEvent("dj");
        builder.setAction("srgjch");
        builder.setPage("tjcs");
        builder.setSource("qx");
        builder.setExtra(String.valueOf(count));
        builder.setKeyword(keyword);
        EventReporter.report(builder);
    }

    private void trackSearchClear(String keyword) {
        int count = StringUtil.isNotEmpty(keyword) ? keyword.length() : 0;
        EventBuilder builder = new EventBuilder().setEvent("dj");
        builder.setAction("srgjch");
        builder.setPage("tjcs");
        builder.setSource("sc");
        builder.setExtra(String.valueOf(count));
        builder.setKeyword(keyword);
        EventReporter.report(builder);
    }

    private void trackAddCityClick(String click) {
        // Reports only in tourist mode; click names the entry point: select, search or location.
        if (!PrivacyStateManager.isTouristMode()) {
            return;
        }

        EventBuilder builder = new EventBuilder().setEvent("click");
        builder.setAction("addCity");
        builder.setPage("addCityPage");
        builder.setSource("newGuestGuide");
        builder.setExtra(click);
        EventReporter.report(builder);
    }

    // ==================== 页面状态管理 ====================

    private boolean canExitDirectly() {
        // Levels 1 and 2, and the can_goback_nochinacity flag, allow a normal exit; on level 0 the
        // answer is whether a city has been added.
        boolean topLevel = cityLevel == 0;
        if (!topLevel) {
            return true;
        } else if (canGoBackNoChinaCity) {
            return true;
        }
        return AreaModel.getInstance().hasCityAdded();
    }


    /**
     * 双击退出判断（快速则退出APP）
     */
    private boolean shouldExitOnDoubleBack() {
        long now = System.currentTimeMillis();
        // Example: presses at 10000 and 12000 ms differ by 2000 < 3000, so the result is true and
        // the timer resets. Presses at 10000 and 14000 differ by 4000, so the result is false and
        // 14000 becomes the new start.
        if (now - lastBackPressTime < DOUBLE_BACK_INTERVAL) {
            lastBackPressTime = 0;
            return true;
        } else {
            lastBackPressTime = now;
            return false;
        }
    }

    private void updateLocationView(DBMenuArea currentArea) {
        // Only level 0 shows location rows, and a null area swaps in the add-located-city row.
        if (cityLevel == 0) {
            if (currentArea == null) {
                binding.llCurrentLocation.setVisibility(View.GONE);
                binding.llAddLocateCity.setVisibility(View.VISIBLE);
            } else {
                binding.llAddLocateCity.setVisibility(View.GONE);
                binding.llCurrentLocation.setVisibility(View.VISIBLE);
                showCurrentLocationText(currentArea);
            }
        }
    }

    private void showCurrentLocationText(DBMenuArea currentArea) {
        if (cityLevel != 0 || currentArea == null) {
            return;
        }
        // Text is written only while the label is visible. The displayed full name wins, and the
        // area name is used when that is empty.
        if (binding.tvCurrentLocation.getVisibility() == View.VISIBLE) {
            binding.tvCurrentLocation.setText(getString(R.string.select_city_current_location, StringUtil.firstNotEmpty(currentArea.getDisplayedFullAreaName(), currentArea.getAreaName())));
        }
    }

    private void showLocatingTips(String text) {
        if (cityLevel == 0) {
            // Tips replace the add-located-city text only while that row is shown and the text is
            // non-empty.
            if (binding.llAddLocateCity != null && binding.llAddLocateCity.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(text)) {
                    binding.tvAddLocateCity.setText(text);
                }
            }
        }
    }

    private void handleIntentFrom(Intent intent) {
        // Show events are reported only on level 0, with an extra guest-guide event when the from
        // extra names TouristsLocateGuideActivity.
        if (cityLevel == 0) {
            EventBuilder builder = new EventBuilder().setEvent("show");
            builder.setAction("addCity");
            builder.setPage("addCityPage");
            EventReporter.report(builder, true);

            if (intent != null && intent.hasExtra(ARG_FROM) && TextUtils.equals(
                    intent.getStringExtra(ARG_FROM),
                    TouristsLocateGuideActivity.class.getSimpleName())) {
                trackGuestGuideShown();
            }
        }
    }

    private void trackGuestGuideShown() {
        EventBuilder builder = new EventBuilder().setEvent("show");
        builder.setAction("addCity");
        builder.setPage("addCityPage");
        builder.setSource(FROM_GUEST_GUIDE_TRACK);
        EventReporter.report(builder, true);
    }


    @Override
    public void onBackPressed() {
        // When exit is not allowed, a second press within DOUBLE_BACK_INTERVAL finishes this
        // activity and those below it with the same affinity, runs the exit handler and kills this
        // process. A single press only shows a toast.
        if (canExitDirectly()) {
            if(returnResultToCaller && !resultReturned) {
                EventBus.getInstance().post(new EventHub.SelectAreaEvent(null));
            }
            super.onBackPressed();
        } else {
            if (shouldExitOnDoubleBack()) {
                finishAffinity();
                AppExitHandler.onExit(this);
                Process.killProcess(Process.myPid());
            } else {
                ToastUtils.showToast("请先添加城市，或再按一次退出");
            }
        }
    }


    @Override
    protected void performDataRequest() {
        // Automatic locating is considered only when location permission is already granted;
        // without it isLocating was false from the start.
        if(PermissionManager.locationGranted) {
            handlerPost(this::loadDataDelayed);
        }
    }

    /**
     * 清理资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels locating and disposes both subscriptions so no callback reaches the destroyed
        // views, then drops the shared city cache and the event registrations.
        if(locationControl != null) {
            locationControl.cancelLocationRequest();
            locationControl = null;
        }
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
            searchDisposable = null;
        }
        cachedCityList = null;
        EventBus.unregister(this);
    }

}
