/*
 * The four ad lifecycle callbacks ignore their arguments and do nothing. Only trackEvent has an
 * effect: it passes the report URL to EventReporter.report.
 */
package ads.legacy.tracking;

import com.mobile2345.ads.compat.report.EventReporter;

@Deprecated
public class LegacyAdHelper {

    public static void onAdLoaded(String adType, String posId) {
        //do nothing.
    }

    public static void onAdError(String adType, String posId) {
        //do nothing.
    }

    public static void onAdClicked(String posId, String page) {
        //do nothing.
    }

    public static void onAdClosed(String posId) {
        //do nothing.
    }

    public static void trackEvent(String reportUrl) {
        EventReporter.report(reportUrl);
    }
}
