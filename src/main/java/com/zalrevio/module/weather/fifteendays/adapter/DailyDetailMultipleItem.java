/*
 * Turns one day's detail DTO into the ordered list of typed rows for a multi-type adapter.
 * buildItems starts with the top weather row, then walks the module order from app config, adding
 * each module only when its data is present and its platform or config checks pass. Ad rows go in
 * at the slot getFirstAdPosition picks for the current platform. The list ends with an optional
 * data-source row and one bottom padding row. Every row carries the same DTO, and the Type
 * constant alone tells the adapter which view to bind.
 */
package com.zalrevio.module.weather.fifteendays.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.midware.ad.express.ExpressAdManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.view.alldayindex.AllDayLifeIndexView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs a view type from Type with the model the row binds to; getItemType is what the multi-item
 * adapter reads to pick a layout.
 */
public class DailyDetailMultipleItem implements MultiItemEntity {

    private DTOBaseModel dataModel;
    private int itemType;

    public DailyDetailMultipleItem(int viewType, DTOBaseModel dataModel) {
        this.itemType = viewType;
        this.dataModel = dataModel;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public DTOBaseModel getDataModel() {
        return dataModel;
    }

    /**
     * Picks the first ad slot by platform. Tqyb and Aitq get it under the summary at the top,
     * platforms flagged by AllDayLifeIndexView get BELOW_FIRST_WEATHER_INDEX, and every other
     * platform gets it under the hourly module. The first matching branch wins, so a platform
     * passing both checks gets the summary slot.
     */
    public static int getFirstAdPosition() {
        int firstPos = 0;
        if (TQPlatform.isTqyb() || TQPlatform.isAitq()) {
            firstPos = FirstAdPosition.BELOW_WEATHER_SUMMARY_MODULE;
        } else if (AllDayLifeIndexView.isSpecialPlatform()) {
            firstPos = FirstAdPosition.BELOW_FIRST_WEATHER_INDEX;
        } else {
            firstPos = FirstAdPosition.BELOW_HOUR_WEATHER_MODULE;
        }
        return firstPos;
    }

    /**
     * Returns an empty list, not null, when the detail fails validation, so callers can bind the
     * result directly.
     */
    public static List<DailyDetailMultipleItem> buildItems(Context context, DTODailyDetail infoDetail) {
        List<DailyDetailMultipleItem> items = new ArrayList<>();
        if (!DTOBaseModel.isValidate(infoDetail)) {
            return items;
        }
        boolean isWeatherModuleAdded = false;
        // 为真时全天天气指数不在列表中展示
        boolean isWeatherIndexOuter = TQPlatform.isTqyb() || TQPlatform.isAitq();

        int firstAdPosition = getFirstAdPosition();

        //顶部信息
        items.add(new DailyDetailMultipleItem(Type.TOP_WEATHER, infoDetail));

        //顶部广告
        if (firstAdPosition == FirstAdPosition.BELOW_WEATHER_SUMMARY_MODULE) {
            // The same config key, expressAdDailyBelow24Hours, gates the first ad at each of its
            // slots, so one switch turns it on or off wherever it lands.
            if (ExpressAdManager.isExpressAdEnabled("expressAdDailyBelow24Hours")) {
                items.add(new DailyDetailMultipleItem(Type.ITEM_AD, infoDetail));
            }
        }

        //有需要的动态化模块
        List<String> dynamicModuleList = AppConfigManager.getInstance().getDailyModuleSort();
        // Rows follow the configured order of module keys. A key with no matching case adds
        // nothing, and a key listed twice adds its rows twice.
        for (String dynamicModule : dynamicModuleList) {

            if (TextUtils.isEmpty(dynamicModule)) continue;

            switch (dynamicModule) {
                case "dailyHourWeather"://逐小时天气
                    // The hourly row needs at least six hourly entries; with five or a null list
                    // it is dropped, but the ad below it is still checked on its own.
                    if (infoDetail.getHourly() != null && infoDetail.getHourly().size() >= 6) {
                        items.add(new DailyDetailMultipleItem(Type.ITEM_HOUR, infoDetail));
                    }
                    if (firstAdPosition == FirstAdPosition.BELOW_HOUR_WEATHER_MODULE) {
                        if (ExpressAdManager.isExpressAdEnabled("expressAdDailyBelow24Hours")) {
                            items.add(new DailyDetailMultipleItem(Type.ITEM_AD, infoDetail));
                        }
                    }
                    break;
                case "dailyDayWeatherIndex"://全天天气指数
                    if (isWeatherIndexOuter) {
                        // Inside the switch, continue moves the outer loop to the next key, so
                        // neither the index row nor its ad check is reached.
                        continue;
                    }
                    //请求失败后，该模块也不显示
                    isWeatherModuleAdded = CollectionUtil.isAllNotEmpty(infoDetail.getModuleList());
                    if (isWeatherModuleAdded) {
                        items.add(new DailyDetailMultipleItem(Type.ALL_DAY_INDEX, infoDetail));
                    }
                    if (firstAdPosition == FirstAdPosition.BELOW_WEATHER_INDEX_MODULE) {
                        if (ExpressAdManager.isExpressAdEnabled("expressAdDailyBelow24Hours")) {
                            items.add(new DailyDetailMultipleItem(Type.ITEM_AD, infoDetail));
                        }
                    }
                    break;
                case "dailyRainForecast"://降雨预报
                    // Rain needs the module switched on in config, valid minute rainfall and a
                    // non-empty rain level list; if any one is missing, the row is dropped.
                    if (AppConfigManager.getInstance().isModuleEnabled("dailyRainForecast") &&
                            DTOBaseModel.isValidate(infoDetail.getMinuteRainfall()) &&
                            CollectionUtil.isAllNotEmpty(infoDetail.getMinuteRainfall().getRainLevel())) {
                        items.add(new DailyDetailMultipleItem(Type.PRECIPITATION, infoDetail));
                    }
                    break;
                case "dailyUltraviolet"://紫外线和日出日落
                    if (DTOBaseModel.isValidate(infoDetail.getUltravioletInfo())) {
                        items.add(new DailyDetailMultipleItem(Type.ULTRAVIOLET_SUN, infoDetail));
                    }
                    break;
                case "dailyLifeIndex"://生活指数
                    // Records whether a life index row went in, so the ad below it only follows an
                    // actual row.
                    boolean isContain = false;
                    // The tab style is used only when the config string equals newTabSwitch
                    // exactly; any other value, including null, falls through to the older style.
                    if (TextUtils.equals(AppConfigManager.getInstance().getLifeIndexStyle(false), "newTabSwitch")) {
                        //新Tab栏生活指数
                        if (CollectionUtil.isAllNotEmpty(infoDetail.getLifeServices())) {
                            items.add(new DailyDetailMultipleItem(Type.NEW_LIFE_INDEX, infoDetail));
                            isContain = true;
                        }
                    } else {
                        //原有样式
                        if (AppConfigManager.getInstance().isModuleEnabled("sdkCalendar") ||
                                CollectionUtil.isAllNotEmpty(infoDetail.getLifeIndex())) {
                            items.add(new DailyDetailMultipleItem(Type.ITEM_LIFE_INDEX, infoDetail));
                            isContain = true;
                        }
                    }
                    //增加生活指数下方广告条
                    if (isContain && (TQPlatform.isYbx() || TQPlatform.isYbw()) && ExpressAdManager.isExpressAdEnabled("expressAdDailyBelowCalendar")) {
                        items.add(new DailyDetailMultipleItem(Type.AD_BELOW_CALENDAR, infoDetail));
                    }
                    break;
                case "dailyCalendar"://日历
                    if (DTOBaseModel.isValidate(infoDetail.getPerpetualCalendar())) {
                        items.add(new DailyDetailMultipleItem(Type.CALENDAR, infoDetail));
                        // The calendar ad is only considered when the calendar row itself was
                        // added.
                        if (ExpressAdManager.isExpressAdEnabled("expressAdDailyBelowCalendar")) {
                            items.add(new DailyDetailMultipleItem(Type.AD_BELOW_CALENDAR, infoDetail));
                        }
                    }
                    break;
                case "dailyConstellation"://星座
                    // The constellation, starry sky and port tide rows all also require user
                    // center support from UserManager.
                    if (UserManager.getInstance().isUserCenterSupported() &&
                            DTOBaseModel.isValidate(infoDetail.getZodiac()) &&
                            CollectionUtil.isAllNotEmpty(infoDetail.getZodiac().getConstellationList())) {
                        items.add(new DailyDetailMultipleItem(Type.CONSTELLATION, infoDetail));
                    }
                    break;
                case "dailyStarry"://24h夜空
                    if (UserManager.getInstance().isUserCenterSupported() &&
                            DTOBaseModel.isValidate(infoDetail.getTonightStarrySkyInfo())) {
                        items.add(new DailyDetailMultipleItem(Type.STARRY, infoDetail));
                    }
                    break;
                case "dailyPortTidal"://港口潮汐
                    if (UserManager.getInstance().isUserCenterSupported() && DTOBaseModel.isValidate(infoDetail.getSeaports()) &&
                            CollectionUtil.isAllNotEmpty(infoDetail.getSeaports().getSeaportList())) {
                        items.add(new DailyDetailMultipleItem(Type.PORT_TIDAL, infoDetail));
                    }
                    break;
            }
        }

        // The data source row is added after the loop, so it follows every configured module
        // whatever the config order.
        if (StringUtil.isNotEmpty(infoDetail.getDataSource())) {
            items.add(new DailyDetailMultipleItem(Type.DATA_PUBLISH, infoDetail));
        }
        // 底部留出空白区域
        if (TQPlatform.isMain() || TabManager.isNewTabStyle()) {
            // Only on main or in new-tab style does the host matter: NewMainActivity gets
            // PADDING_BOTTOM, and any other context gets PADDING_BOTTOM_SHORT.
            if (context instanceof NewMainActivity) {
                items.add(new DailyDetailMultipleItem(Type.PADDING_BOTTOM, infoDetail));
            } else {
                items.add(new DailyDetailMultipleItem(Type.PADDING_BOTTOM_SHORT, infoDetail));
            }
        } else {
            // Every path ends with exactly one padding row, so a valid detail always yields a list
            // with a bottom spacer.
            items.add(new DailyDetailMultipleItem(Type.PADDING_BOTTOM_SHORT, infoDetail));
        }

        return items;
    }

    /**
     * Ad slot codes; buildItems compares the result of getFirstAdPosition against them to decide
     * where the first ad row goes.
     */
    public interface FirstAdPosition {
        int BELOW_WEATHER_SUMMARY_MODULE = 0; // 天气概要下方
        int BELOW_HOUR_WEATHER_MODULE = 1; // 小时预报下方
        int BELOW_WEATHER_INDEX_MODULE = 2; // 天气指数下方
        int BELOW_FIRST_WEATHER_INDEX = 3; // 第一个天气指数下方
    }

    /**
     * View type codes stored in itemType. Each must stay unique, since getItemType is the only
     * thing separating rows that share one DTO.
     */
    public interface Type {
        int TOP_WEATHER = 0;// 顶部天气
        int ITEM_HOUR = 1; // 小时预报
        int ITEM_AD = 2; // 广告
        int ITEM_LIFE_INDEX = 3; // 生活指数
        int PADDING_BOTTOM = 4;
        int ALL_DAY_INDEX = 5; // 全天天气指数
        int PRECIPITATION = 6; // 降雨预报
        int ULTRAVIOLET_SUN = 7; // 紫外线日出日落
        int PADDING_BOTTOM_SHORT = 8;
        int NEW_LIFE_INDEX = 9; // 生活指数（新样式：tab切换）
        int PORT_TIDAL = 10; // 港口潮汐
        int CALENDAR = 11; // 日历
        int CONSTELLATION = 12; //星座
        int STARRY = 13; // 24h夜晚
        int AD_BELOW_CALENDAR = 14; // 日历模块下方广告
        int DATA_PUBLISH = 15; // 数据发布源
    }
}
