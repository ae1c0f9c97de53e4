// Stand-in for the maker's ad SDK (com.biz2345.shell.sdk.CloudSdk): the SDK's start-up callback.
package com.biz2345.shell.sdk;

public class CloudSdk {

    public interface InitializeCallBack {

        void onSuccess();

        void onFailed(String msg);
    }
}
