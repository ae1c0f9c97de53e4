/*
 * Points the shared widget alert page at the 4x3 weather widget by returning its type code.
 */
package com.zalrevio.widget.activity;

import com.zalrevio.widget.helper.WidgetConfig;

/**
 * 4x3 天气小组件的添加与设置页
 */
public class Widget4X3AlertActivity extends BaseWidgetAlertActivity {
    @Override
    protected String getWidgetCode() {
        return WidgetConfig.WIDGET_TYPE_4X3;
    }
}
