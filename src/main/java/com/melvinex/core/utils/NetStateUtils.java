/*
 * Reports whether the device has a connected network and sorts it into wifi, a cellular generation
 * or other. Every public check goes through getActiveNetwork, which returns null for a null
 * context or a missing ConnectivityManager and catches any exception from the system call; callers
 * treat a null result as no connection. getNetworkType decides in a fixed order: not connected,
 * then wifi, then any non-cellular transport, then the cellular subtype. isNetwork2G compares
 * against that result. Nothing is cached, so each call asks the system again.
 */
package com.melvinex.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Reads the state of the active network connection.
 */
public class NetStateUtils {

    /**
     * These strings are the values getNetworkType returns, and callers such as isNetwork2G compare
     * them with equals, so changing a value changes what every caller sees.
     */
    private static final String NETWORK_NONE = "none";
    private static final String NETWORK_WIFI = "wifi";
    private static final String NETWORK_2G = "2g";
    private static final String NETWORK_3G = "3g";
    private static final String NETWORK_4G = "4g";
    private static final String NETWORK_5G = "5g";
    private static final String NETWORK_MOBILE = "mobile";

    /**
     * Returns null instead of throwing whenever the active network cannot be read, so each caller
     * needs only a single null check.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            return manager.getActiveNetworkInfo();
        } catch (Exception e) {
            // a missing ACCESS_NETWORK_STATE permission reads as no network
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A network is available when the active one is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // The connection must be complete, so wifi that is still connecting gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNetwork2G(Context context) {
        return NETWORK_2G.equals(getNetworkType(context));
    }

    /**
     * One of none, wifi, 2g, 3g, 4g, 5g, or mobile for a cellular network of unknown generation.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Any other transport, for example ethernet or a VPN, is reported as mobile, which is the
        // same string an unrecognised cellular subtype gets.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        // For example, subtype LTE gives "4g", and IWLAN is grouped with it. A subtype the switch
        // does not list falls to default and gives "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            default:
                return NETWORK_MOBILE;
        }
    }
}
