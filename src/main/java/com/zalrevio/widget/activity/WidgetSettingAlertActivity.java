/*
 * Configures whichever widget the WIDGET_STYLE extra names, using that style as its code.
 */
package com.zalrevio.widget.activity;

public class WidgetSettingAlertActivity extends BaseWidgetAlertActivity {
    @Override
    protected String getWidgetCode() {
        return widgetStyle;
    }
}
