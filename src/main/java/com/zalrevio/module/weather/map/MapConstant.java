/*
 * Groups the weather map's string constants: time-segment codes that are compared with a time
 * area's code, plus ids and labels for nearby-area entries, nested as interfaces so every field is
 * implicitly public static final.
 */
package com.zalrevio.module.weather.map;

/**
 * Title: 基础常量
 */
public class MapConstant {

    //预报时长类型
    //晚间预报
    //当日预报
    //72小时预报
    //120分钟预报
    public interface TimeSegment {
        String TODAY_NIGHT = "todayNight";
        String TODAY_DAY = "todayDay";
        String FUTURE_72_HOURS = "futureAll";
        String FUTURE_120_MINUTE = "future120m";
    }

    /**
     * @Description 附近Id
     */
    public interface NearById {
        String HOT="-99";
        String NEARBY_N_KM="-100";
    }

    /**
     * @Description 附近title描述
     */
    public interface NearByLabel {
        String HOT ="全国热门";
        String KM_100="附近100km";
        String KM_300="附近300km";
    }
}
