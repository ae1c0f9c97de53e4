/*
 * Points the shared widget alert page at the 4x2 two-city widget by returning its type code.
 */
package com.zalrevio.widget.activity;

import com.zalrevio.widget.helper.WidgetConfig;

/**
 * 4x2 双城市小组件的添加与设置页（两个地区）
 */
public class Widget4X2AreasAlertActivity extends BaseWidgetAlertActivity {
    @Override
    protected String getWidgetCode() {
        return WidgetConfig.WIDGET_TYPE_4X2_AREAS;
    }
}
