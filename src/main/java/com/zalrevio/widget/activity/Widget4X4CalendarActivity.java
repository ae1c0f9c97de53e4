/*
 * Points the shared widget alert page at the 4x4 calendar widget by returning its type code.
 */
package com.zalrevio.widget.activity;

import com.zalrevio.widget.helper.WidgetConfig;

/**
 * 4x4 日历小组件的添加与设置页
 */
public class Widget4X4CalendarActivity extends BaseWidgetAlertActivity {
    @Override
    protected String getWidgetCode() {
        return WidgetConfig.WIDGET_TYPE_4X4_CALENDAR;
    }
}
