package com.zalrevio.module.weather.fifteendays.dto;

import com.zalrevio.data.remote.model.weather.DTOHourData;

/**
 * One hour of the day on the daily detail page; the same fields as the home page's hours.
 */
public class DTODailyDetailHourly extends DTOHourData {
}
