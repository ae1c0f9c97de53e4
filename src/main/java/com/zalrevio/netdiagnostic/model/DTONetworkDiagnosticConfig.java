/*
 * Is the type the server config interface returns, and it is read through getters that repair
 * out-of-range values instead of passing them on. Keep days and ping count are raised to at least
 * one. A ping timeout, hop limit or trace timeout of zero or less falls back to its default, and a
 * negative ping interval becomes zero. List getters return an empty list in place of null so
 * callers can loop without checks. The getters ending in Second divide milliseconds by 1000 and
 * drop the remainder.
 */
package com.zalrevio.netdiagnostic.model;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What the network diagnostic checks and how: the sites and app hosts to resolve and ping, the
 * app interfaces to request, the files to time a download of, the ping and route-trace settings,
 * the automatic trigger and how many days results are kept. A new instance holds the defaults.
 * Times are in milliseconds.
 */
public class DTONetworkDiagnosticConfig extends DTOBaseModel {

    /**
     * Besides seeding the fields, DEFAULT_PING_TIMEOUT and the two route-trace defaults are also
     * the fallbacks their getters return.
     */
    private static final int DEFAULT_DATA_KEEP_DAY = 7;
    private static final int DEFAULT_PING_COUNT = 4;
    private static final int DEFAULT_PING_TIMEOUT = 1000;
    private static final int DEFAULT_PING_INTERVAL = 200;
    private static final int DEFAULT_TRACEROUTE_MAX_HOPS = 30;
    private static final int DEFAULT_TRACEROUTE_TIMEOUT = 1000;
    private static final int DEFAULT_AUTO_TRIGGER_SAMPLE_COUNT = 5;
    /**
     * The runner uses this as the HTTP connect and read timeout for its interface requests and
     * downloads, raised to at least 1000 ms.
     */
    private static final int DEFAULT_AUTO_TRIGGER_REQ_TIMEOUT = 10000;

    private boolean enable;
    private int dataKeepDay = DEFAULT_DATA_KEEP_DAY;
    private List<String> commonHosts;
    private List<String> appHosts;
    private List<DTOAppUrlConfig> appUrls;
    private List<String> downloadUrls;
    private boolean autoTriggerEnabled;
    private int autoTriggerSampleCount = DEFAULT_AUTO_TRIGGER_SAMPLE_COUNT;
    private int autoTriggerReqTimeout = DEFAULT_AUTO_TRIGGER_REQ_TIMEOUT;
    private int pingCount = DEFAULT_PING_COUNT;
    private int pingTimeout = DEFAULT_PING_TIMEOUT;
    private int pingInterval = DEFAULT_PING_INTERVAL;
    private boolean tracerouteEnabled;
    private int tracerouteMaxHops = DEFAULT_TRACEROUTE_MAX_HOPS;
    private int tracerouteTimeout = DEFAULT_TRACEROUTE_TIMEOUT;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Days a stored result is kept; at least one.
     */
    public int getDataKeepDay() {
        return Math.max(1, dataKeepDay);
    }

    public List<String> getCommonHosts() {
        // A null field yields a new list on every call, so anything added to it is lost. A
        // non-null list is returned as it is, not copied.
        return commonHosts != null ? commonHosts : new ArrayList<>();
    }

    public void setCommonHosts(List<String> commonHosts) {
        this.commonHosts = commonHosts;
    }

    public List<String> getAppHosts() {
        return appHosts != null ? appHosts : new ArrayList<>();
    }

    public void setAppHosts(List<String> appHosts) {
        this.appHosts = appHosts;
    }

    public List<DTOAppUrlConfig> getAppUrls() {
        return appUrls != null ? appUrls : new ArrayList<>();
    }

    public void setAppUrls(List<DTOAppUrlConfig> appUrls) {
        this.appUrls = appUrls;
    }

    public List<String> getDownloadUrls() {
        return downloadUrls != null ? downloadUrls : new ArrayList<>();
    }

    public void setDownloadUrls(List<String> downloadUrls) {
        this.downloadUrls = downloadUrls;
    }

    public boolean isAutoTriggerEnabled() {
        return autoTriggerEnabled;
    }

    public int getAutoTriggerSampleCount() {
        return autoTriggerSampleCount;
    }

    public int getAutoTriggerReqTimeout() {
        return autoTriggerReqTimeout;
    }

    public int getPingCount() {
        // Never below one, so the ping loop runs at least once unless resolving the host throws
        // first.
        return Math.max(1, pingCount);
    }

    public int getPingTimeout() {
        // A value of zero or less is replaced by the 1000 ms default rather than clamped.
        return pingTimeout > 0 ? pingTimeout : DEFAULT_PING_TIMEOUT;
    }

    public int getPingTimeoutSecond() {
        // Drops the remainder: 1500 ms gives 1 and 999 ms gives 0.
        return getPingTimeout() / 1000;
    }

    public int getPingInterval() {
        // The runner treats 0 as no pause between echo requests.
        return Math.max(0, pingInterval);
    }

    public int getPingIntervalSecond() {
        return getPingInterval() / 1000;
    }

    public boolean isTracerouteEnabled() {
        return tracerouteEnabled;
    }

    public int getTracerouteMaxHops() {
        // Zero or negative falls back to 30 hops, the most ping processes one host's trace starts.
        return tracerouteMaxHops > 0 ? tracerouteMaxHops : DEFAULT_TRACEROUTE_MAX_HOPS;
    }

    public int getTracerouteTimeout() {
        return tracerouteTimeout > 0 ? tracerouteTimeout : DEFAULT_TRACEROUTE_TIMEOUT;
    }

    public int getTracerouteTimeoutSecond() {
        // Whole seconds for the ping tool's wait option. The default 1000 gives 1, and anything
        // under 1000 gives 0, which the runner raises to 1.
        return getTracerouteTimeout() / 1000;
    }
}
