/*
 * Renders the info bubble for a picked point on the weather map in one of several modes: red leaf,
 * skiing, sakura, oilseed flower, warning, or general weather data with a minute-rain trend. Each
 * set/bind method first calls clearState, then caches its input together with the selected id and
 * area, and either fills the info container or shows the error panel. onInfoClick later reads that
 * cached state to open a detail page or a list page, or to run the warning's click action.
 * refreshBubbleInfo re-renders from cached point data. Every mode check goes through the
 * WeatherMapManager singleton, so behaviour follows whichever map type is selected at the moment
 * of each call.
 */
package com.zalrevio.module.weather.map.view.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.module.user.member.MemberFuncManager;
import com.zalrevio.module.weather.flowers.detail.FlowersDetailActivity;
import com.zalrevio.module.weather.flowers.list.FlowersListActivity;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.DTOAreaInfo;
import com.zalrevio.module.weather.map.bean.DTOBubbleInfo;
import com.zalrevio.module.weather.map.bean.DTONearByWarningModel;
import com.zalrevio.module.weather.map.bean.DTOOilseedFlowerNearbyPois;
import com.zalrevio.module.weather.map.bean.DTORedLeafNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSakuraNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSkiingNearbyPois;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.redleaf.detail.RedLeafDetailActivity;
import com.zalrevio.module.weather.redleaf.list.RedLeafListActivity;
import com.zalrevio.module.weather.skiing.detail.SkiingDetailActivity;
import com.zalrevio.module.weather.skiing.list.SkiingListActivity;

public class WeatherMapBubbleInfoView extends BaseFrameLayout {

    private TextView areaNameText;
    private TextView summaryText;
    private ImageView memberIcon;
    private TextView pointContentText;
    private WeatherMapTrendView minuteRainView;
    private View infoContainer;
    private View errorView;
    private ImageView errorIcon;
    private TextView errorTitleText;
    private TextView errorSubtitleText;

    /**
     * Id of the picked point; empty means no specific point, which makes a click open the list
     * page instead of a detail page.
     */
    private String selectedId = "";
    /**
     * Set only when the input validated; detail pages read its name, and the red-leaf page also
     * reads its coordinates.
     */
    private DTOAreaInfo selectedAreaInfo;
    /**
     * Last results kept for refreshBubbleInfo and clicks; because clearState nulls all of them,
     * only the input of the most recent set call survives.
     */
    private DTORedLeafNearbyPois redLeafPois;
    private DTOSkiingNearbyPois skiingPois;
    private DTOSakuraNearbyPois sakuraPois;
    private DTOOilseedFlowerNearbyPois oilseedFlowerPois;
    /**
     * Kept so a click can run the warning's own click event.
     */
    private DTONearByWarningModel warningModel;

    public WeatherMapBubbleInfoView(Context context) {
        super(context);
    }

