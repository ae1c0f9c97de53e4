package com.melvinex.core.http.dns;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.Trace;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * DNS for the app's HTTP client. No HTTP-DNS service is reachable from this build, so every host
 * is resolved by the system resolver; the HTTP-DNS account and the remote settings are only
 * logged.
 */
public final class AliHttpDns implements Dns {

    private static final String TAG = "AliHttpDns";
    private static final String KEY_ACCOUNT = "ali_dns_account";

    private static volatile AliHttpDns instance;

    private AliHttpDns() {
    }

    public static AliHttpDns getInstance() {
        if (instance == null) {
            synchronized (AliHttpDns.class) {
                if (instance == null) {
                    instance = new AliHttpDns();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the HTTP-DNS account the remote configuration saved; without one, HTTP-DNS stays off.
     */
    public synchronized void init() {
        String account = PrefsStore.getInstance().getString(KEY_ACCOUNT, "");
        Trace.d(TAG, "init, account " + (account.isEmpty() ? "none" : "set") + ", resolving through the system");
    }

    public synchronized void updateConfig(boolean preResolveEnable, int resolveType, boolean httpsRequestEnable,
            boolean ipRankEnable) {
        Trace.d(TAG, "config: preResolve " + preResolveEnable + ", type " + resolveType + ", https "
                + httpsRequestEnable + ", ipRank " + ipRankEnable);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
