// Stand-in for the maker's ad SDK
// (com.biz2345.protocol.sdk.interstitial.InterstitialPreloadListener): the result of loading an
// interstitial ad ahead of showing it.
package com.biz2345.protocol.sdk.interstitial;

import com.biz2345.protocol.core.CloudError;

public interface InterstitialPreloadListener {

    void onLoaded(boolean isDownload);

    void onError(CloudError cloudError);
}
