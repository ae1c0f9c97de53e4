// Stand-in for the maker's ad SDK (com.biz2345.protocol.sdk.interstitial.InterstitialLoadListener):
// the events of loading and showing one interstitial ad.
package com.biz2345.protocol.sdk.interstitial;

import com.biz2345.protocol.core.CloudError;
import com.biz2345.protocol.core.CloudInterstitial;

public interface InterstitialLoadListener {

    void onLoaded(boolean isDownload);

    void onLoaded(CloudInterstitial cloudInterstitial);

    void onError(CloudError cloudError);

    void onShow();

    void onClick();

    void onClose();
}
