/*
 * Static helpers that shape seaport and tide data for the views: they mark one selected port,
 * decide whether the port list needs a scroll arrow, filter hourly tide points, and compare a
 * fishing date or hour with a server timestamp in seconds. The timestamp helpers format with
 * Locale.CHINA but with the device's default time zone, so "today" and the current hour follow the
 * phone's zone.
 */
package com.zalrevio.module.member.fish.helper;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.module.member.fish.bean.DTOSeaport;
import com.zalrevio.module.member.fish.bean.DTOTidalEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 港口潮汐数据的整理
 */
public class TidalDataHelper {

    /** 港口列表一屏展示的数量，超过时显示可滑动的箭头 */
    private static final int PORTS_PER_SCREEN = 3;

    /**
     * 标记选中的港口，返回新的列表交给适配器
     */
    public static List<DTOSeaport> buildSelectedList(List<DTOSeaport> seaports, int selectedPosition) {
        // The returned list is new but holds the same seaport objects, so the selected flags also
        // change on the caller's items. A selectedPosition outside 0..size-1 clears every flag.
        List<DTOSeaport> list = new ArrayList<>();
        if (seaports == null) {
            return list;
        }
        for (int i = 0; i < seaports.size(); i++) {
            DTOSeaport seaport = seaports.get(i);
            // Null entries are kept in place so that list positions still match the caller's
            // positions.
            if (seaport != null) {
                seaport.setSelected(i == selectedPosition);
            }
            list.add(seaport);
        }
        return list;
    }

    public static boolean shouldShowArrow(List<DTOSeaport> seaports) {
        // Example: three ports fit on one screen, so a list of four shows the arrow and a list of
        // three does not.
        return seaports != null && seaports.size() > PORTS_PER_SCREEN;
    }

    /**
     * 港口的逐小时潮高（去掉无效的点）
     */
    public static List<DTOTidalEvent> getTidalEvents(DTOSeaport seaport) {
        List<DTOTidalEvent> events = new ArrayList<>();
        // An invalid port or a missing tidal list yields an empty list rather than null, so
        // callers can iterate without checks.
        if (!DTOBaseModel.isValidate(seaport) || seaport.getTidalList() == null) {
            return events;
        }
        for (DTOTidalEvent event : seaport.getTidalList()) {
            if (DTOBaseModel.isValidate(event)) {
                events.add(event);
            }
        }
        return events;
    }

    /**
     * 钓鱼日期（yyyyMMdd 或 yyyy-MM-dd）是否为时间戳（秒）所在的那天
     */
    public static boolean isCurrentDate(String fishDate, long currentTimeStamp) {
        if (TextUtils.isEmpty(fishDate) || currentTimeStamp <= 0) {
            return false;
        }
        // Seconds are multiplied by 1000 because Date takes milliseconds; dashes are stripped from
        // fishDate so that both accepted formats compare against the same yyyyMMdd text.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(currentTimeStamp * 1000L));
        return TextUtils.equals(fishDate.replace("-", ""), today);
    }

    /**
     * 时间戳（秒）所在的整点，如 "08:00"，与潮汐点的时间格式一致
     */
    public static String formatTime(long currentTimeStamp) {
        // The minutes are a literal "00", so any time within an hour maps to that hour, and 08:45
        // gives "08:00", matching the time text of hourly tide points.
        return new SimpleDateFormat("HH:00", Locale.CHINA).format(new Date(currentTimeStamp * 1000L));
    }
}
