/*
 * Runs one diagnostic synchronously and returns a filled result, blocking for every network call,
 * process and sleep. run builds the result with a random id and records the connection. It then
 * takes each deduplicated host through resolve, ping and, when enabled, traceroute, requests each
 * usable app interface and times each non-empty download. A check that fails writes error text
 * into its own result object instead of ending the run. One OkHttp client, built in the
 * constructor from the auto-trigger request timeout, serves both the interface requests and the
 * downloads.
 */
package com.zalrevio.netdiagnostic.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.melvinex.core.env.AppEnvironment;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.netdiagnostic.model.DTOAppUrlConfig;
import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;
import com.zalrevio.netdiagnostic.model.DTONetworkDiagnosticConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs the checks of one diagnostic with a config, in the calling thread: the connection, then for
 * each host name resolution and echo requests (and the route when enabled), then the app interfaces
 * and the timed downloads. Each step is told to the log listener as it runs.
 */
class DiagnosticRunner {

    private static final Pattern HOP_ADDRESS = Pattern.compile("[Ff]rom ([0-9a-fA-F.:]+)");

    /**
     * Gets each progress line on the thread that runs the diagnostic.
     */
    interface LogListener {
        void onLog(String line);
    }

    private final Context context;
    private final DTONetworkDiagnosticConfig config;
    private final LogListener logListener;
    private final OkHttpClient httpClient;

