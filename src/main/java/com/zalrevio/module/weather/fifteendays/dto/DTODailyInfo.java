package com.zalrevio.module.weather.fifteendays.dto;

/**
 * The answer of /tq-go/oldApi/AreaWeather/DailyInfo: one day's detail, the same shape as the daily
 * detail page's.
 */
public class DTODailyInfo extends DTODailyDetail {
}
