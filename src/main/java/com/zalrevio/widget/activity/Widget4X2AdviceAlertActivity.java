/*
 * Points the shared widget alert page at the 4x2 travel advice widget by returning its type code.
 */
package com.zalrevio.widget.activity;

import com.zalrevio.widget.helper.WidgetConfig;

/**
 * 4x2 出行建议小组件的添加与设置页
 */
public class Widget4X2AdviceAlertActivity extends BaseWidgetAlertActivity {
    @Override
    protected String getWidgetCode() {
        return WidgetConfig.WIDGET_TYPE_4X2_ADVICE;
    }
}
