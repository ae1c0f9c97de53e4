// Stand-in for the maker's permission SDK (com.mobile2345.epermission.config.PermissionConfig): the
// SDK's debug switch.
package com.mobile2345.epermission.config;

public class PermissionConfig {

    public static void setDebug(boolean debug) {
    }
}
