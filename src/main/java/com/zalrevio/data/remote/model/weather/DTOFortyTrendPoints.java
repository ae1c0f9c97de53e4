/*
 * Supplies the 40-day curve: one DTOFortyDayItem per day in points, plus separate temperature and
 * rain summaries. Availability rests on the points alone, so either summary can be null on an
 * available object.
 */
package com.zalrevio.data.remote.model.weather;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyDayItem;
import com.zalrevio.module.weather.fortydays.dto.DTOFortySummary;

import java.util.List;

/**
 * The 40 days as points of the home trend curve, with the temperature and rain summaries.
 */
public class DTOFortyTrendPoints extends DTOBaseModel {
    private DTOFortySummary fortyTempTrend;
    private DTOFortySummary fortyRainTrend;
    /**
     * Returned as held, with no copy and no sorting, so callers see the server's order.
     */
    private List<DTOFortyDayItem> points;

    public DTOFortySummary getFortyTempTrend() {
        return fortyTempTrend;
    }

    public DTOFortySummary getFortyRainTrend() {
        return fortyRainTrend;
    }

    public List<DTOFortyDayItem> getPoints() {
        return points;
    }

    @Override
    public boolean isAvailable() {
        // The summaries are not checked here; a caller drawing them must test them itself.
        return CollectionUtil.isAllNotEmpty(points);
    }
}
