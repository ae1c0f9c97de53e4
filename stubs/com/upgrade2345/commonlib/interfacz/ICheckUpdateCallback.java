// Stand-in for the maker's app-upgrade SDK
// (com.upgrade2345.commonlib.interfacz.ICheckUpdateCallback): the result of an update check.
package com.upgrade2345.commonlib.interfacz;

import com.upgrade2345.commonlib.bean.UpgradeResponse;

public interface ICheckUpdateCallback {

    void onResponse(UpgradeResponse upgradeResponse);

    /**
     * An update is available.
     */
    void onSuccess(int resultCode);

    void onError(int errorCode, String errorString);
}
