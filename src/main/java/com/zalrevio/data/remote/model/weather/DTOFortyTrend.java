/*
 * Carries the 40-day outlook as two free-text trends plus two independent history-weather
 * entrances. Availability depends only on the trend texts, so a caller showing either entrance has
 * to check that entrance on its own.
 */
package com.zalrevio.data.remote.model.weather;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * The 40-day outlook in words (temperature and rainfall trend) and the history weather entrances
 * shown with it.
 */
public class DTOFortyTrend extends DTOBaseModel {
    private String temperatureTrend;
    private String rainFallTrend;
    /**
     * Either entrance may be absent while the other is present; each one judges itself available
     * only when it has both a title and a url.
     */
    private DTOHistoryWeatherEntrance historyWeatherEntrance;
    private DTOHistoryWeatherEntranceNew historyWeatherEntranceNew;

    public String getTemperatureTrend() {
        return temperatureTrend;
    }

    public String getRainFallTrend() {
        return rainFallTrend;
    }

    public DTOHistoryWeatherEntrance getHistoryWeatherEntrance() {
        return historyWeatherEntrance;
    }

    public DTOHistoryWeatherEntranceNew getHistoryWeatherEntranceNew() {
        return historyWeatherEntranceNew;
    }

    @Override
    public boolean isAvailable() {
        // One non-empty trend text is enough, so the other text may be null.
        return StringUtil.isNotEmpty(temperatureTrend) || StringUtil.isNotEmpty(rainFallTrend);
    }
}
