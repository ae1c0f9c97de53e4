/*
 * Builds a multi-line text report from a DTODiagnosticResult. A header gives the id, type,
 * trigger, time, duration, connection and report status. After it comes a titled section for each
 * non-empty list of DNS, ping, traceroute, HTTP and download results. Null header fields print as
 * "--", and a null or empty list leaves its section out.
 */
package com.zalrevio.netdiagnostic.util;

import com.melvinex.core.utils.DateUtil;
import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;

/**
 * Writes a diagnostic result as readable text: the run, the connection, then one section per check.
 */
public class DiagnosticResultFormatter {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * A null result gives an empty string rather than an exception, so callers can format a
     * missing result.
     */
    public static String format(DTODiagnosticResult result) {
        if (result == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("诊断ID: ").append(result.getDiagnosticId()).append('\n');
        sb.append("诊断类型: ").append(result.getDiagnosticType() != null ? result.getDiagnosticType().getValue() : "--").append('\n');
        sb.append("触发原因: ").append(result.getTriggerReason() != null ? result.getTriggerReason() : "--").append('\n');
        sb.append("诊断时间: ").append(DateUtil.formatMillis(result.getTimestamp(), TIME_PATTERN)).append('\n');
        sb.append("诊断耗时: ").append(result.getCostMs()).append(" 毫秒\n");
        DTODiagnosticResult.ConnectionInfo connection = result.getConnectionInfo();
        if (connection != null) {
            sb.append("网络类型: ").append(connection.getNetworkType() != null ? connection.getNetworkType().getValue() : "--").append('\n');
            // The connection lines appear only when connection info exists; a null local IP is
            // appended by StringBuilder as the text "null".
            sb.append("本机地址: ").append(connection.getLocalIp()).append('\n');
        }
        sb.append("上报状态: ").append(result.isReported() ? "已上报" : "未上报").append('\n');

        if (result.getDnsResults() != null && !result.getDnsResults().isEmpty()) {
            sb.append("\n【DNS解析】\n");
            for (DTODiagnosticResult.DnsResult dns : result.getDnsResults()) {
                sb.append(dns.host).append(": ");
                // A successful lookup prints its addresses and cost in ms; a failed one prints 失败
                // followed by its error.
                sb.append(dns.success ? dns.addresses + " " + dns.costMs + "ms" : "失败 " + dns.error).append('\n');
            }
        }
        if (result.getPingResults() != null && !result.getPingResults().isEmpty()) {
            sb.append("\n【Ping】\n");
            for (DTODiagnosticResult.PingResult ping : result.getPingResults()) {
                sb.append(ping.host).append(": 发送 ").append(ping.sent).append("，收到 ").append(ping.received)
                        .append("，丢包 ").append(ping.getLossPercent()).append('%');
                // Timings are added only when at least one reply arrived, so a run with sent 4 and
                // received 0 prints just the counts and the loss.
                if (ping.received > 0) {
                    sb.append("，最小/平均/最大 ").append(ping.minMs).append('/').append(ping.avgMs).append('/')
                            .append(ping.maxMs).append("ms");
                }
                sb.append('\n');
            }
        }
        if (result.getTracerouteResults() != null && !result.getTracerouteResults().isEmpty()) {
            sb.append("\n【路由跟踪】\n");
            for (DTODiagnosticResult.TracerouteResult trace : result.getTracerouteResults()) {
                sb.append(trace.host).append(trace.reached ? "（已到达）" : "（未到达）").append('\n');
                // A trace error is printed above the hops, which are indented by two spaces under
                // their host line.
                if (trace.error != null) {
                    sb.append("  ").append(trace.error).append('\n');
                }
                for (String hop : trace.hops) {
                    sb.append("  ").append(hop).append('\n');
                }
            }
        }
        if (result.getHttpResults() != null && !result.getHttpResults().isEmpty()) {
            sb.append("\n【接口请求】\n");
            for (DTODiagnosticResult.HttpResult http : result.getHttpResults()) {
                sb.append(http.method).append(' ').append(http.url).append(": ");
                // A null error means a response arrived and its HTTP code is shown; otherwise the
                // error is shown. Both are followed by the cost in ms.
                sb.append(http.error == null ? "HTTP " + http.httpCode : "失败 " + http.error)
                        .append(' ').append(http.costMs).append("ms\n");
            }
        }
        if (result.getDownloadResults() != null && !result.getDownloadResults().isEmpty()) {
            sb.append("\n【下载测速】\n");
            for (DTODiagnosticResult.DownloadResult download : result.getDownloadResults()) {
                sb.append(download.url).append(": ");
                sb.append(download.success ? download.bytes + " 字节，" + download.getSpeedKbps() + " KB/s"
                        : "失败 " + download.error).append('\n');
            }
        }
        // Every line ends with a newline and sections start with one, so the trim removes the
        // trailing newline after the last line.
        return sb.toString().trim();
    }
}
