/*
 * Keeps one diagnostic config, loaded on first use from a JSON preference, and runs diagnostics on
 * a single daemon thread. getConfig reads the preference once; saveConfig and clearConfig replace
 * both the in-memory copy and the preference, and mark it loaded so the preference is not read
 * again. startDiagnostic admits one run at a time through the running flag and hands the config,
 * or a default-constructed one, to DiagnosticRunner. The finished result goes to
 * DiagnosticResultRepository and then to the listener; cleanExpiredResults takes its cutoff from
 * the same config.
 */
package com.zalrevio.netdiagnostic.service;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.netdiagnostic.db.DiagnosticResultRepository;
import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;
import com.zalrevio.netdiagnostic.model.DTONetworkDiagnosticConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Holds the diagnostic config (stored in the preferences) and runs diagnostics with it: one at a
 * time on a background thread; each finished result is stored in {@link DiagnosticResultRepository}.
 */
public class NetworkDiagnosticManager {

    private static final String TAG = "ND_NetworkDiagnosticManager";
    private static final String PREF_CONFIG = "network_diagnostic_config";

    private static final NetworkDiagnosticManager INSTANCE = new NetworkDiagnosticManager();

    /**
     * A single thread runs queued diagnostics in order, and as a daemon it does not keep the JVM
     * alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "network-diagnostic");
        thread.setDaemon(true);
        return thread;
    });
    private DTONetworkDiagnosticConfig config;
    /**
     * Separates "not read yet" from "read and nothing stored", so a missing preference is looked
     * up only once instead of on every getConfig.
     */
    private boolean configLoaded;
    /**
     * Volatile because it is set under the lock but cleared on the executor thread and read by
     * isRunning without the lock.
     */
    private volatile boolean running;

    /**
     * Hears a running diagnostic, on its background thread.
     */
    public interface DiagnosticListener {
        void onProgress(String log);

        void onComplete(DTODiagnosticResult result);
    }

    public static NetworkDiagnosticManager getInstance() {
        return INSTANCE;
    }

    /**
     * The stored config, or null when none was stored.
     */
    public synchronized DTONetworkDiagnosticConfig getConfig() {
        // The first call reads the preference; an empty string leaves config null, and later calls
        // return the cached value without touching the preference.
        if (!configLoaded) {
            configLoaded = true;
            String json = PrefsStore.getInstance().getString(PREF_CONFIG, "");
            if (StringUtil.isNotEmpty(json)) {
                config = JsonUtils.fromJson(json, DTONetworkDiagnosticConfig.class);
            }
        }
        return config;
    }

    public synchronized void saveConfig(DTONetworkDiagnosticConfig newConfig) {
        // A null config is ignored, leaving both the cached and the stored config as they were.
        if (newConfig == null) {
            return;
        }
        config = newConfig;
        configLoaded = true;
        PrefsStore.getInstance().saveString(PREF_CONFIG, JsonUtils.toJson(newConfig));
    }

    synchronized void clearConfig() {
        config = null;
        // Marking it loaded keeps the next getConfig from reading the preference, so it returns
        // null until saveConfig runs.
        configLoaded = true;
        PrefsStore.getInstance().remove(PREF_CONFIG);
    }

    /**
     * Whether the stored config turns the diagnostic on.
     */
    public boolean isEnabled() {
        DTONetworkDiagnosticConfig current = getConfig();
        return current != null && current.isEnable();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Starts a diagnostic with the stored config (the defaults when none is stored). Returns false,
     * and starts nothing, while another one runs.
     */
    public boolean startDiagnostic(DTODiagnosticResult.DiagnosticType type, String reason, DiagnosticListener listener) {
        // Check and set happen under one lock, so of two concurrent callers only one starts and
        // the other gets false.
        synchronized (this) {
            if (running) {
                return false;
            }
            running = true;
        }
        // The config is captured before queuing, so a saveConfig made during the run does not
        // change the running diagnostic.
        DTONetworkDiagnosticConfig current = getConfig() != null ? getConfig() : new DTONetworkDiagnosticConfig();
        executor.execute(() -> {
            DTODiagnosticResult result;
            try {
                result = new DiagnosticRunner(AppContextHolder.getContext(), current,
                        line -> {
                            if (listener != null) {
                                listener.onProgress(line);
                            }
                        }).run(type, reason);
            } finally {
                // The flag is cleared before the result is saved and the listener called, so a new
                // diagnostic can already start during that time.
                running = false;
            }
            DiagnosticResultRepository.getInstance().saveResult(result, null);
            if (listener != null) {
                listener.onComplete(result);
            }
        });
        return true;
    }

    /**
     * Removes the stored results older than the config's keep days.
     */
    public void cleanExpiredResults() {
        DTONetworkDiagnosticConfig current = getConfig() != null ? getConfig() : new DTONetworkDiagnosticConfig();
        // Example: with 7 keep days the cutoff is now minus 604,800,000 ms, and deleteOlderThan
        // removes results stored before it.
        long before = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(current.getDataKeepDay());
        DiagnosticResultRepository.getInstance().deleteOlderThan(before, new DiagnosticResultRepository.ResultCallback<Integer>() {
            @Override
            public void onResult(Integer count) {
                Trace.d(TAG, "清理过期诊断数据 " + count + " 条");
            }

            @Override
            public void onError(Exception e) {
                Trace.e(TAG, "清理过期诊断数据失败", e);
            }
        });
    }
}
