// Stand-in for the maker's ad SDK (com.mobile2345.ads.compat.report.EventReporter): sends an ad
// tracking URL. The stand-in sends nothing.
package com.mobile2345.ads.compat.report;

public class EventReporter {

    public static void report(String reportUrl) {
    }
}
