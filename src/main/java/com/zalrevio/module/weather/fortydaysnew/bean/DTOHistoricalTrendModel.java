package com.zalrevio.module.weather.fortydaysnew.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * The history trend of an area for a month (/tq-go/api/weather/historyWeatherTrend): the month day
 * by day, the monthly averages of the year against the years before (temperature and wet days),
 * and the same month over the past years. Times come in epoch seconds and are handed out in
 * milliseconds; supportStartTime and supportEndTime bound the months that can be asked for.
 */
public class DTOHistoricalTrendModel extends DTOBaseModel {

    private long serverTime;
    private long supportStartTime;
    private long supportEndTime;
    private DTOMonthRainTempInfo monthRainTempInfo;
    private List<DTODayAvgGraph> dayAvgTempGraph;
    private List<DTODayAvgGraph> rainDaysGraph;
    private DTOHistoricalMonth historicalSameMonthData;

    public long getServerTime() {
        return serverTime * 1000L;
    }

    public long getSupportStartTime() {
        return supportStartTime * 1000L;
    }

    public long getSupportEndTime() {
        return supportEndTime * 1000L;
    }

    public DTOMonthRainTempInfo getMonthRainTempInfo() {
        return monthRainTempInfo;
    }

    public List<DTODayAvgGraph> getDayAvgTempGraph() {
        return dayAvgTempGraph;
    }

    public List<DTODayAvgGraph> getRainDaysGraph() {
        return rainDaysGraph;
    }

    public DTOHistoricalMonth getHistoricalSameMonthData() {
        return historicalSameMonthData;
    }

    @Override
    public boolean isAvailable() {
        return DTOBaseModel.isValidate(monthRainTempInfo)
                || (dayAvgTempGraph != null && !dayAvgTempGraph.isEmpty());
    }
}