    DiagnosticRunner(Context context, DTONetworkDiagnosticConfig config, LogListener logListener) {
        this.context = context;
        this.config = config;
        this.logListener = logListener;
        // Raised to at least one second, since OkHttp treats 0 as no limit. The default of 10000
        // gives 10 s, and a configured 300 becomes 1000 ms.
        long timeout = Math.max(config.getAutoTriggerReqTimeout(), 1000);
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    DTODiagnosticResult run(DTODiagnosticResult.DiagnosticType type, String reason) {
        long start = System.currentTimeMillis();
        // The same start time becomes the result's timestamp and the base for its total costMs.
        DTODiagnosticResult result = new DTODiagnosticResult(UUID.randomUUID().toString(), type, reason, start);
        log("开始网络诊断: " + type.getValue() + (StringUtil.isNotEmpty(reason) ? "，原因: " + reason : ""));

        result.setConnectionInfo(readConnectionInfo());
        log("网络类型: " + result.getConnectionInfo().getNetworkType().getValue()
                + "，本机地址: " + result.getConnectionInfo().getLocalIp());

        // Hosts are checked one after another. With route tracing on, each host can start up to
        // the hop limit of ping processes, each waiting whole seconds, so with 30 hops and a 1 s
        // wait a silent route adds about half a minute or more per host.
        for (String host : hosts()) {
            result.getDnsResults().add(resolve(host));
            result.getPingResults().add(ping(host));
            if (config.isTracerouteEnabled()) {
                result.getTracerouteResults().add(traceroute(host));
            }
        }
        for (DTOAppUrlConfig appUrl : config.getAppUrls()) {
            // Entries that are null or have an empty address are skipped without leaving any
            // result.
            if (appUrl != null && appUrl.isAvailable()) {
                result.getHttpResults().add(request(appUrl));
            }
        }
        for (String url : config.getDownloadUrls()) {
            if (StringUtil.isNotEmpty(url)) {
                result.getDownloadResults().add(download(url));
            }
        }
        // The total covers every check, including ping pauses and trace processes.
        result.setCostMs(System.currentTimeMillis() - start);
        log("诊断完成，耗时 " + result.getCostMs() + " 毫秒，" + (result.isAllPassed() ? "全部正常" : "存在异常"));
        return result;
    }

    /**
     * The common sites and the app's hosts, each once; the app's own API host when the config names
     * no app host.
     */
    List<String> hosts() {
        // A LinkedHashSet keeps first-seen order and drops repeats after trimming, so " a.com" and
        // "a.com" are checked once. The comparison is case-sensitive.
        Set<String> hosts = new LinkedHashSet<>();
        for (String host : config.getCommonHosts()) {
            if (StringUtil.isNotEmpty(host)) {
                hosts.add(host.trim());
            }
        }
        List<String> appHosts = config.getAppHosts();
        // The fallback applies only when the list is empty. A list holding nothing but blank names
        // adds no app host at all.
        if (appHosts.isEmpty()) {
            // If the base URL cannot be parsed, parse returns null and no host is added.
            HttpUrl baseUrl = HttpUrl.parse(AppEnvironment.getBaseUrl());
            if (baseUrl != null) {
                hosts.add(baseUrl.host());
            }
        }
        for (String host : appHosts) {
            if (StringUtil.isNotEmpty(host)) {
                hosts.add(host.trim());
            }
        }
        return new ArrayList<>(hosts);
    }

    private void log(String line) {
        if (logListener != null) {
            logListener.onLog(line);
        }
    }

    private DTODiagnosticResult.ConnectionInfo readConnectionInfo() {
        // These defaults remain when no capabilities are returned, giving NONE and not connected.
        DTODiagnosticResult.NetworkType type = DTODiagnosticResult.NetworkType.NONE;
        boolean connected = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
            if (capabilities != null) {
                connected = true;
                // The checks run in this order, so a network that reports several transports is
                // recorded as Wi-Fi first, then mobile.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    type = DTODiagnosticResult.NetworkType.WIFI;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    type = DTODiagnosticResult.NetworkType.MOBILE;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    type = DTODiagnosticResult.NetworkType.ETHERNET;
                } else {
                    type = DTODiagnosticResult.NetworkType.UNKNOWN;
                }
            }
        } catch (Exception e) {
            // A reading error is recorded as UNKNOWN rather than NONE, which keeps it apart from
            // having no network.
            type = DTODiagnosticResult.NetworkType.UNKNOWN;
        }
        // The local address is read on its own, whatever the connectivity lookup found.
        return new DTODiagnosticResult.ConnectionInfo(type, connected, localIp());
    }

    private static String localIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isLoopback() || !networkInterface.isUp()) {
                    continue;
                }
                // IPv6 addresses are passed over, so an interface with only IPv6 addresses yields
                // nothing and the search moves to the next interface.
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface to read
        }
        return "";
    }

    private DTODiagnosticResult.DnsResult resolve(String host) {
        DTODiagnosticResult.DnsResult dns = new DTODiagnosticResult.DnsResult();
        dns.host = host;
        long start = System.currentTimeMillis();
        try {
            // A name that cannot be resolved throws, which leaves success false and puts the
            // exception's message into error.
            for (InetAddress address : InetAddress.getAllByName(host)) {
                dns.addresses.add(address.getHostAddress());
            }
            dns.success = !dns.addresses.isEmpty();
        } catch (Exception e) {
            dns.error = e.getMessage();
        }
        // Timed whether the lookup succeeded or threw.
        dns.costMs = System.currentTimeMillis() - start;
        log("DNS " + host + ": " + (dns.success ? dns.addresses + " (" + dns.costMs + "ms)" : "失败 " + dns.error));
        return dns;
    }

    private DTODiagnosticResult.PingResult ping(String host) {
        DTODiagnosticResult.PingResult ping = new DTODiagnosticResult.PingResult();
        ping.host = host;
        long total = 0;
        ping.minMs = Long.MAX_VALUE;
        try {
            // Resolves the host before the loop, so a failure here leaves sent at 0 and the loss
            // at 100.
            InetAddress address = InetAddress.getByName(host);
            for (int i = 0; i < config.getPingCount(); i++) {
                // Pauses only between requests. For example, 4 requests with a 200 ms interval
                // give 3 pauses, 600 ms in all.
                if (i > 0 && config.getPingInterval() > 0) {
                    Thread.sleep(config.getPingInterval());
                }
                ping.sent++;
                long start = System.currentTimeMillis();
                // The round trip is wall time around isReachable. A false answer counts as lost,
                // and each call can take up to the timeout.
                if (address.isReachable(config.getPingTimeout())) {
                    long rtt = System.currentTimeMillis() - start;
                    ping.received++;
                    total += rtt;
                    ping.minMs = Math.min(ping.minMs, rtt);
                    ping.maxMs = Math.max(ping.maxMs, rtt);
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller and keeps the counts gathered so far.
            Thread.currentThread().interrupt();
            ping.error = "中断";
        } catch (Exception e) {
            ping.error = e.getMessage();
        }
        if (ping.received > 0) {
            // Integer mean of the replies: round trips of 10, 11 and 13 ms total 34, and 34/3
            // gives 11.
            ping.avgMs = total / ping.received;
        } else {
            ping.minMs = 0;
        }
        log("Ping " + host + ": 发送 " + ping.sent + "，收到 " + ping.received + "，丢包 " + ping.getLossPercent()
                + "%" + (ping.received > 0 ? "，平均 " + ping.avgMs + "ms" : ""));
        return ping;
    }

    /**
     * The route by echo requests with growing time-to-live, through the system's ping tool; a
     * device without it gets the error only.
     */
    private DTODiagnosticResult.TracerouteResult traceroute(String host) {
        DTODiagnosticResult.TracerouteResult trace = new DTODiagnosticResult.TracerouteResult();
        trace.host = host;
        // Whole seconds for -W, raised to 1 so that a sub-second timeout still waits.
        int waitSeconds = Math.max(1, config.getTracerouteTimeoutSecond());
        for (int ttl = 1; ttl <= config.getTracerouteMaxHops(); ttl++) {
            String output;
            try {
                // Each pass sends one echo with time-to-live ttl. Error output is merged into the
                // same stream so it is read and matched too.
                Process process = new ProcessBuilder("ping", "-c", "1", "-t", String.valueOf(ttl), "-W",
                        String.valueOf(waitSeconds), host).redirectErrorStream(true).start();
                // Reads to the end of the output before waiting, so the process never blocks on a
                // full pipe. The wait is then capped at one second beyond the ping's own.
                output = readAll(process.getInputStream());
                process.waitFor(waitSeconds + 1L, TimeUnit.SECONDS);
                process.destroy();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                trace.error = "中断";
                break;
            } catch (IOException e) {
                // Covers failures to start the tool or read its output. The hops collected before
                // that are kept.
                trace.error = "设备不支持路由跟踪";
                break;
            }
            if (output.contains("bytes from")) {
                Matcher matcher = Pattern.compile("bytes from ([0-9a-fA-F.:]+)").matcher(output);
                trace.hops.add(ttl + " " + (matcher.find() ? trimColon(matcher.group(1)) : host));
                trace.reached = true;
                break;
            }
            Matcher matcher = HOP_ADDRESS.matcher(output);
            // An intermediate hop answers with "From <address>". With no answer the hop is
            // recorded as "*" and the loop goes on to the next ttl.
            trace.hops.add(ttl + " " + (matcher.find() ? trimColon(matcher.group(1)) : "*"));
        }
        // The hop count includes hops that did not answer.
        log("路由跟踪 " + host + ": " + (trace.error != null ? trace.error : trace.hops.size() + " 跳" + (trace.reached ? "，已到达" : "，未到达")));
        return trace;
    }

    private static String trimColon(String address) {
        return address.endsWith(":") ? address.substring(0, address.length() - 1) : address;
    }

    private static String readAll(InputStream in) throws IOException {
        StringBuilder builder = new StringBuilder();
        // Decodes with the platform's default charset and closes the stream once the output ends.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        }
        return builder.toString();
    }

    private DTODiagnosticResult.HttpResult request(DTOAppUrlConfig appUrl) {
        DTODiagnosticResult.HttpResult http = new DTODiagnosticResult.HttpResult();
        http.url = appUrl.getUrl();
        // Any method other than POST, compared without regard to case and including null, is sent
        // as GET.
        http.method = "POST".equalsIgnoreCase(appUrl.getMethod()) ? "POST" : "GET";
        long start = System.currentTimeMillis();
        try {
            Request.Builder builder = new Request.Builder();
            String params = appUrl.getParams();
            if ("POST".equals(http.method)) {
                FormBody.Builder form = new FormBody.Builder();
                // For POST the parameters go into a form body and the configured URL is used as it
                // is.
                for (String[] pair : splitParams(params)) {
                    form.add(pair[0], pair[1]);
                }
                builder.url(appUrl.getUrl()).post(form.build());
            } else {
                // HttpUrl.get throws on an address it cannot parse. The catch records that as the
                // error, with no request sent.
                HttpUrl url = HttpUrl.get(appUrl.getUrl());
                HttpUrl.Builder urlBuilder = url.newBuilder();
                for (String[] pair : splitParams(params)) {
                    // Each pair is appended after any query already in the URL and encoded by the
                    // builder.
                    urlBuilder.addQueryParameter(pair[0], pair[1]);
                }
                builder.url(urlBuilder.build());
            }
            // Only the status is read, and the try block closes the response. A response outside
            // 2xx leaves error null and success false.
            try (Response response = httpClient.newCall(builder.build()).execute()) {
                http.httpCode = response.code();
                http.success = response.isSuccessful();
            }
        } catch (Exception e) {
            http.error = e.getMessage();
        }
        http.costMs = System.currentTimeMillis() - start;
        // A null error means a response arrived, even when its status was a failure.
        log("接口 " + http.method + " " + http.url + ": " + (http.error == null ? "HTTP " + http.httpCode : "失败 " + http.error)
                + " (" + http.costMs + "ms)");
        return http;
    }

    /**
     * Splits on "&" and at the first "=", without decoding. For example, "a=1&b&=x&&c=" gives
     * [a,1], [b,""], ["=x",""] and [c,""]: an empty piece is dropped, and a piece with nothing
     * before its "=" becomes a name with an empty value.
     */
    private static List<String[]> splitParams(String params) {
        List<String[]> pairs = new ArrayList<>();
        if (StringUtil.isNotEmpty(params)) {
            for (String pair : params.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    pairs.add(new String[]{pair.substring(0, equals), pair.substring(equals + 1)});
                } else if (!pair.isEmpty()) {
                    pairs.add(new String[]{pair, ""});
                }
            }
        }
        return pairs;
    }

    private DTODiagnosticResult.DownloadResult download(String url) {
        DTODiagnosticResult.DownloadResult download = new DTODiagnosticResult.DownloadResult();
        download.url = url;
        long start = System.currentTimeMillis();
        // A plain GET. The try-with-resources closes the response on every path.
        try (Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                byte[] buffer = new byte[8192];
                InputStream in = body.byteStream();
                int read;
                // Only counts the bytes; the data itself is discarded.
                while ((read = in.read(buffer)) != -1) {
                    download.bytes += read;
                }
                download.success = true;
            } else {
                // A status outside 2xx, or a missing body, is recorded as an error of the form
                // "HTTP <code>".
                download.error = "HTTP " + response.code();
            }
        } catch (Exception e) {
            download.error = e.getMessage();
        }
        // The time covers the connection and reading the whole body, and getSpeedKbps divides the
        // bytes by it.
        download.costMs = System.currentTimeMillis() - start;
        log("下载 " + url + ": " + (download.success ? download.bytes + " 字节，" + download.getSpeedKbps() + " KB/s"
                : "失败 " + download.error));
        return download;
    }
}
