package com.zalrevio.module.ski.detail.helper;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.R;
import com.zalrevio.module.weather.skiing.detail.adapter.SkiingDetailFifteenAdapter;
import com.zalrevio.module.weather.skiing.detail.bean.DTOSkiingDetail;
import com.zalrevio.module.weather.skiing.detail.view.SkiingFifteenCurveView;

import java.util.ArrayList;
import java.util.List;

/**
 * How the ski resort page shows its data: the skiing level icons, the snow quality texts, which
 * rows the 15-day block has and the points of its temperature curve.
 */
public class SkiingDisplayHelper {

    /**
     * Both rows (weather and skiing level) when any day has a skiing level, else weather only (out
     * of season).
     */
    public static SkiingDetailFifteenAdapter.LayoutType getLayoutType(DTOSkiingDetail detail) {
        if (DTOBaseModel.isValidate(detail) && DTOBaseModel.isValidate(detail.getDailyWeather())
                && CollectionUtil.isAllNotEmpty(detail.getDailyWeather().getList())) {
            for (DTOSkiingDetail.DTODailyItem item : detail.getDailyWeather().getList()) {
                if (item != null && item.getSkiLevel() > 0) {
                    return SkiingDetailFifteenAdapter.LayoutType.BOTH;
                }
            }
        }
        return SkiingDetailFifteenAdapter.LayoutType.WEATHER_ONLY;
    }

    /**
     * One curve point per day, in list order: the day's high and low. A missing day repeats the
     * previous point, so the columns and points stay aligned.
     */
    public static List<SkiingFifteenCurveView.CurvePoint> buildCurveData(List<DTOSkiingDetail.DTODailyItem> days) {
        List<SkiingFifteenCurveView.CurvePoint> points = new ArrayList<>();
        if (days == null) {
            return points;
        }
        SkiingFifteenCurveView.CurvePoint previous = null;
        for (DTOSkiingDetail.DTODailyItem day : days) {
            SkiingFifteenCurveView.CurvePoint point = day != null
                    ? new SkiingFifteenCurveView.CurvePoint(day.getDayTemp(), day.getNightTemp())
                    : previous != null ? previous : new SkiingFifteenCurveView.CurvePoint(0, 0);
            points.add(point);
            previous = point;
        }
        return points;
    }

    /**
     * The icon of a skiing level: 1 not suitable to 4 very suitable; any other level is out of
     * season or not open.
     */
    public static int getSkiLevelIconRes(int skiLevel) {
        switch (skiLevel) {
            case 1:
                return R.drawable.ic_weather_map_skiing_not_suitable_selected;
            case 2:
                return R.drawable.ic_weather_map_skiing_less_suitable_selected;
            case 3:
                return R.drawable.ic_weather_map_skiing_suitable_selected;
            case 4:
                return R.drawable.ic_weather_map_skiing_very_suitable_selected;
            default:
                return R.drawable.ic_weather_map_skiing_end_not_open_selected;
        }
    }

    /**
     * The kind of snow of a snow quality level (1 icy to 4 powder); "--" when unknown.
     */
    public static String getSnowTypeText(int snowLevel) {
        switch (snowLevel) {
            case 1:
                return "冰状雪";
            case 2:
                return "湿雪";
            case 3:
                return "压实雪";
            case 4:
                return "粉雪";
            default:
                return "--";
        }
    }

    /**
     * The grade of a snow quality level; "暂无" when unknown.
     */
    public static String getSnowLevelText(int snowLevel) {
        switch (snowLevel) {
            case 1:
                return "雪质较差";
            case 2:
                return "雪质一般";
            case 3:
                return "雪质良好";
            case 4:
                return "雪质优秀";
            default:
                return "暂无";
        }
    }
}
