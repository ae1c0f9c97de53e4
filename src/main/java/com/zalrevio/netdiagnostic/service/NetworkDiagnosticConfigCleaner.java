package com.zalrevio.netdiagnostic.service;

/**
 * Removes the stored diagnostic config, so that the defaults apply until another is saved or
 * fetched.
 */
public class NetworkDiagnosticConfigCleaner {

    public static void clean() {
        NetworkDiagnosticManager.getInstance().clearConfig();
    }
}
