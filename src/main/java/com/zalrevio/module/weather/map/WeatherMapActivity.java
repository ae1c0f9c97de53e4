/*
 * Runs the weather map screen. It picks a map provider, builds a map view inside mapContainer and
 * reacts to data that WeatherMapViewModel publishes through LiveData, while the WeatherMapManager
 * singleton holds the shared selected type, time area, locations and loaded data.
 * onViewInitialized binds views, adapters and observers; onCreate injects extras, resolves the
 * area and type, and after a 600 ms post builds the home location, tools bar and map view. Type
 * and time-area selections pass through loadMapData, which may run a member check before
 * loadMapDataByType requests time-area or bubble data. The observers then draw layers, bubbles,
 * nearby lists and typhoons.
 */
package com.zalrevio.module.weather.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.MapsInitializer;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ViewUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.disaster.DTOTyphoon;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonPathPoint;
import com.zalrevio.databinding.ActivityWeatherMapBinding;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOWeatherMapTypeConfig;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.enums.VipState;
import com.zalrevio.module.user.listener.LoginStateListener;
import com.zalrevio.module.user.member.MemberFuncInterceptor;
import com.zalrevio.module.user.member.view.MemberFuncGuideView;
import com.zalrevio.module.weather.flowers.detail.FlowersDetailActivity;
import com.zalrevio.module.weather.flowers.list.FlowersListActivity;
import com.zalrevio.module.weather.map.bean.DTOBubbleInfo;
import com.zalrevio.module.weather.map.bean.DTOCommonAllPois;
import com.zalrevio.module.weather.map.bean.DTOLocationInfo;
import com.zalrevio.module.weather.map.bean.DTOMapWarning;
import com.zalrevio.module.weather.map.bean.DTOMapWarningModel;
import com.zalrevio.module.weather.map.bean.DTONearByWarningModel;
import com.zalrevio.module.weather.map.bean.DTOOilseedFlowerNearbyPois;
import com.zalrevio.module.weather.map.bean.DTORedLeafNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSakuraNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSkiingAllPois;
import com.zalrevio.module.weather.map.bean.DTOSkiingNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.map.view.AmapWeatherMapView;
import com.zalrevio.module.weather.map.view.BaseWeatherMapView;
import com.zalrevio.module.weather.map.view.IWeatherMapListener;
import com.zalrevio.module.weather.map.view.TencentWeatherMapView;
import com.zalrevio.module.weather.map.view.adapter.NearbyPoisAdapter;
import com.zalrevio.module.weather.map.view.bubble.WeatherMapBottomBubbleView;
import com.zalrevio.module.weather.map.view.seekview.WeatherMapSeekbar;
import com.zalrevio.module.weather.map.view.timearea.WeatherMapTimeAreaLayout;
import com.zalrevio.module.weather.map.view.timearea.WeatherMapTimeAreaTabBean;
import com.zalrevio.module.weather.map.view.toolsview.AbsWeatherMapToolsView;
import com.zalrevio.module.weather.map.view.toolsview.WeatherMapToolsView;
import com.zalrevio.module.weather.redleaf.detail.RedLeafDetailActivity;
import com.zalrevio.module.weather.redleaf.list.RedLeafListActivity;
import com.zalrevio.module.weather.skiing.detail.SkiingDetailActivity;
import com.zalrevio.module.weather.skiing.list.SkiingListActivity;
import com.zalrevio.utils.AlertIconMapper;
import com.zalrevio.utils.PageRouter;
import com.talrelin.locate.model.LocateConfig;
import com.talrelin.locate.tencent.TencentLocateHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 天气地图
 */
@Route(path = "/ar/activity/weatherMap")
public class WeatherMapActivity extends BaseActivity<ActivityWeatherMapBinding> {
    public static final String TAG = WeatherMapActivity.class.getSimpleName();


    /**
     * Caps automatic restarts in onPlayCompleted. playMapFromStart resets playCount to 0, so after
     * each fresh start the animation is restarted at most four times.
     */
    private static final int MAX_PLAY_COUNT = 4;
    /**
     * Fallbacks for buildLocationInfo when no area is available; once an area exists its own id,
     * type and coordinates replace them.
     */
    private static final int DEFAULT_AREA_ID = 54511;
    private static final int DEFAULT_AREA_TYPE = 2;
    public static final Double DEFAULT_LATITUDE = 39.924211;
    public static final Double DEFAULT_LONGITUDE = 116.397863;
    /**
     * Set once in initMapProvider from the locate config. It chooses the Amap or Tencent map view
     * in initWeatherMapView, and when true the Tencent init calls are skipped.
     */
    private boolean isGdMapProvider;

    /**
     * Filled from the "area" extra by the generated injector. When it is still null,
     * ensureAreaModel looks it up from the id fields below and finishes the activity if that
     * lookup also yields null.
     */
    @Autowired(name = "area")
    public DBMenuArea area;
    @Autowired(name = "areaId")
    public String areaId;
    /**
     * Read with getIntExtra, so a missing extra keeps the current value, which is 0 on a fresh
     * instance.
     */
    @Autowired(name = "areaType")
    public int areaType;
    @Autowired(name = "aoiId")
    public String aoiId;
    @Autowired(name = "aoiName")
    public String aoiName;
    /**
     * Type string put by start(); initMapType replaces it with the Rain type through
     * StringUtil.getOrDefault when it holds no usable value.
     */
    @Autowired
    public String weatherMapType;
    /**
     * Handed to WeatherMapManager.updateMaterials each time onMaterialsChanged receives materials,
     * whether or not they are valid.
     */
    @Autowired
    public String weatherMapSelectCode;

    /**
     * View references copied from the binding in bindViews. Several names differ from their
     * binding ids: bottomContainer is binding.imgController, while typhoonContainer is
     * binding.bottomContainer, and mapMaskView is binding.mapRoot.
     */
    private View mapMaskView;
    private FrameLayout mapContainer;
    private WeatherMapTimeAreaLayout timeAreaLayout;
    private View bottomContainer;
    private View bottomBarView;
    private WeatherMapSeekbar playSeekbar;
    private FrameLayout toolsContainer;
    private ImageView playButton;
    private View warningContainer;
    private MemberFuncGuideView memberGuideView;
    private View lockMaskView;
    private View nearbyTitleContainer;
    private NearbyPoisAdapter nearbyPoisAdapter;
    private RecyclerView nearbyRecyclerView;
    private LinearLayout bubbleContainer;
    private TextView nearbyTitleText;

    /**
     * Mirrors the playback state reported through IWeatherMapListener; onPlayClick reads it to
     * choose between stopping and starting playback.
     */
    private boolean isPlaying = false;
    /**
     * Null until initMapData runs after the 600 ms post in onCreate, which is why the lifecycle
     * methods and most handlers check it first.
     */
    private BaseWeatherMapView mapView = null;
    private AbsWeatherMapToolsView toolsView = null;
    /**
     * Created in onCreate; checkMemberFunc also creates it when it is still null and then
     * reconfigures it on every call.
     */
    private MemberFuncInterceptor memberFuncInterceptor;
    /**
     * True while the member check reports the function as disabled; it is passed to setPlayIndex
     * with the start index and cleared on the free-type path of loadMapData.
     */
    private boolean isFuncDisabled = false;
    private LoginStateListener userStateListener;
    /**
     * Number of restarts made since the last playMapFromStart, compared with MAX_PLAY_COUNT in
     * onPlayCompleted.
     */
    private int playCount = 0;
    private WeatherMapBottomBubbleView bottomBubbleView;
    private View typhoonContainer;
    private RecyclerView typhoonRecyclerView;
    private BaseQuickAdapter<DTOTyphoon, BaseViewHolder> typhoonAdapter;

