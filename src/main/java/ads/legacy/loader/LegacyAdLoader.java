/*
 * Static facade over LegacyAdLoaderImpl for fetching a list of DataEntity ads. Callers init with
 * an Activity, load through one of several overloads, and release with an Activity. Apart from the
 * null-params check in loadAds, every load variant ends in LegacyAdLoaderImpl.loadAds with just an
 * Activity (possibly null) and a channel, and results return through the DataLoadListener.
 */
package ads.legacy.loader;

import android.app.Activity;

import com.mobile2345.ads.compat.impl.LegacyAdLoaderImpl;
import com.we.bean.AdSlotParams;
import com.we.bean.DataEntity;
import com.we.interfaces.DataLoadListener;

import java.util.List;

@Deprecated
public class LegacyAdLoader {

    public static void init(Activity activity) {
        LegacyAdLoaderImpl.init(activity);
    }

    /**
     * 获取广告
     *
     * @param listener 结果回调
     */
    public static void loadAds(Activity activity, AdSlotParams params, DataLoadListener<List<DataEntity>> listener) {
        // A null params object is reported through the listener's onFail instead of throwing, and
        // no request is made.
        if (params == null) {
            listener.onFail(new Exception("params is invalidate"));
            return;
        }
        // Only the channel is taken from params; no other slot setting is passed on.
        LegacyAdLoaderImpl.loadAds(activity, params.getChannel(), listener);
    }

    /**
     * 获取广告，slotId、count、adType 不参与请求
     */
    @Deprecated
    public static void loadAdsWithActivity(Activity activity, String slotId, int count, DataLoadListener<List<DataEntity>> listener, String channel, int adType) {
        LegacyAdLoaderImpl.loadAds(activity, channel, listener);
    }

    /**
     * 获取广告，slotId、count 不参与请求
     */
    @Deprecated
    public static void loadAdsWithoutActivity(String slotId, int count, DataLoadListener<List<DataEntity>> listener, String channel) {
        LegacyAdLoaderImpl.loadAds(null, channel, listener);
    }

    /**
     * 获取广告，slotId、count 不参与请求
     */
    @Deprecated
    public static void loadAdsInActivity(String slotId, int count, DataLoadListener<List<DataEntity>> listener, String channel, Activity activity) {
        LegacyAdLoaderImpl.loadAds(activity, channel, listener);
    }

    /**
     * 获取广告，不传 activity
     */
    @Deprecated
    public static void loadAdsByCode(String slotId, int count, DataLoadListener<List<DataEntity>> listener, String channel, int adType) {
        // Passes a null Activity, so this ends in the same call as loadAdsWithoutActivity.
        loadAdsWithActivity(null, slotId, count, listener, channel, adType);
    }

    public static void release(Activity activity) {
        LegacyAdLoaderImpl.release(activity);
    }
}
