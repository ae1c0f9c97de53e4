/*
 * Points the shared widget alert page at the 4x2 weather assistant widget by returning its type
 * code.
 */
package com.zalrevio.widget.activity;

import com.zalrevio.widget.helper.WidgetConfig;

/**
 * 4x2 天气助手小组件的添加与设置页
 */
public class Widget4X2AssistantAlertActivity extends BaseWidgetAlertActivity {
    @Override
    protected String getWidgetCode() {
        return WidgetConfig.WIDGET_TYPE_4X2_ASSISTANT;
    }
}