    /**
     * The map SDK privacy flags are set first, then the provider flag picks the concrete view,
     * which gets the selected type and any saved state before it is added full-size to
     * mapContainer. The listener keeps isPlaying, the play icon and the seekbar in step with
     * playback, reports map clicks, and requests time-area data once the map has loaded.
     */
    private void initWeatherMapView(Bundle savedInstanceState) {
        MapsInitializer.updatePrivacyAgree(this, true);
        MapsInitializer.updatePrivacyShow(this, true, true);
        if (isGdMapProvider) {
            mapView = new AmapWeatherMapView(this);
        } else {
            mapView = new TencentWeatherMapView(this);
        }

        // The type chosen earlier by initMapType or initToolsView is applied here, and the saved
        // bundle is restored before the view is attached.
        mapView.setMapType(WeatherMapManager.getInstance().getSelectedMapType());
        mapView.restoreState(savedInstanceState);
        mapContainer.addView(mapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mapView.setWeatherMapListener(new IWeatherMapListener() {
            @Override
            public void onPlay(int progress) {
                // Play and stop callbacks are the only places that change isPlaying, so the icon
                // and seekbar follow what the map view reports rather than the button tap.
                isPlaying = true;
                playButton.setImageResource(R.drawable.ic_weather_map_stop_action);
                playSeekbar.setProgress(progress);
            }

            @Override
            public void onStop(int progress) {
                isPlaying = false;
                playButton.setImageResource(R.drawable.ic_weather_map_play_action);
                playSeekbar.setProgress(progress);
            }

            @Override
            public void onMapClick() {
                reportMapEvent("click", "mapPoint", "point");
            }

            @Override
            public void onPoiClick() {
                reportMapEvent("click", "mapPoint", "point");
            }

            @Override
            public void onMultiPointClick() {
                // In seasonal types a marker tap both hides the guide bubble and calls
                // dismissForever on it, besides reporting a marker click.
                if (WeatherMapManager.getInstance().isSeasonalType()) {
                    bottomBubbleView.setVisibility(View.GONE);
                    bottomBubbleView.dismissForever();
                }
                reportMapEvent("click", "mapPoint", "marker");
            }

            @Override
            public void onPlayCompleted() {
                // Each completion restarts from today's progress while playCount is below
                // MAX_PLAY_COUNT. With 4, completions one to four restart playback and raise
                // playCount to 4; the fifth does nothing until playMapFromStart resets the count.
                if (playCount < MAX_PLAY_COUNT) {
                    playCount++;
                    WeatherMapActivity.this.mapView.setPlayIndex
                            (WeatherMapManager.getInstance().getTodayProgress(), isFuncDisabled);
                }
            }

            @Override
            public void onMapMove() {

            }

            @Override
            public void onMapLoaded() {
                // Time-area data is first requested here, after the map has loaded, with null as
                // the tab; loadMapDataByType instead passes a bean built from the selected time
                // area.
                WeatherMapManager.getInstance().loadTimeAreaData(WeatherMapActivity.this, null);
            }
        });
        // Fades the map root's alpha from 0 to 1 over 1000 ms once the map view is in place.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mapMaskView, View.ALPHA, 0f, 1f);
        animator.setDuration(1000);
        animator.start();
    }



    /**
     * Builds the type list from the app config, mapping each entry through
     * WeatherMapTypeEnum.getEnum and dropping entries that map to null. It then wires type
     * selection, area search and the locate button, and finally marks the tab of the type already
     * selected.
     */
    private void initToolsView() {
        toolsView = new WeatherMapToolsView(this);
        toolsContainer.addView(toolsView);
        List<WeatherMapTypeEnum> typeList = new ArrayList<>();
        List<DTOWeatherMapTypeConfig> resultList = AppConfigManager.getInstance().getAppConfig().getWeatherMapTabList();
        for (DTOWeatherMapTypeConfig config : resultList) {
            WeatherMapTypeEnum typeEnum = WeatherMapTypeEnum.getEnum(config);
            if (typeEnum != null) {
                typeList.add(typeEnum);
            }
        }
        toolsView.setTypeList(typeList);
        toolsView.setOnTypeSelectListener(new AbsWeatherMapToolsView.OnToolsClickListener() {
            @Override
            public void onTypeSelected(WeatherMapTypeEnum newType, boolean isFirstCallTypeChange) {
                // The stay time of the previous type is reported only for later type changes, not
                // for the first callback.
                if (!isFirstCallTypeChange) {
                    reportPageStay();
                }
                switchMapType(newType);
                // Jump types hand over to another page through the manager; other types clear
                // overlays and reload time-area data. Either way the have-pois flag is reset
                // afterwards.
                if (newType.isJumpTypeEnum()) {
                    WeatherMapManager.getInstance().jumpToMapTypePage(WeatherMapActivity.this);
                } else {
                    if (mapView != null) {
                        mapView.clearOverlays(true);
                    }
                    WeatherMapManager.getInstance().loadTimeAreaData(WeatherMapActivity.this, null);
                }
                WeatherMapManager.getInstance().setHavePois(false);
            }

            @Override
            public void onAreaSearched(DBMenuArea area) {
                if (area != null) {
                    // The searched area becomes the current location, built from its coordinates,
                    // real net id and type, and displayed name, and bubble data is then fetched
                    // for it.
                    DTOLocationInfo searchedLocation = new DTOLocationInfo
                            (area.getLatitude(), area.getLongitude(), area.getRealNetAreaId(),
                                    area.getRealNetAreaType(), area.getDisplayedName(), 9.0f, false);
                    WeatherMapManager.getInstance().setCurrentLocation(searchedLocation);
                    WeatherMapManager.getInstance().fetchBubbleInfo(WeatherMapActivity.this);
                }
            }

            @Override
            public void onLocateButtonClicked() {
                // The locate button returns to the home location built in buildLocationInfo. It
                // also forgets the user's zoom, re-centres on that location and hides the info
                // bubble before fetching fresh bubble data.
                WeatherMapManager.getInstance().setCurrentLocation(WeatherMapManager.getInstance().getHomeLocation());
                if (mapView != null) {
                    mapView.resetZoomChangedByUser();
                    mapView.moveToCurrentLocation();
                    mapView.hideInfoBubble();
                    mapView.onZoomChanged();
                }
                WeatherMapManager.getInstance().fetchBubbleInfo(WeatherMapActivity.this);
            }
        });
        // Restores the tab for the type already selected. If that type is absent from the
        // configured list, the first configured type is switched to: a Rain selection with a list
        // of [RedLeaf, Skiing] gives position 0 and RedLeaf.
        WeatherMapTypeEnum selectedEnum = WeatherMapManager.getInstance().getSelectedMapType();
        if (selectedEnum != null) {
            int selectedPosition = -1;
            for (int i = 0; i < typeList.size(); i++) {
                if (TextUtils.equals(typeList.get(i).getType(), selectedEnum.getType())) {
                    selectedPosition = i;
                    break;
                }
            }
            if (selectedPosition == -1) {
                switchMapType(typeList.get(0));
                selectedPosition = 0;
            }
            if (toolsView != null) {
                toolsView.setSelectedPosition(selectedPosition, false);
            }
        }
    }

    /**
     * Applies bottom sizes in code: the typhoon list's top margin becomes 118 dp, the play button
     * a 38 dp square, the bottom bar's minimum height 71 dp and the time-area layout's bottom
     * margin 0. Each params object is set back on its view at the end so the changes take effect.
     */
    private void adjustBottomLayout() {
        ViewGroup.LayoutParams listLP = typhoonRecyclerView.getLayoutParams();
        ViewGroup.LayoutParams playBtnLP = playButton.getLayoutParams();
        ViewGroup.LayoutParams seekbarLP = timeAreaLayout.getLayoutParams();
        if (listLP instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) listLP).topMargin = DensityUtil.dpToPx(118.0f);
        }
        bottomContainer.setBackgroundResource(R.drawable.shape_weather_map_bottom_container_bg);
        playBtnLP.width = DensityUtil.dpToPx(38.0f);
        playButton.setImageResource(R.drawable.ic_weather_map_play_action);
        bottomBarView.setMinimumHeight(DensityUtil.dpToPx(71.0f));
        if (listLP instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) seekbarLP).bottomMargin = 0;
        }
        typhoonRecyclerView.setLayoutParams(listLP);
        // The height copies the width only after the width has been set to 38 dp, which makes the
        // button square.
        playBtnLP.height = playBtnLP.width;
        playButton.setLayoutParams(playBtnLP);
        timeAreaLayout.setLayoutParams(seekbarLP);
    }

    /**
     * 播放进场动画
     */
    private void playEntranceAnimation() {
        // A one-shot Lottie view plays the bundled zip asset over the whole window through
        // addContentView, with centre-crop scaling.
        LottieAnimationView animationView = new LottieAnimationView(this);
        animationView.setAnimation("weather_map_entrance.zip");
        animationView.setRepeatCount(0);
        animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The overlay view removes itself from its parent at the end, so it no longer sits
                // over the map once the animation has played.
                ViewUtils.removeFromParent(animationView);
            }
        });
        addContentView(animationView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animationView.playAnimation();
    }

    /**
     * Configures the shared interceptor for the given flag and runs interceptManually. Its enable
     * and disable callbacks set isFuncDisabled and the lock mask and then load data for mapType in
     * both cases, so loading is left to those callbacks. The guide listener turns the bottom
     * container plain white while the guide shows and restores its drawable when it hides.
     */
    private void checkMemberFunc(boolean isManual, String memberFuncFlag, String mapType, DTOWeatherMapMaterials.DTOMapTimeAreaList timeAreaList) {
        if (memberFuncInterceptor == null) {
            memberFuncInterceptor = new MemberFuncInterceptor(this);
            memberFuncInterceptor.setGuideView(memberGuideView);
        }
        memberFuncInterceptor.setMemberFuncFlag(memberFuncFlag);
        memberFuncInterceptor.setFuncListener(new MemberFuncInterceptor.MemberFuncListener() {
            @Override
            public void onFuncEnable() {
                isFuncDisabled = false;
                if (lockMaskView != null) {
                    lockMaskView.setVisibility(View.GONE);
                }
                loadMapDataByType(isManual, mapType);
            }

            @Override
            public void onFuncDisable() {
                isFuncDisabled = true;
                if (lockMaskView != null) {
                    lockMaskView.setVisibility(View.VISIBLE);
                }
                loadMapDataByType(isManual, mapType);
            }
        });
        memberFuncInterceptor.setGuideViewListener(new MemberFuncInterceptor.MemberGuideViewListener() {
            @Override
            public void onShown() {
                if (bottomContainer != null) {
                    bottomContainer.setBackgroundColor(Color.WHITE);
                }
            }

            @Override
            public void onHidden() {
                if (bottomContainer != null) {
                    bottomContainer.setBackgroundResource(R.drawable.shape_weather_map_bottom_container_bg);
                }
            }
        });
        if (memberGuideView != null && toolsView != null) {
            // The visible rect of the type tabs is given to the guide as its excluded click area.
            memberGuideView.setExcludedClickArea(toolsView.getTypeVisibleRect());
        }
        memberFuncInterceptor.interceptManually();
        // The time area's name goes to column 3 only when the selected time area is valid.
        if (DTOBaseModel.isValidate(timeAreaList)) {
            memberFuncInterceptor.setColumn3(timeAreaList.getName());
        }
    }

    /**
     * Runs on login or member state changes. For the RedLeaf, Skiing, Sakura and OilseedRapeFlower
     * types it refreshes the nearby list, except for RedLeaf, and stops playback; other types are
     * left as they are.
     */
    private void refreshMemberState() {
        WeatherMapTypeEnum typeEnum = WeatherMapManager.getInstance().getSelectedMapType();
        if (typeEnum == WeatherMapTypeEnum.RedLeaf
                || typeEnum == WeatherMapTypeEnum.Skiing
                || typeEnum == WeatherMapTypeEnum.Sakura
                || typeEnum == WeatherMapTypeEnum.OilseedRapeFlower) {
            if (typeEnum != WeatherMapTypeEnum.RedLeaf) {
                nearbyPoisAdapter.refresh();
            }
            if (mapView != null) {
                mapView.stopPlayback();
            }
        }
    }

    /**
     * Decides how the selected type and time area load. Paid combinations go through
     * checkMemberFunc, while free ones hide the guide, clear the lock state and load directly.
     * Returns without action when no type is selected.
     */
    private void loadMapData(boolean isManual) {
        WeatherMapTypeEnum selectedTypeEnum = WeatherMapManager.getInstance().getSelectedMapType();
        if (selectedTypeEnum == null) {
            return;
        }
        String mapType = selectedTypeEnum.getType();
        DTOWeatherMapMaterials.DTOMapTimeAreaList timeAreaList;
        timeAreaList = WeatherMapManager.getInstance().getSelectedTimeArea();
        String code = DTOBaseModel.isValidate(timeAreaList) ? timeAreaList.getCode() : "";
        // The member flag joins type and code with an underscore, or is just the type when the
        // code is empty: mapRain with code future120m gives mapRain_future120m, and mapWarning
        // with no time area gives mapWarning.
        String memberFuncFlag = StringUtil.isNotEmpty(code) ? mapType + "_" + code : mapType;
        // Because && binds tighter than ||, the result is free for mapWarning with any code, and
        // for mapRain only with code future120m; mapRain with any other code goes to the member
        // check.
        boolean isFree = TextUtils.equals(mapType, "mapWarning") ||
                TextUtils.equals(mapType, "mapRain") && TextUtils.equals(code, "future120m") ? Boolean.TRUE : Boolean.FALSE;
        if (!isFree) {
            checkMemberFunc(isManual, memberFuncFlag, mapType, timeAreaList);
        } else {
            // Hides any guide left from an earlier paid selection and unlocks the controls before
            // loading.
            memberFuncInterceptor.hideCurrentGuideView();
            isFuncDisabled = Boolean.FALSE;
            if (lockMaskView != null) {
                lockMaskView.setVisibility(View.GONE);
            }
            loadMapDataByType(isManual, mapType);
        }
    }

    /**
     * When no area came with the Intent, looks one up in AreaModel from the injected id, type and
     * aoi fields. If none is found the activity finishes, but onCreate still runs its next steps,
     * so later code copes with a null area.
     */
    private void ensureAreaModel() {
        if (area == null) {
            AreaModel.AreaBuilder areaBuilder = new AreaModel.AreaBuilder();
            area = AreaModel.getInstance()
                    .findArea(areaBuilder.setAreaId(areaId).setAreaType(areaType)
                            .setAoiId(aoiId).setAoiName(aoiName));
        }
        if (area == null) {
            finish();
        }
    }

    /**
     * Computes the home location from the area and stores it in WeatherMapManager, where the
     * locate button reads it back. With no area the default coordinates, id and type and an empty
     * name apply, and the final flag is true only for a located area.
     */
    private void buildLocationInfo() {
        double latitude = DEFAULT_LATITUDE;
        double longitude = DEFAULT_LONGITUDE;
        int realNetAreaId = DEFAULT_AREA_ID;
        int realNetAreaType = DEFAULT_AREA_TYPE;
        String displayName = "";
        if (area != null) {
            if (area.isLocation() && area.getLocationInfo() != null) {
                latitude = area.getLocationInfo().getLatitude();
                longitude = area.getLocationInfo().getLongitude();
            } else {
                // Coordinates count only when both are non-zero: latitude 30.5 with longitude 0 is
                // treated as missing and both become 0, the value the bubble and nearby handlers
                // test for before copying coordinates from server area info.
                if (area.getLatitude() != 0 && area.getLongitude() != 0) {
                    latitude = area.getLatitude();
                    longitude = area.getLongitude();
                } else {
                    latitude = 0;
                    longitude = 0;
                }
            }
            realNetAreaId = area.getRealNetAreaId();
            realNetAreaType = area.getRealNetAreaType();
            displayName = area.getDisplayedName();
        }
        DTOLocationInfo homeLocation = new DTOLocationInfo(latitude, longitude, realNetAreaId, realNetAreaType,
                displayName, 5.2f, area != null && area.isLocation());
        WeatherMapManager.getInstance().setHomeLocation(homeLocation);
    }

    /**
     * Vertical list of typhoon names. Tapping a valid item clears the user-zoom flag, places a
     * location marker at the typhoon's current path point when there is one, and reports a
     * typhoonName click.
     */
    private void initTyphoonList() {
        typhoonRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        typhoonAdapter = new BaseQuickAdapter<DTOTyphoon, BaseViewHolder>(R.layout.item_typhoon_entrance) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, DTOTyphoon item) {
                helper.setText(R.id.tv_typhoon_name, item.getName());
                helper.getView(R.id.vg_typhoon_item).setOnClickListener(v -> {
                    onTyphoonItemClick(item, v);
                });
            }

            private void onTyphoonItemClick(DTOTyphoon item, View v) {
                if (DTOBaseModel.isValidate(item)) {
                    DTOTyphoonPathPoint pathInfo = item.getPathInfo().getCurrentPathPoint();
                    if (pathInfo != null && mapView != null) {
                        mapView.resetZoomChangedByUser();
                        mapView.showLocationMarker(pathInfo.getLat(), pathInfo.getLng(), true);
                    }
                    EventReporter.report(new EventBuilder()
                            .setAction("click").setType("typhoonName")
                            .setPage("weatherMapPage")
                    );
                }
            }
        };
        typhoonRecyclerView.setAdapter(typhoonAdapter);
    }

    /**
     * Reads the provider from the locate config. Only the Tencent path starts its locate helper
     * and map SDK here, which onCreate does before the delayed map view creation.
     */
    private void initMapProvider() {
        isGdMapProvider = LocateConfig.isGdMapProvider(
                AppConfigManager.getInstance().getAppConfig().getLocateConfig());
        if (!isGdMapProvider) {
            TencentLocateHelper.init(this);
            TencentMapInitializer.start(this);
        }
    }

    /**
     * Runs first in onViewInitialized, since the adapter, layout and observer setup after it use
     * these fields.
     */
    private void bindViews() {
        mapContainer = binding.mapContainer;
        timeAreaLayout = binding.typeTabLayout;
        playButton = binding.playActionImage;
        playSeekbar = binding.seekbar;
        bottomContainer = binding.imgController;
        toolsContainer = binding.toolsContainer;
        mapMaskView = binding.mapRoot;
        warningContainer = binding.actionsContainer;
        memberGuideView = binding.memberGuideView;
        lockMaskView = binding.blockBottomActionView;
        bottomBarView = binding.bottomPlayBar;
        nearbyTitleContainer = binding.nearbyPoisMoreText;
        nearbyRecyclerView = binding.nearbyPoisList;
        bubbleContainer = binding.nearbyPoisLayout;
        nearbyTitleText = binding.nearbyPoisTitleText;
        bottomBubbleView = binding.bottomGuideBubble;
        typhoonContainer = binding.bottomContainer;
        typhoonRecyclerView = binding.typhoonEntranceList;
    }

    /**
     * Defaults the injected type to Rain and selects it. mapView is still null here, so
     * switchMapType skips its mapView step and the type reaches the view later through
     * initWeatherMapView.
     */
    private void initMapType() {
        weatherMapType = StringUtil.getOrDefault(weatherMapType, WeatherMapTypeEnum.Rain.getType());
        WeatherMapTypeEnum mapTypeEnum = WeatherMapTypeEnum.getEnumByType(weatherMapType);
        switchMapType(mapTypeEnum);
    }

    @Override
    protected ActivityWeatherMapBinding inflateBinding() {
        return ActivityWeatherMapBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_weather_map;
    }

    /**
     * Horizontal list shared by every nearby data type. Each item callback opens the matching
     * detail page only for a valid item, but reports the nearby-spot click in every case; the more
     * action opens openNearbyList.
     */
    private void initNearbyList() {
        nearbyRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        nearbyPoisAdapter = new NearbyPoisAdapter(new NearbyPoisAdapter.OnItemClickListener() {
            @Override
            public void onRedLeafItemClick(int position, DTORedLeafNearbyPois.NearbyPois item) {
                // Red leaf items need both the item and its poi to be valid, since the detail page
                // takes id, coordinates and name from the poi.
                if (DTOBaseModel.isValidate(item) && DTOBaseModel.isValidate(item.getPoi())) {
                    DTORedLeafNearbyPois.PoiInfo poiInfo = item.getPoi();
                    RedLeafDetailActivity.start(WeatherMapActivity.this,
                            poiInfo.getId(), poiInfo.getLat(), poiInfo.getLng(), poiInfo.getName());
                }
                onScenicSpotClick();
            }

            @Override
            public void onSkiingItemClick(int position, DTOSkiingNearbyPois.SkiingInfo item) {
                if (DTOBaseModel.isValidate(item)) {
                    SkiingDetailActivity.start(WeatherMapActivity.this, item.getId(), item.getName());
                }
                onScenicSpotClick();
            }

            @Override
            public void onSakuraItemClick(int position, DTOSakuraNearbyPois.SakuraInfo item) {
                if (DTOBaseModel.isValidate(item)) {
                    // Sakura and oilseed items share FlowersDetailActivity; the type string tells
                    // the page which kind to show, and the numeric id is passed as a string.
                    FlowersDetailActivity.start(WeatherMapActivity.this,
                            String.valueOf(item.getId()), item.getName(), WeatherMapTypeEnum.Sakura.getType());
                }
                onScenicSpotClick();
            }

            @Override
            public void onOilseedFlowerItemClick(int position, DTOOilseedFlowerNearbyPois.OilseedFlowerInfo item) {
                if (DTOBaseModel.isValidate(item)) {
                    FlowersDetailActivity.start(WeatherMapActivity.this,
                            String.valueOf(item.getId()), item.getName(),
                            WeatherMapTypeEnum.OilseedRapeFlower.getType());
                }
                onScenicSpotClick();
            }

            @Override
            public void onWarningItemClick(int position, DTOMapWarning item) {
                if (DTOBaseModel.isValidate(item)) {
                    AlertIconMapper.showWarning(item);
                }
                onScenicSpotClick();
            }
        }, this::openNearbyList);
        nearbyRecyclerView.setAdapter(nearbyPoisAdapter);
    }

    /**
     * Fills in the current location's coordinates from the bubble's area info when either is 0:
     * lat 0 with lon 116 takes both from the area info. It then updates the map bubble and stores
     * the bubble in the manager. Nothing happens without a current location.
     */
    private void onBubbleInfoChanged(DTOBubbleInfo bubbleInfo) {
        DTOLocationInfo location = WeatherMapManager.getInstance().getCurrentLocation();
        if (location == null) {
            return;
        }
        if (location.getLat() == 0 || location.getLon() == 0) {
            if (bubbleInfo != null && DTOBaseModel.isValidate(bubbleInfo.getAreaInfo())) {
                location.setLat(bubbleInfo.getAreaInfo().getLat());
                location.setLon(bubbleInfo.getAreaInfo().getLon());
            }
        }
        if (mapView != null) {
            mapView.setBubbleInfoData(bubbleInfo);
            // The camera re-centres on the current location before the new bubble is drawn.
            mapView.moveToCurrentLocation();
            mapView.setBubbleInfo(bubbleInfo);
            // Posted only when mapView exists, since playMapFromStart uses mapView without a null
            // check.
            handlerPostDelayed(WeatherMapActivity.this::playMapFromStart, 500);
        }
        WeatherMapManager.getInstance().setBubbleInfo(bubbleInfo);
    }

    /**
     * Resets the restart counter, so onPlayCompleted again allows MAX_PLAY_COUNT restarts from
     * today's progress.
     */
    private void playMapFromStart() {
        playCount = 0;
        mapView.setPlayIndex(WeatherMapManager.getInstance().getTodayProgress(), isFuncDisabled);
    }

    /**
     * Full red leaf data handler. It clears manager data and reloads the tabs with a null
     * callback; valid data is stored and its layer and the warning container shown, otherwise the
     * data is cleared and the container hidden. It ends with loadMapData(false) and a
     * search-visibility refresh.
     */
    private void showRedLeafPois(DTOCommonAllPois pois) {
        WeatherMapManager.getInstance().clearData();
        timeAreaLayout.loadTabs(null);
        if (DTOBaseModel.isValidate(pois)) {
            WeatherMapManager.getInstance().setRedLeafPois(pois);
            warningContainer.setVisibility(View.VISIBLE);
            if (mapView != null) {
                mapView.showRedLeafLayer(true);
            }
            // The map show event is reported only when valid data arrived.
            reportMapShow();
        } else {
            WeatherMapManager.getInstance().setRedLeafPois(null);
            warningContainer.setVisibility(View.GONE);
        }
        // With isManual false, loadMapDataByType fetches bubble info instead of reloading time
        // areas.
        loadMapData(false);
        refreshToolsView();
    }

    /**
     * Copies area info coordinates into the current location when either coordinate is 0,
     * re-centres and sets the red leaf bubble, then fills the nearby list. The title shows the
     * popular label for default data and the nearby label otherwise, and havePois becomes true
     * only for valid, non-default data.
     */
    private void showRedLeafNearby(DTORedLeafNearbyPois nearbyPois) {
        DTOLocationInfo location = WeatherMapManager.getInstance().getCurrentLocation();
        if (location == null) {
            return;
        }
        if (location.getLat() == 0 || location.getLon() == 0) {
            if (DTOBaseModel.isValidate(nearbyPois) && DTOBaseModel.isValidate(nearbyPois.getAreaInfo())) {
                location.setLat(nearbyPois.getAreaInfo().getLat());
                location.setLon(nearbyPois.getAreaInfo().getLon());
            }
        }
        if (mapView != null) {
            mapView.moveToCurrentLocation();
            mapView.setRedLeafBubbleInfo(nearbyPois);
        }
        nearbyTitleContainer.setVisibility(View.VISIBLE);
        nearbyTitleText.setText(DTOBaseModel.isValidate(nearbyPois) && nearbyPois.isDefaultData() ? "热门景区" : "附近景区");
        nearbyPoisAdapter.setData(DTOBaseModel.isValidate(nearbyPois) ? nearbyPois.getList() : null);
        if (DTOBaseModel.isValidate(nearbyPois)) {
            WeatherMapManager.getInstance().setHavePois(!nearbyPois.isDefaultData());
        } else {
            WeatherMapManager.getInstance().setHavePois(false);
        }
    }

    /**
     * Follows showRedLeafPois with the skiing store and layer.
     */
    private void showSkiingPois(DTOSkiingAllPois pois) {
        WeatherMapManager.getInstance().clearData();
        timeAreaLayout.loadTabs(null);
        if (DTOBaseModel.isValidate(pois)) {
            WeatherMapManager.getInstance().setSkiingPois(pois);
            warningContainer.setVisibility(View.VISIBLE);
            if (mapView != null) {
                mapView.showSkiingLayer(true);
            }
            reportMapShow();
        } else {
            WeatherMapManager.getInstance().setSkiingPois(null);
            warningContainer.setVisibility(View.GONE);
        }
        loadMapData(false);
        refreshToolsView();
    }

    /**
     * Follows showRedLeafNearby with the skiing bubble and the ski-resort labels for default and
     * nearby data.
     */
    private void showSkiingNearby(DTOSkiingNearbyPois nearbyPois) {
        DTOLocationInfo location = WeatherMapManager.getInstance().getCurrentLocation();
        if (location == null) {
            return;
        }
        if (location.getLat() == 0 || location.getLon() == 0) {
            if (DTOBaseModel.isValidate(nearbyPois) && DTOBaseModel.isValidate(nearbyPois.getAreaInfo())) {
                location.setLat(nearbyPois.getAreaInfo().getLat());
                location.setLon(nearbyPois.getAreaInfo().getLon());
            }
        }
        if (mapView != null) {
            mapView.moveToCurrentLocation();
            mapView.setSkiingBubbleInfo(nearbyPois);
        }
        nearbyTitleText.setText(DTOBaseModel.isValidate(nearbyPois) && nearbyPois.isDefaultData() ? "热门滑雪场" : "附近滑雪场");
        nearbyTitleContainer.setVisibility(View.VISIBLE);
        nearbyPoisAdapter.setData(DTOBaseModel.isValidate(nearbyPois) ? nearbyPois.getList() : null);
        if (DTOBaseModel.isValidate(nearbyPois)) {
            WeatherMapManager.getInstance().setHavePois(!nearbyPois.isDefaultData());
        } else {
            WeatherMapManager.getInstance().setHavePois(false);
        }
    }

    /**
     * Follows showRedLeafPois for valid data, storing sakura pois and showing the sakura layer.
     */
    private void showSakuraPois(DTOCommonAllPois pois) {
        WeatherMapManager.getInstance().clearData();
        timeAreaLayout.loadTabs(null);
        if (DTOBaseModel.isValidate(pois)) {
            WeatherMapManager.getInstance().setSakuraPois(pois);
            warningContainer.setVisibility(View.VISIBLE);
            if (mapView != null) {
                mapView.showSakuraLayer(true);
            }
            reportMapShow();
        } else {
            WeatherMapManager.getInstance().setRedLeafPois(null);
            warningContainer.setVisibility(View.GONE);
        }
        loadMapData(false);
        refreshToolsView();
    }

    /**
     * Follows showRedLeafPois for valid data, storing oilseed pois and showing the oilseed flower
     * layer.
     */
    private void showOilseedFlowerPois(DTOCommonAllPois pois) {
        WeatherMapManager.getInstance().clearData();
        timeAreaLayout.loadTabs(null);
        if (DTOBaseModel.isValidate(pois)) {
            WeatherMapManager.getInstance().setOilseedPois(pois);
            warningContainer.setVisibility(View.VISIBLE);
            if (mapView != null) {
                mapView.showOilseedFlowerLayer(true);
            }
            reportMapShow();
        } else {
            WeatherMapManager.getInstance().setRedLeafPois(null);
            warningContainer.setVisibility(View.GONE);
        }
        loadMapData(false);
        refreshToolsView();
    }

    /**
     * Follows showRedLeafNearby with the sakura bubble.
     */
    private void showSakuraNearby(DTOSakuraNearbyPois nearbyPois) {
        DTOLocationInfo location = WeatherMapManager.getInstance().getCurrentLocation();
        if (location == null) {
            return;
        }
        if (location.getLat() == 0 || location.getLon() == 0) {
            if (DTOBaseModel.isValidate(nearbyPois) && DTOBaseModel.isValidate(nearbyPois.getAreaInfo())) {
                location.setLat(nearbyPois.getAreaInfo().getLat());
                location.setLon(nearbyPois.getAreaInfo().getLon());
            }
        }
        if (mapView != null) {
            mapView.moveToCurrentLocation();
            mapView.setSakuraBubbleInfo(nearbyPois);
        }
        nearbyTitleText.setText(DTOBaseModel.isValidate(nearbyPois) && nearbyPois.isDefaultData() ? "热门景区" : "附近景区");
        nearbyTitleContainer.setVisibility(View.VISIBLE);
        nearbyPoisAdapter.setData(DTOBaseModel.isValidate(nearbyPois) ? nearbyPois.getList() : null);
        if (DTOBaseModel.isValidate(nearbyPois)) {
            WeatherMapManager.getInstance().setHavePois(!nearbyPois.isDefaultData());
        } else {
            WeatherMapManager.getInstance().setHavePois(false);
        }
    }

    /**
     * Follows showRedLeafNearby with the oilseed flower bubble.
     */
    private void showOilseedFlowerNearby(DTOOilseedFlowerNearbyPois nearbyPois) {
        DTOLocationInfo location = WeatherMapManager.getInstance().getCurrentLocation();
        if (location == null) {
            return;
        }
        if (location.getLat() == 0 || location.getLon() == 0) {
            if (DTOBaseModel.isValidate(nearbyPois) && DTOBaseModel.isValidate(nearbyPois.getAreaInfo())) {
                location.setLat(nearbyPois.getAreaInfo().getLat());
                location.setLon(nearbyPois.getAreaInfo().getLon());
            }
        }
        if (mapView != null) {
            mapView.moveToCurrentLocation();
            mapView.setOilseedFlowerBubbleInfo(nearbyPois);
        }
        nearbyTitleText.setText(DTOBaseModel.isValidate(nearbyPois) && nearbyPois.isDefaultData() ? "热门景区" : "附近景区");
        nearbyTitleContainer.setVisibility(View.VISIBLE);
        nearbyPoisAdapter.setData(DTOBaseModel.isValidate(nearbyPois) ? nearbyPois.getList() : null);
        if (DTOBaseModel.isValidate(nearbyPois)) {
            WeatherMapManager.getInstance().setHavePois(!nearbyPois.isDefaultData());
        } else {
            WeatherMapManager.getInstance().setHavePois(false);
        }
    }

    /**
     * Differs from the other nearby handlers: the list and warningContainer show only when the
     * warning list is non-empty, the title is set while its container stays hidden, and havePois
     * is left untouched.
     */
    private void showWarningNearby(DTONearByWarningModel nearbyPois) {
        DTOLocationInfo location = WeatherMapManager.getInstance().getCurrentLocation();
        if (location == null) {
            return;
        }
        if (location.getLat() == 0 || location.getLon() == 0) {
            if (DTOBaseModel.isValidate(nearbyPois) && DTOBaseModel.isValidate(nearbyPois.getAreaInfo())) {
                location.setLat(nearbyPois.getAreaInfo().getLat());
                location.setLon(nearbyPois.getAreaInfo().getLon());
            }
        }
        if (mapView != null) {
            mapView.moveToCurrentLocation();
            mapView.setWarningBubbleInfo(nearbyPois);
        }
        if (nearbyPois != null && CollectionUtil.isAllNotEmpty(nearbyPois.getList())) {
            nearbyTitleText.setText("附近最新预警信息");
            nearbyTitleContainer.setVisibility(View.GONE);
            nearbyPoisAdapter.setData(nearbyPois.getList());
            warningContainer.setVisibility(View.VISIBLE);
        } else {
            nearbyPoisAdapter.setData(null);
            warningContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a weatherMapPage event with the type's name in column 1, the selected time area's name
     * or null in column 2, and the click area in column 3. It is skipped when no type is selected.
     */
    protected void reportMapEvent(String action, String type, String clickAreaType) {
        if (WeatherMapManager.getInstance() == null || WeatherMapManager.getInstance().getSelectedMapType() == null) {
            return;
        }
        EventReporter.report(new EventBuilder().setAction(action)
                .setType(type)
                .setPage("weatherMapPage")
                .setColumn1(WeatherMapManager.getInstance().getSelectedMapType().getName())
                .setColumn2(DTOBaseModel.isValidate(WeatherMapManager.getInstance().getSelectedTimeArea()) ?
                        WeatherMapManager.getInstance().getSelectedTimeArea().getName() : null)
                .setColumn3(clickAreaType)
        );
    }

    /**
     * Shared by the nearby, more, detail-guide and map-show events; at every call site here column
     * 1 carries the selected type's name.
     */
    protected void reportScenicClick(String action, String type, String column1) {
        EventReporter.report(new EventBuilder().setAction(action).setType(type)
                .setPage("weatherMapPage").setColumn1(column1));
    }

    private void onScenicSpotClick() {
        if (WeatherMapManager.getInstance().getSelectedMapType() != null) {
            reportScenicClick("click", "scenicSpotNearly",
                    WeatherMapManager.getInstance().getSelectedMapType().getName());
        }
    }

    /**
     * Reports only when the manager holds a non-empty typhoon list; onTimeAreaSelected calls it
     * when the typhoon list becomes visible.
     */
    protected void reportTyphoonPredictShow() {
        if (WeatherMapManager.getInstance() != null && CollectionUtil.isAllNotEmpty(WeatherMapManager.getInstance().getTyphoons())) {
            EventReporter.report(new EventBuilder()
                    .setAction("show").setType("typhoonPredict")
                    .setPage("weatherMapPage"));
        }
    }

    private void reportMapShow() {
        if (WeatherMapManager.getInstance().getSelectedMapType() != null) {
            reportScenicClick("show", "weatherMap", WeatherMapManager.getInstance().getSelectedMapType().getName());
        }
    }

    /**
     * Acts only when a current location exists. It opens the list page for the red leaf, skiing,
     * sakura or oilseed type and reports the more-click for any selected type, even when no branch
     * opened a page.
     */
    private void openNearbyList() {
        Trace.d(TAG, "onNearbyLookMoreClick() ... ");
        if (WeatherMapManager.getInstance().getCurrentLocation() != null) {
            if (WeatherMapManager.getInstance().isRedLeaf()) {
                RedLeafListActivity.start(this);
            } else if (WeatherMapManager.getInstance().isSkiing()) {
                SkiingListActivity.start(this);
            } else if (WeatherMapManager.getInstance().isSakura()) {
                FlowersListActivity.start(this, WeatherMapTypeEnum.Sakura.getType());
            } else if (WeatherMapManager.getInstance().isOilseedRape()) {
                FlowersListActivity.start(this, WeatherMapTypeEnum.OilseedRapeFlower.getType());
            }
            if (WeatherMapManager.getInstance().getSelectedMapType() != null) {
                reportScenicClick("click", "scenicSpotMore", WeatherMapManager.getInstance().getSelectedMapType().getName());
            }
        }
    }

    /**
     * Reports the time since resumeTimestamp, then restarts that timer so the next type's stay
     * counts from now. With resumeTimestamp 10000 and a current time of 25000, 15000 ms is
     * reported. A timestamp of 0, no type or a jump type reports nothing.
     */
    private void reportPageStay() {
        WeatherMapTypeEnum currentType = WeatherMapManager.getInstance().getSelectedMapType();
        if (resumeTimestamp != 0 && currentType != null && !currentType.isJumpTypeEnum()) {
            long duration = System.currentTimeMillis() - resumeTimestamp;
            if (duration > 0) {
                onPageShowTime(duration);
            }
            resumeTimestamp = System.currentTimeMillis();
        }
    }

    /**
     * Stores the type in the manager first, since isRain and isSeasonalType below read that stored
     * selection. Non-rain types hide the typhoon list and remove typhoon overlays. Seasonal types
     * show the bubble containers and write back the current location with its poi id cleared;
     * other types hide the bubble views.
     */
    private void switchMapType(WeatherMapTypeEnum newType) {
        WeatherMapManager.getInstance().setSelectedMapType(newType);
        if (mapView != null) {
            mapView.setMapType(newType);
        }
        if (!WeatherMapManager.getInstance().isRain()) {
            setBottomVisible(false);
        }
        if (WeatherMapManager.getInstance().isSeasonalType()) {
            typhoonContainer.setVisibility(View.VISIBLE);
            bubbleContainer.setVisibility(View.VISIBLE);
            bottomBubbleView.updateBubbleVisibility();
            DTOLocationInfo location = WeatherMapManager.getInstance().getCurrentLocation();
            if (DTOBaseModel.isValidate(location)) {
                location.setPoiId(null);
                WeatherMapManager.getInstance().setCurrentLocation(location);
            }
        } else {
            bubbleContainer.setVisibility(View.GONE);
            bottomBubbleView.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the typhoon list and the matching map layer together; the layer calls are skipped
     * until mapView exists.
     */
    private void setBottomVisible(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        if (typhoonRecyclerView != null) {
            typhoonRecyclerView.setVisibility(visibility);
        }
        if (mapView != null) {
            if (show) {
                mapView.showTyphoonsLayer(true);
            } else {
                mapView.removeTyphoons(true);
            }
        }
    }

    private void updateTyphoonList(List<DTOTyphoon> typhoonList) {
        // The list shows only for a non-empty list while Rain is selected; two typhoons under a
        // seasonal type stay hidden, though the adapter still receives them below.
        setBottomVisible(CollectionUtil.isAllNotEmpty(typhoonList) && WeatherMapManager.getInstance().isRain());
        if (typhoonAdapter != null) {
            typhoonAdapter.setNewData(typhoonList);
        }
    }

    /**
     * Reads the first nearby item and, for a sakura or oilseed entry, makes that spot the current
     * location with its id as poi id. Bubble info is then fetched and the guide bubble is hidden
     * and dismissed for good.
     */
    private void onDetailGuideClick(View view) {
        if (nearbyPoisAdapter == null
                || !CollectionUtil.isAllNotEmpty(nearbyPoisAdapter.getData())
                || nearbyPoisAdapter.getData().get(0) == null) {
            return;
        }
        Object info = nearbyPoisAdapter.getData().get(0);
        DTOLocationInfo location = null;
        if (info instanceof DTOSakuraNearbyPois.SakuraInfo) {
            DTOSakuraNearbyPois.SakuraInfo sakuraInfo = (DTOSakuraNearbyPois.SakuraInfo) info;
            location = new DTOLocationInfo(sakuraInfo.getLat(), sakuraInfo.getLng(), sakuraInfo.getName(), 9.0f,
                    String.valueOf(sakuraInfo.getId()));
        } else if (info instanceof DTOOilseedFlowerNearbyPois.OilseedFlowerInfo) {
            DTOOilseedFlowerNearbyPois.OilseedFlowerInfo oilseedInfo = (DTOOilseedFlowerNearbyPois.OilseedFlowerInfo) info;
            location = new DTOLocationInfo(oilseedInfo.getLat(), oilseedInfo.getLng(), oilseedInfo.getName(),
                    9.0f, String.valueOf(oilseedInfo.getId()));
        }
        WeatherMapManager.getInstance().setCurrentLocation(location);
        WeatherMapManager.getInstance().fetchBubbleInfo(this);
        bottomBubbleView.setVisibility(View.GONE);
        bottomBubbleView.dismissForever();
        if (WeatherMapManager.getInstance().getSelectedMapType() != null) {
            reportScenicClick("click", "clickDetailGuide",
                    WeatherMapManager.getInstance().getSelectedMapType().getName());
        }
    }

    /**
     * Follows the seasonal pois handlers with the warning model, except that warningContainer is
     * hidden up front and only showWarningNearby shows it again when nearby warnings exist.
     */
    private void onMapWarningLoaded(DTOMapWarningModel warningModel) {
        WeatherMapManager.getInstance().clearData();
        timeAreaLayout.loadTabs(null);
        warningContainer.setVisibility(View.GONE);
        if (DTOBaseModel.isValidate(warningModel)) {
            WeatherMapManager.getInstance().setWarningModel(warningModel);
            if (mapView != null) {
                mapView.showWarningLayer(true);
            }
            reportMapShow();
        } else {
            WeatherMapManager.getInstance().setWarningModel(null);
        }
        loadMapData(false);
        refreshToolsView();
    }

    private void refreshToolsView() {
        if (toolsView != null) {
            toolsView.refreshSearchVisibility();
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Chooses the action from isPlaying; the icon itself changes when the map view reports play or
     * stop through the listener.
     */
    private void onPlayClick(View view) {
        if (mapView == null) return;
        if (isPlaying) {
            mapView.stopPlayback();
        } else {
            mapView.startAutoPlay();
        }
    }

    /**
     * Materials go to the manager with weatherMapSelectCode in both branches. Valid materials load
     * the tabs with onTimeAreaSelected as callback, so tab selection drives later loading. Invalid
     * ones load the tabs with null, hide the warning container and fetch bubble info directly.
     */
    private void onMaterialsChanged(DTOWeatherMapMaterials weatherMapMaterials) {
        if (DTOBaseModel.isValidate(weatherMapMaterials)) {
            warningContainer.setVisibility(View.VISIBLE);
            WeatherMapManager.getInstance().updateMaterials(weatherMapMaterials, weatherMapSelectCode);
            typhoonContainer.setVisibility(View.VISIBLE);
            timeAreaLayout.loadTabs(WeatherMapActivity.this::onTimeAreaSelected);
            refreshToolsView();
        } else {
            WeatherMapManager.getInstance().updateMaterials(weatherMapMaterials, weatherMapSelectCode);
            timeAreaLayout.loadTabs(null);
            warningContainer.setVisibility(View.GONE);
            WeatherMapManager.getInstance().fetchBubbleInfo(this);
            refreshToolsView();
        }
    }

    /**
     * Manual selections of a type outside the accurate list with an expired cache reload time-area
     * data, keeping the current tab; everything else fetches bubble info. A manual mapRain pick
     * with an expired cache reloads time areas, while mapWarning fetches bubble info either way.
     */
    private void loadMapDataByType(boolean isManual, String mapType) {
        boolean isAccurateReport = Arrays.asList(
                "mapRedLeaf", "mapSkiing", "mapSakura", "mapOilseedRapeFlower", "mapWarning"
        ).contains(mapType);
        if (isManual && WeatherMapManager.getInstance().isCacheExpired() && !isAccurateReport) {
            DTOWeatherMapMaterials.DTOMapTimeAreaList selectedTimeArea =
                    WeatherMapManager.getInstance().getSelectedTimeArea();
            // Copies the selected time area's name, code and selected flag; null when that time
            // area is invalid.
            WeatherMapTimeAreaTabBean tabBean = DTOBaseModel.isValidate(selectedTimeArea) ?
                    new WeatherMapTimeAreaTabBean(selectedTimeArea.getName(), selectedTimeArea.getCode(), selectedTimeArea.isSelected()) :
                    null;
            WeatherMapManager.getInstance().loadTimeAreaData(WeatherMapActivity.this, tabBean);
        } else {
            WeatherMapManager.getInstance().fetchBubbleInfo(WeatherMapActivity.this);
        }
    }

    /**
     * Clears overlays, scrolls to the tab, refreshes the seekbar and loads data for the new time
     * area. The typhoon list appears only for the future120m tab under Rain, which also reports
     * the typhoon-predict show; the map show event is reported for every selection.
     */
    private void onTimeAreaSelected(boolean isManual, int index, WeatherMapTimeAreaTabBean timeAreaTabBean) {
        Trace.d(TAG, "isManual => " + isManual + "  , position => " + index);
        if (mapView != null) {
            mapView.clearOverlays(true);
        }
        timeAreaLayout.scrollToPosition(index);
        // The index must be stored before loadMapData, which reads the selected time area to build
        // the member flag.
        WeatherMapManager.getInstance().selectTimeAreaIndex(index);
        playSeekbar.refresh();
        loadMapData(isManual);
        boolean visible = timeAreaTabBean.isFuture120m() &&
                WeatherMapManager.getInstance().isRain();
        setBottomVisible(visible);
        if (visible) {
            reportTyphoonPredictShow();
        }
        reportMapEvent("show", "weatherMap", null);
    }

    private void onNearbyMoreClick(View view) {
        openNearbyList();
    }

    private void onLockMaskClick(View view) {
        // Reruns loadMapData as a manual load, so paid combinations pass through the member check
        // again.
        loadMapData(true);
    }

    private void bindClickListeners() {
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.playActionImage.setOnClickListener(this::onPlayClick);
        binding.blockBottomActionView.setOnClickListener(this::onLockMaskClick);
        binding.nearbyPoisMoreText.setOnClickListener(this::onNearbyMoreClick);
        binding.bottomGuideBubble.setOnClickListener(this::onDetailGuideClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 禁用进入动画
        overridePendingTransition(0, 0);
        // Must come before ensureAreaModel and initMapType, which read the injected fields.
        ARouter.getInstance().inject(this);
        initMapProvider();
        ensureAreaModel();
        initMapType();
        playEntranceAnimation();
        // Created here so the free-type path in loadMapData can hide the guide before any member check
        // has run.
        memberFuncInterceptor = new MemberFuncInterceptor(this);
        memberFuncInterceptor.setGuideView(memberGuideView);
        // Building the location, tools and map view is delayed by 600 ms; until then mapView and
        // toolsView are null, which the lifecycle methods below check for.
        handlerPostDelayed(() -> {
            initMapData(savedInstanceState);
        }, 600);
    }

    /**
     * Order matters: initToolsView may switch to the first configured type, and initWeatherMapView
     * then reads the selected type for the new view.
     */
    private void initMapData(Bundle savedInstanceState) {
        buildLocationInfo();
        initToolsView();
        initWeatherMapView(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // A jump type opened another page when selected, so on return the tools view is reset.
        if (WeatherMapManager.getInstance().getSelectedMapType().isJumpTypeEnum()) {
            if (toolsView != null) {
                toolsView.reset();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Releases the map view, unregisters the tools view and removes the login listener before the
     * base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (toolsView != null) {
            toolsView.unregister();
        }
        UserManager.getInstance().removeUserStateListener(userStateListener);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map state is saved only once the map view exists; initWeatherMapView passes the
        // restored bundle back through restoreState.
        if (mapView != null) {
            mapView.saveState(outState);
        }
    }

    /**
     * onStart and onStop reach the map view only after initMapData has created it; earlier calls
     * are not replayed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    /**
     * Left empty; data requests start from onMapLoaded, type and time-area selection and the
     * observers.
     */
    @Override
    protected void performDataRequest() {

    }

    /**
     * Binds views and listeners, sizes the bottom layout, sets up both lists, the seekbar and the
     * login listener, then subscribes to each non-null LiveData of the view model. Nothing is
     * observed when the view model is null.
     */
    @Override
    protected void onViewInitialized() {
        bindViews();
        bindClickListeners();
        adjustBottomLayout();
        initNearbyList();
        initTyphoonList();
        playSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Trace.d(TAG, "onProgressChanged() ... : progress = " + progress + " ,fromUser = " + fromUser);
                // Only user drags seek the map; setProgress calls from the play callbacks also
                // land here with fromUser false and are ignored.
                if (fromUser && mapView != null) {
                    mapView.seekToFrame(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Both login and member changes refresh the member-dependent state; the listener is
        // removed again in onDestroy.
        userStateListener = new LoginStateListener() {
            @Override
            public void onLoginStateChange(LoginState loginState) {
                refreshMemberState();
            }

            @Override
            public void onMemberStateChange(VipState memberState) {
                refreshMemberState();
            }
        };
        UserManager.getInstance().addUserStateListener(userStateListener);
        WeatherMapViewModel viewModel = WeatherMapViewModel.getInstance(this);
        if (viewModel == null) {
            return;
        }
        if (viewModel.getMapMaterialsLiveData() != null) {
            viewModel.getMapMaterialsLiveData().observe(this, this::onMaterialsChanged);
        }
        if (viewModel.getBubbleInfoLiveData() != null) {
            viewModel.getBubbleInfoLiveData().observe(this, this::onBubbleInfoChanged);
        }
        if (viewModel.getRedLeafLiveData() != null) {
            viewModel.getRedLeafLiveData().observe(this, this::showRedLeafPois);
        }
        if (viewModel.getRedLeafNearbyLiveData() != null) {
            viewModel.getRedLeafNearbyLiveData().observe(this, this::showRedLeafNearby);
        }
        if (viewModel.getSkiingLiveData() != null) {
            viewModel.getSkiingLiveData().observe(this, this::showSkiingPois);
        }
        if (viewModel.getSkiingNearbyLiveData() != null) {
            viewModel.getSkiingNearbyLiveData().observe(this, this::showSkiingNearby);
        }
        if (viewModel.getSakuraLiveData() != null) {
            viewModel.getSakuraLiveData().observe(this, this::showSakuraPois);
        }
        if (viewModel.getSakuraNearbyLiveData() != null) {
            viewModel.getSakuraNearbyLiveData().observe(this, this::showSakuraNearby);
        }
        if (viewModel.getOilseedFlowerLiveData() != null) {
            viewModel.getOilseedFlowerLiveData().observe(this, this::showOilseedFlowerPois);
        }
        if (viewModel.getOilseedFlowerNearbyLiveData() != null) {
            viewModel.getOilseedFlowerNearbyLiveData().observe(this, this::showOilseedFlowerNearby);
        }
        if (viewModel.getWarningLiveData() != null) {
            viewModel.getWarningLiveData().observe(this, this::onMapWarningLoaded);
        }
        if (viewModel.getNearbyWarningLiveData() != null) {
            viewModel.getNearbyWarningLiveData().observe(this, this::showWarningNearby);
        }
        if (viewModel.getTyphoonLiveData() != null) {
            viewModel.getTyphoonLiveData().observe(this, this::onTyphoonListChanged);
        }
    }

    /**
     * Updates the list first, whose setBottomVisible call shows or removes the layer, then stores
     * the typhoons and shows or removes the layer again, so the call here is the last one applied.
     */
    private void onTyphoonListChanged(List<DTOTyphoon> typhoonList) {
        updateTyphoonList(typhoonList);
        if (CollectionUtil.isAllNotEmpty(typhoonList)) {
            WeatherMapManager.getInstance().setTyphoons(typhoonList);
            if (mapView != null) {
                mapView.showTyphoonsLayer(true);
            }
        } else {
            WeatherMapManager.getInstance().setTyphoons(null);
            if (mapView != null) {
                mapView.removeTyphoons(true);
            }
        }
    }

    /**
     * Reports dwell time in milliseconds as column 1 and the type name as column 2; skipped when
     * no type is selected or it is a jump type.
     */
    @Override
    protected void onPageShowTime(long duration) {
        WeatherMapTypeEnum currentType = WeatherMapManager.getInstance().getSelectedMapType();
        if (currentType == null || currentType.isJumpTypeEnum()) return;
        EventReporter.report(new EventBuilder().setAction("browser")
                .setType("page").setPage("weatherMapPage")
                .setColumn1(String.valueOf(duration)).setColumn2(currentType.getName()));
    }

    /**
     * 启动天气地图
     */
    public static void start(String sceneId, DBMenuArea area) {
        // Starts from the application context with the type resolved from sceneId and the area as
        // extras, under the keys the generated injector reads. The id extras are not set, so
        // ensureAreaModel's lookup matters only when area is null.
        Intent intent = new Intent(AppContextHolder.getContext(), WeatherMapActivity.class);
        WeatherMapTypeEnum typeEnum = WeatherMapTypeEnum.getEnumBySceneId(sceneId);
        intent.putExtra("weatherMapType", typeEnum.getType());
        intent.putExtra("area", area);
        PageRouter.startIntent(AppContextHolder.getContext(), intent);
    }
}
