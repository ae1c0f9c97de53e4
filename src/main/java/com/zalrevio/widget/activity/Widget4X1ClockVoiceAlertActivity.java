/*
 * Points the shared widget alert page at the 4x1 voice clock widget by returning its type code.
 */
package com.zalrevio.widget.activity;

import com.zalrevio.widget.helper.WidgetConfig;

/**
 * 4x1 语音时钟小组件的添加与设置页
 */
public class Widget4X1ClockVoiceAlertActivity extends BaseWidgetAlertActivity {
    @Override
    protected String getWidgetCode() {
        return WidgetConfig.WIDGET_TYPE_4X1_CLOCK_VOICE;
    }
}
