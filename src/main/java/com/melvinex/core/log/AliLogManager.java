package com.melvinex.core.log;

/**
 * The settings of the remote log store the monitoring log is shipped to: where it is (endpoint,
 * project, logstore, from the remote config) and the short-lived credentials to write to it. Both
 * are replaced whenever the configuration SDK reports a change.
 */
public class AliLogManager {

    private static final AliLogManager INSTANCE = new AliLogManager();

    private String endpoint;
    private String project;
    private String logstore;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public static AliLogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void updateToken(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    public synchronized void updateLogConfig(String endpoint, String project, String logstore) {
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
    }
}
