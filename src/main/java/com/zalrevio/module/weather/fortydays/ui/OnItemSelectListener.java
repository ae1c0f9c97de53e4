package com.zalrevio.module.weather.fortydays.ui;

import com.zalrevio.module.weather.fortydays.dto.DTOFortyDayItem;

/**
 * Told the day the user picked on the 40-day calendar.
 */
public interface OnItemSelectListener {

    void onSelect(DTOFortyDayItem item);
}