    public WeatherMapBubbleInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherMapBubbleInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.layout_weather_map_bubble_info_view;
    }

    @Override
    protected void initViews(View rootView) {
        areaNameText = findViewById(R.id.tv_weather_map_bubble_area_name);
        summaryText = findViewById(R.id.tv_weather_map_bubble_summary);
        pointContentText = findViewById(R.id.tv_weather_map_bubble_point_content);
        memberIcon = findViewById(R.id.ic_weather_map_bubble_member_icon);
        minuteRainView = findViewById(R.id.weather_map_bubble_minute_rain);
        errorView = findViewById(R.id.weather_map_bubble_error);
        infoContainer = findViewById(R.id.weather_map_bubble_info_container);
        errorIcon = findViewById(R.id.iv_weather_map_bubble_error);
        errorTitleText = findViewById(R.id.tv_weather_map_bubble_error_title);
        errorSubtitleText = findViewById(R.id.tv_weather_map_bubble_error_subtitle);
        findViewById(R.id.iv_weather_map_bubble_close).setOnClickListener(this::onCloseClick);
        // Only the info container is clickable, and it is GONE whenever the error panel shows, so
        // clicks are handled only for successfully rendered data.
        infoContainer.setOnClickListener(this::onInfoClick);
    }

    /**
     * INVISIBLE hides the bubble but keeps its layout space; cached state is untouched, so
     * refreshBubbleInfo can still fill it again.
     */
    private void onCloseClick(View view) {
        setVisibility(INVISIBLE);
        trackClose();
    }

    private void onInfoClick(View view) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // For the four point types, a detail page opens only when a non-empty id and a valid area
        // are both cached; otherwise the type's list page opens. After bindBubbleInfo the id is
        // always empty, so a click leads to the list.
        if (WeatherMapManager.getInstance().isRedLeaf()) {
            if (StringUtil.isNotEmpty(selectedId) && DTOBaseModel.isValidate(selectedAreaInfo)) {
                // The red-leaf detail page takes the id as a number plus the area's latitude,
                // longitude and name.
                RedLeafDetailActivity.start(context, NumberUtil.toNumber(selectedId), selectedAreaInfo.getLat(), selectedAreaInfo.getLon(), selectedAreaInfo.getName());
            } else {
                RedLeafListActivity.start(context);
            }
        } else if (WeatherMapManager.getInstance().isSkiing()) {
            if (StringUtil.isNotEmpty(selectedId) && DTOBaseModel.isValidate(selectedAreaInfo)) {
                SkiingDetailActivity.start(context, selectedId, selectedAreaInfo.getName());
            } else {
                SkiingListActivity.start(context);
            }
        } else if (WeatherMapManager.getInstance().isSakura()) {
            if (StringUtil.isNotEmpty(selectedId) && DTOBaseModel.isValidate(selectedAreaInfo)) {
                FlowersDetailActivity.start(context, selectedId, selectedAreaInfo.getName(), WeatherMapTypeEnum.Sakura.getType());
            } else {
                FlowersListActivity.launch(context, WeatherMapTypeEnum.Sakura.getType(), true);
            }
        } else if (WeatherMapManager.getInstance().isOilseedRape()) {
            if (StringUtil.isNotEmpty(selectedId) && DTOBaseModel.isValidate(selectedAreaInfo)) {
                FlowersDetailActivity.start(context, selectedId, selectedAreaInfo.getName(), WeatherMapTypeEnum.OilseedRapeFlower.getType());
            } else {
                FlowersListActivity.launch(context, WeatherMapTypeEnum.OilseedRapeFlower.getType(), true);
            }
        } else if (WeatherMapManager.getInstance().isWarning()) {
            // The warning path needs a cached valid model that carries a click event; otherwise
            // the click is only tracked.
            if (DTOBaseModel.isValidate(warningModel) && warningModel.getPopInfo().getClickEvent() != null) {
                warningModel.getPopInfo().getClickEvent().handleClick();
            }
        }

        // Reported for every mode, even when no page or action was started.
        trackClick();
    }

    /**
     * Resets everything that onInfoClick and refreshBubbleInfo read; each set/bind method calls it
     * first, so state from a previous mode cannot leak into the next click or refresh.
     */
    private void clearState() {
        selectedId = "";
        selectedAreaInfo = null;
        redLeafPois = null;
        skiingPois = null;
        sakuraPois = null;
        oilseedFlowerPois = null;
        warningModel = null;
    }

    /**
     * Only setWarningBubbleInfo passes true, giving its summary the same color that
     * getContextTextColor uses as its fallback; all other modes use the second color.
     */
    private void applySummaryColor(boolean clickable) {
        summaryText.setTextColor(ColorUtil.parseColor(clickable ? "#0D75FF" : "#333333"));
    }

    /**
     * Point text color follows the current mode: its own color for red leaf, sakura and oilseed
     * rape, and the fallback for skiing, warning and any other type.
     */
    private static String getContextTextColor() {
        if (WeatherMapManager.getInstance().isRedLeaf()) {
            return "#FF5E00";
        }

        if (WeatherMapManager.getInstance().isSakura()) {
            return "#E6359C";
        }

        if (WeatherMapManager.getInstance().isOilseedRape()) {
            return "#FF5C28";
        }

        return "#0D75FF";
    }

    /**
     * Re-renders only when the current map type matches a cached result that validates. The
     * setters clear the cache and then store the same object again, so the cache survives this
     * call. This recomputes the member-dependent text in showPointContent and in the skiing
     * summary. Warning data and bindBubbleInfo output are never refreshed, and a type mismatch
     * leaves the view unchanged.
     */
    public void refreshBubbleInfo() {
        WeatherMapTypeEnum weatherMapTypeEnum = WeatherMapManager.getInstance().getSelectedMapType();
        if (weatherMapTypeEnum == WeatherMapTypeEnum.RedLeaf && DTOBaseModel.isValidate(redLeafPois)) {
            setRedLeafBubbleInfo(redLeafPois);
        } else if (weatherMapTypeEnum == WeatherMapTypeEnum.Skiing && DTOBaseModel.isValidate(skiingPois)) {
            setSkiingBubbleInfo(skiingPois);
        } else if (weatherMapTypeEnum == WeatherMapTypeEnum.Sakura && DTOBaseModel.isValidate(sakuraPois)) {
            setSakuraBubbleInfo(sakuraPois);
        } else if (weatherMapTypeEnum == WeatherMapTypeEnum.OilseedRapeFlower && DTOBaseModel.isValidate(oilseedFlowerPois)) {
            setOilseedFlowerBubbleInfo(oilseedFlowerPois);
        }
    }

    /**
     * 通过气泡信息直接显示信息
     */
    public void bindBubbleInfo(DTOBubbleInfo bubbleInfo, int width) {
        // Clearing leaves every cached result null, so a later refreshBubbleInfo does nothing and
        // a click goes to the list page.
        clearState();

        if (DTOBaseModel.isValidate(bubbleInfo)) {
            errorView.setVisibility(View.GONE);
            infoContainer.setVisibility(View.VISIBLE);
            // Missing area info shows an empty name instead of failing.
            areaNameText.setText(bubbleInfo.getAreaInfo() != null ? bubbleInfo.getAreaInfo().getShowName() : "");
            summaryText.setText(StringUtil.getOrDefault(bubbleInfo.getSummary(), ""));
            applySummaryColor(false);
            // Only the first point-content entry is shown; an empty list or a null first entry
            // hides the point row through showPointContent(null).
            if (CollectionUtil.isAllNotEmpty(bubbleInfo.getPointContent()) && bubbleInfo.getPointContent().get(0) != null) {
                showPointContent(bubbleInfo.getPointContent().get(0).getContent());
            } else {
                showPointContent(null);
            }
            DTOPrecipitation minuteRain = bubbleInfo.getMinuteRain();
            // The trend view is bound with the caller's width only when WeatherMapManager reports
            // rainfall; otherwise it is hidden so a previous trend does not linger.
            boolean hasRainfall = WeatherMapManager.hasRainfall(minuteRain);
            if (hasRainfall) {
                minuteRainView.bindPrecipitationData(minuteRain, width);
                minuteRainView.setVisibility(View.VISIBLE);
            } else {
                minuteRainView.setVisibility(View.GONE);
            }
        } else {
            // Invalid input shows the generic error panel with no subtitle and hides the info
            // container.
            errorView.setVisibility(View.VISIBLE);
            errorIcon.setImageResource(R.drawable.a_null);
            errorTitleText.setText("暂时无法获取该处气象数据");
            errorSubtitleText.setVisibility(View.GONE);
            infoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The type name is sent as null when no map type is selected.
     */
    protected void trackClick() {
        EventReporter.report(new EventBuilder()
                .setEventType("click")
                .setPosition("introducePop")
                .setPageName("weatherMapPage")
                .setTypeName(WeatherMapManager.getInstance().getSelectedMapType() != null ? WeatherMapManager.getInstance().getSelectedMapType().getName() : null));
    }

    public void showPointContent(String pointContent) {
        // Null or empty text hides the member icon and the point text and returns early.
        if (!StringUtil.isNotEmpty(pointContent)) {
            memberIcon.setVisibility(View.GONE);
            pointContentText.setVisibility(View.GONE);
            return;
        }
        // The member icon and text trimming apply only to sakura, oilseed flower and red leaf;
        // other types always show the full text with no icon.
        WeatherMapTypeEnum mapTypeEnum = WeatherMapManager.getInstance().getSelectedMapType();
        if (mapTypeEnum == WeatherMapTypeEnum.Sakura || mapTypeEnum == WeatherMapTypeEnum.OilseedRapeFlower || mapTypeEnum == WeatherMapTypeEnum.RedLeaf) {
            // Member status is looked up by the map type's code; enabled hides the icon and keeps
            // the whole text.
            boolean isEnable = MemberFuncManager.getInstance().getFuncStatus(mapTypeEnum.getType()).isEnable();
            memberIcon.setVisibility(isEnable ? View.GONE : View.VISIBLE);
            // Non-members only see the text up to the full-width colon
            if (!isEnable && pointContent.contains("：")) {
                // split cuts at every full-width colon and only the first piece is kept, so a
                // non-member given "A：B：C" sees "A："; text without that colon is shown whole.
                String[] tempArr = pointContent.split("：");
                pointContent = tempArr[0] + "：";
            }
        } else {
            memberIcon.setVisibility(View.GONE);
        }
        pointContentText.setText(pointContent);
        // The color is set on every call because the map type may have changed since the last one.
        pointContentText.setTextColor(ColorUtil.parseColor(getContextTextColor()));
        pointContentText.setVisibility(View.VISIBLE);
    }

    /**
     * Besides the type name, adds the current location's name when that location validates,
     * otherwise null.
     */
    protected void trackClose() {
        EventReporter.report(new EventBuilder()
                .setEventType("close")
                .setPosition("introducePop")
                .setPageName("weatherMapPage")
                .setTypeName(WeatherMapManager.getInstance().getSelectedMapType().getName())
                .setLocationName(DTOBaseModel.isValidate(WeatherMapManager.getInstance().getCurrentLocation()) ? WeatherMapManager.getInstance().getCurrentLocation().getName() : null));
    }

    public void setOilseedFlowerBubbleInfo(DTOOilseedFlowerNearbyPois allNearbyOilseedFlower) {
        clearState();
        // Stored even when invalid, but refreshBubbleInfo skips it unless it validates.
        oilseedFlowerPois = allNearbyOilseedFlower;
        // Rendering needs the result, its area and its pop all to validate; any failure shows the
        // oilseed-specific error panel and leaves the selected id empty.
        if (DTOBaseModel.isValidate(allNearbyOilseedFlower) && DTOBaseModel.isValidate(allNearbyOilseedFlower.getAreaInfo()) && DTOBaseModel.isValidate(allNearbyOilseedFlower.getPop())) {
            selectedId = allNearbyOilseedFlower.getOilseedFlowerId();
            selectedAreaInfo = allNearbyOilseedFlower.getAreaInfo();
            errorView.setVisibility(View.GONE);
            infoContainer.setVisibility(View.VISIBLE);
            areaNameText.setText(allNearbyOilseedFlower.getAreaInfo().getShowName());
            summaryText.setText(allNearbyOilseedFlower.getPop().getContent());
            applySummaryColor(false);
            showPointContent(allNearbyOilseedFlower.getPop().getBestInfoDesc());
            // Point modes never show the minute-rain trend, so it is hidden in case an earlier
            // bindBubbleInfo showed it.
            minuteRainView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            errorIcon.setImageResource(R.drawable.ic_weather_map_oilseed_flower_error);
            errorTitleText.setText("附近暂未发现油菜花");
            // The subtitle is made visible again here because bindBubbleInfo and
            // setWarningBubbleInfo hide it.
            errorSubtitleText.setText("可以试试探索其他区域哦~");
            errorSubtitleText.setVisibility(View.VISIBLE);
            infoContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Same flow as the oilseed setter, using the red-leaf id, the red-leaf error icon and its own
     * error text.
     */
    public void setRedLeafBubbleInfo(DTORedLeafNearbyPois allNearbyPois) {
        clearState();
        redLeafPois = allNearbyPois;
        if (DTOBaseModel.isValidate(allNearbyPois) && DTOBaseModel.isValidate(allNearbyPois.getAreaInfo()) && DTOBaseModel.isValidate(allNearbyPois.getPop())) {
            selectedId = allNearbyPois.getRedLeafId();
            selectedAreaInfo = allNearbyPois.getAreaInfo();
            errorView.setVisibility(View.GONE);
            infoContainer.setVisibility(View.VISIBLE);
            areaNameText.setText(allNearbyPois.getAreaInfo().getShowName());
            summaryText.setText(allNearbyPois.getPop().getContent());
            applySummaryColor(false);
            showPointContent(allNearbyPois.getPop().getBestInfoDesc());
            minuteRainView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            errorIcon.setImageResource(R.drawable.ic_weather_map_red_leaf_error);
            errorTitleText.setText("附近暂未发现红叶景区");
            errorSubtitleText.setText("可以试试探索其他区域哦~");
            errorSubtitleText.setVisibility(View.VISIBLE);
            infoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as the oilseed setter, using the sakura id, the sakura error icon and its own
     * error text.
     */
    public void setSakuraBubbleInfo(DTOSakuraNearbyPois allNearbySakura) {
        clearState();
        sakuraPois = allNearbySakura;
        if (DTOBaseModel.isValidate(allNearbySakura) && DTOBaseModel.isValidate(allNearbySakura.getAreaInfo()) && DTOBaseModel.isValidate(allNearbySakura.getPop())) {
            selectedId = allNearbySakura.getSakuraId();
            selectedAreaInfo = allNearbySakura.getAreaInfo();
            errorView.setVisibility(View.GONE);
            infoContainer.setVisibility(View.VISIBLE);
            areaNameText.setText(allNearbySakura.getAreaInfo().getShowName());
            summaryText.setText(allNearbySakura.getPop().getContent());
            applySummaryColor(false);
            showPointContent(allNearbySakura.getPop().getBestInfoDesc());
            minuteRainView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            errorIcon.setImageResource(R.drawable.ic_weather_map_sakura_error);
            errorTitleText.setText("附近暂未发现樱花");
            errorSubtitleText.setText("可以试试探索其他区域哦~");
            errorSubtitleText.setVisibility(View.VISIBLE);
            infoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other point setters, the name line shows the pop title instead of the area's show
     * name, and the summary depends on the "mapSkiing" membership status.
     */
    public void setSkiingBubbleInfo(DTOSkiingNearbyPois allNearbyPois) {
        clearState();
        skiingPois = allNearbyPois;
        if (DTOBaseModel.isValidate(allNearbyPois) && DTOBaseModel.isValidate(allNearbyPois.getAreaInfo()) && DTOBaseModel.isValidate(allNearbyPois.getPop())) {
            selectedId = allNearbyPois.getSkiId();
            selectedAreaInfo = allNearbyPois.getAreaInfo();
            errorView.setVisibility(View.GONE);
            infoContainer.setVisibility(View.VISIBLE);
            areaNameText.setText(allNearbyPois.getPop().getTitle());
            // Members get content1; non-members get the formatted trial text when present, and
            // content1 otherwise.
            if (MemberFuncManager.getInstance().getFuncStatus("mapSkiing").isEnable()) {
                summaryText.setText(allNearbyPois.getPop().getContent1());
            } else {
                if (StringUtil.isNotEmpty(allNearbyPois.getPop().getContentTrial())) {
                    summaryText.setText(StringUtil.formatText(allNearbyPois.getPop().getContentTrial()));
                } else {
                    summaryText.setText(allNearbyPois.getPop().getContent1());
                }
            }
            applySummaryColor(false);
            // Point text comes from content2; skiing is not one of the trimmed types in
            // showPointContent, so it is shown whole with no member icon.
            showPointContent(allNearbyPois.getPop().getContent2());
            minuteRainView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            errorIcon.setImageResource(R.drawable.ic_weather_map_skiing_error);
            errorTitleText.setText("附近暂未发现滑雪场");
            errorSubtitleText.setText("可以试试探索其他区域哦~");
            errorSubtitleText.setVisibility(View.VISIBLE);
            infoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only the model and its area must validate; the pop content becomes the summary in the
     * clickable color, and the point row and trend are hidden directly.
     */
    public void setWarningBubbleInfo(DTONearByWarningModel nearByWarningModel) {
        clearState();
        warningModel = nearByWarningModel;
        if (DTOBaseModel.isValidate(nearByWarningModel) && DTOBaseModel.isValidate(nearByWarningModel.getAreaInfo())) {
            // The id stays empty, so clicks use the warning's click event instead of a detail
            // page.
            selectedId = "";
            selectedAreaInfo = nearByWarningModel.getAreaInfo();
            errorView.setVisibility(View.GONE);
            infoContainer.setVisibility(View.VISIBLE);
            areaNameText.setText(StringUtil.getOrDefault(nearByWarningModel.getAreaInfo().getShowName(), ""));
            summaryText.setText(nearByWarningModel.getPopInfo().getContent());
            applySummaryColor(true);
            pointContentText.setVisibility(View.GONE);
            memberIcon.setVisibility(View.GONE);
            minuteRainView.setVisibility(View.GONE);
        } else {
            // On failure this shows the same generic no-data error panel as bindBubbleInfo.
            infoContainer.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorIcon.setImageResource(R.drawable.a_null);
            errorTitleText.setText("暂时无法获取该处气象数据");
            errorSubtitleText.setVisibility(View.GONE);
        }
    }
}
