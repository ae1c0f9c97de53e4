package com.zalrevio.widget.receiver;

/**
 * The widget receiver used when the widgets run outside the main process
 * (WidgetIntentHelper.getProcessReceiverClass(false)): it handles the same actions, without event
 * tracking, and gets the shared instances created with that flag.
 */
public class WidgetProviderProcessReceiver extends WidgetProcessReceiver {

    @Override
    protected boolean shouldReportStats() {
        return false;
    }
}
