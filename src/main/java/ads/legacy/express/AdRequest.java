/*
 * Carries the parameters of one express ad load, such as slot id, host Activity, timeout, count
 * and playback flags, to ExpressAdLoader.loadExpressAd. As with AdParams, instances come only from
 * AdRequestBuilder: its setters fill ten fields and build() copies them into a new request that
 * offers getters only.
 */
package ads.legacy.express;

import android.app.Activity;

@Deprecated
public class AdRequest {
    private String slotId;
    /**
     * Marked transient so Java serialization skips the Activity, and a deserialized request has a
     * null activity.
     */
    private transient Activity activity;
    private int adType;
    private String tag;
    /**
     * Stored exactly as given; build() applies no default, so an unset timeout stays 0.
     */
    private int timeoutMs;
    private String pageUrl;
    private int count;
    private String channel;
    private boolean autoPlay;
    private boolean silent;

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public String getSlotId() {
        return slotId;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getTag() {
        return tag;
    }

    public int getAdType() {
        return adType;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getChannel() {
        return channel;
    }

    public int getCount() {
        return count;
    }

    public boolean isSilent() {
        return silent;
    }

    /**
     * Private, so code outside this class cannot use the no-argument form.
     */
    private AdRequest() {
    }

    /**
     * Copies each of the ten builder fields; the builder keeps its own values and can build
     * further requests.
     */
    private AdRequest(AdRequestBuilder builder) {
        this.slotId = builder.slotId;
        this.autoPlay = builder.autoPlay;
        this.silent = builder.silent;
        this.count = builder.count;
        this.channel = builder.channel;
        this.pageUrl = builder.pageUrl;
        this.timeoutMs = builder.timeoutMs;
        this.tag = builder.tag;
        this.adType = builder.adType;
        this.activity = builder.activity;
    }

    /**
     * Unset fields keep Java defaults (null strings and Activity, 0 numbers, false flags). build()
     * validates nothing, so an empty slot id or a negative count reaches the loader unchanged.
     */
    public static final class AdRequestBuilder {
        private String slotId;
        private Activity activity;
        private int adType;
        private String tag;
        private int timeoutMs;
        private String pageUrl;
        private int count;
        private String channel;
        private boolean autoPlay;
        private boolean silent;

        public AdRequestBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public AdRequestBuilder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public AdRequestBuilder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public AdRequestBuilder setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public AdRequestBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public AdRequestBuilder setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
            return this;
        }

        public AdRequestBuilder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public AdRequestBuilder setTimeoutMs(int timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public AdRequestBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public AdRequestBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }

}
