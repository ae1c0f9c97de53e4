/*
 * Holds one diagnostic run as a tree of plain data. The run's id, type, reason and start time are
 * fixed when it is built, and the runner then sets the connection and appends one entry per
 * finished check to the matching list. The nested result classes expose public fields that the
 * runner fills in directly. Loss percent, download speed and isAllPassed are computed each time
 * they are read, so they follow whatever the lists and fields hold at that moment. markReported
 * records when the server took the result.
 */
package com.zalrevio.netdiagnostic.model;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One run of the network diagnostic: why and when it ran, the connection it ran on, the result of
 * each check, and whether it was reported to the server and to the log service.
 */
public class DTODiagnosticResult extends DTOBaseModel {

    /**
     * How the run was started.
     */
    public enum DiagnosticType {
        /**
         * Each label is the text the runner writes into the first log line of a run.
         */
        MANUAL("手动诊断"),
        AUTO("自动诊断"),
        DEBUG("调试诊断");

        private final String value;

        DiagnosticType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * NONE means there were no capabilities for an active network. UNKNOWN covers any other
     * transport, or a failure while reading them.
     */
    public enum NetworkType {
        WIFI("WiFi"),
        MOBILE("移动网络"),
        ETHERNET("以太网"),
        NONE("无网络"),
        UNKNOWN("未知网络");

        private final String value;

        NetworkType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The connection the run used.
     */
    public static class ConnectionInfo extends DTOBaseModel {
        private NetworkType networkType;
        /**
         * True whenever the system gave capabilities for the active network, whatever its
         * transport.
         */
        private boolean connected;
        /**
         * The first IPv4 address of the first interface that is up and not loopback, or an empty
         * string when there is none.
         */
        private String localIp;

        public ConnectionInfo(NetworkType networkType, boolean connected, String localIp) {
            this.networkType = networkType;
            this.connected = connected;
            this.localIp = localIp;
        }

        public NetworkType getNetworkType() {
            return networkType;
        }

        public boolean isConnected() {
            return connected;
        }

        public String getLocalIp() {
            return localIp;
        }
    }

    /**
     * A host name resolved to its addresses.
     */
    public static class DnsResult extends DTOBaseModel {
        public String host;
        public boolean success;
        /**
         * Stays empty when the lookup fails; success is set only after at least one address has
         * been added.
         */
        public List<String> addresses = new ArrayList<>();
        public long costMs;
        /**
         * The message of the exception a failed lookup threw; null after a lookup that returned.
         */
        public String error;
    }

    /**
     * The echo requests sent to a host: how many came back and their round-trip times.
     */
    public static class PingResult extends DTOBaseModel {
        public String host;
        public int sent;
        public int received;
        /**
         * Zero when no reply came back. The runner starts it at Long.MAX_VALUE so the first round
         * trip replaces it.
         */
        public long minMs;
        public long avgMs;
        public long maxMs;
        public String error;

        /**
         * Integer percent, rounded down. For example, 4 sent and 3 received gives (4-3)*100/4 =
         * 25, and 3 sent with 2 received gives 100/3 = 33. Nothing sent counts as full loss.
         */
        public int getLossPercent() {
            return sent == 0 ? 100 : (sent - received) * 100 / sent;
        }
    }

    /**
     * One request of an app interface.
     */
    public static class HttpResult extends DTOBaseModel {
        public String url;
        public String method;
        public boolean success;
        /**
         * Stays 0 when the request threw before any response arrived.
         */
        public int httpCode;
        public long costMs;
        public String error;
    }

    /**
     * A timed download.
     */
    public static class DownloadResult extends DTOBaseModel {
        public String url;
        public boolean success;
        public long bytes;
        public long costMs;
        public String error;

        /**
         * Kilobytes per second, 0 when nothing was timed.
         */
        public long getSpeedKbps() {
            // Multiplies by 1000 before dividing so the integer math keeps precision. For example,
            // 2,048,000 bytes in 1000 ms gives 2,048,000*1000/1024/1000 = 2000.
            return costMs <= 0 ? 0 : bytes * 1000 / 1024 / costMs;
        }
    }

    /**
     * The route to a host: one line per hop, the address that answered or "*".
     */
    public static class TracerouteResult extends DTOBaseModel {
        public String host;
        /**
         * Set only when the destination itself answered, which also ends the hop list.
         */
        public boolean reached;
        public List<String> hops = new ArrayList<>();
        public String error;
    }

    private String diagnosticId;
    private DiagnosticType diagnosticType;
    private String triggerReason;
    private long timestamp;
    private long costMs;
    private ConnectionInfo connectionInfo;
    private List<DnsResult> dnsResults = new ArrayList<>();
    private List<PingResult> pingResults = new ArrayList<>();
    private List<HttpResult> httpResults = new ArrayList<>();
    private List<DownloadResult> downloadResults = new ArrayList<>();
    private List<TracerouteResult> tracerouteResults = new ArrayList<>();
    private boolean reported;
    /**
     * Boxed, so it stays null until markReported runs.
     */
    private Long reportTimestamp;
    private boolean reportedAliLog;
    private Long reportAliLogTimestamp;

    public DTODiagnosticResult(String diagnosticId, DiagnosticType diagnosticType, String triggerReason, long timestamp) {
        this.diagnosticId = diagnosticId;
        this.diagnosticType = diagnosticType;
        this.triggerReason = triggerReason;
        this.timestamp = timestamp;
    }

    public String getDiagnosticId() {
        return diagnosticId;
    }

    public DiagnosticType getDiagnosticType() {
        return diagnosticType;
    }

    public String getTriggerReason() {
        return triggerReason;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getCostMs() {
        return costMs;
    }

    public void setCostMs(long costMs) {
        this.costMs = costMs;
    }

    public ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    public void setConnectionInfo(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
    }

    public List<DnsResult> getDnsResults() {
        return dnsResults;
    }

    public List<PingResult> getPingResults() {
        return pingResults;
    }

    public List<HttpResult> getHttpResults() {
        return httpResults;
    }

    public List<DownloadResult> getDownloadResults() {
        return downloadResults;
    }

    public List<TracerouteResult> getTracerouteResults() {
        return tracerouteResults;
    }

    public boolean isReported() {
        return reported;
    }

    public Long getReportTimestamp() {
        return reportTimestamp;
    }

    /**
     * Sets the flag and the time together, so a result read as reported carries the time of that
     * report.
     */
    public void markReported(long time) {
        reported = true;
        reportTimestamp = time;
    }

    public boolean isReportedAliLog() {
        return reportedAliLog;
    }

    public Long getReportAliLogTimestamp() {
        return reportAliLogTimestamp;
    }

    /**
     * True when every check that ran succeeded.
     */
    public boolean isAllPassed() {
        // Lists with no entries pass, so a run without checks counts as passed. Route traces do
        // not affect the outcome.
        for (DnsResult dns : dnsResults) {
            if (!dns.success) {
                return false;
            }
        }
        // A single reply is enough to pass, whatever the loss.
        for (PingResult ping : pingResults) {
            if (ping.received == 0) {
                return false;
            }
        }
        for (HttpResult http : httpResults) {
            if (!http.success) {
                return false;
            }
        }
        for (DownloadResult download : downloadResults) {
            if (!download.success) {
                return false;
            }
        }
        return true;
    }
}
