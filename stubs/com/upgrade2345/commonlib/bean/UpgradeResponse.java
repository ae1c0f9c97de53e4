// Stand-in for the maker's app-upgrade SDK (com.upgrade2345.commonlib.bean.UpgradeResponse): the
// server's answer to an update check.
package com.upgrade2345.commonlib.bean;

public class UpgradeResponse {
}
