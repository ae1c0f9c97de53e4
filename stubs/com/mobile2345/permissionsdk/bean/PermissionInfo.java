// Stand-in for the maker's permission SDK (com.mobile2345.permissionsdk.bean.PermissionInfo): one
// permission entry handed to the ad SDK.
package com.mobile2345.permissionsdk.bean;

public class PermissionInfo {
}
