/*
 * Holds the display settings of an express ad. Only the nested AdParamsBuilder can create one,
 * because the constructor is private. Callers chain setters on the builder and call build(), which
 * copies all seven values into a new AdParams that offers getters only.
 */
package ads.legacy.express;

@Deprecated
public class AdParams {
    public static final int TYPE_DEFAULT = 1;

    private String title;
    private String url;
    private int width;
    private int height;
    private int count;
    private boolean showClose;
    private boolean autoClose;

    public String getUrl() {
        return url;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public int getHeight() {
        return height;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    /**
     * Copies every builder field at build time, so later setter calls on the same builder do not
     * change an AdParams already built.
     */
    private AdParams(AdParamsBuilder builder) {
        this.title = builder.title;
        this.width = builder.width;
        this.height = builder.height;
        this.url = builder.url;
        this.count = builder.count;
        this.showClose = builder.showClose;
        this.autoClose = builder.autoClose;
    }

    /**
     * Unset fields keep Java defaults: null for title and url, 0 for width, height and count, and
     * false for both flags. build() checks none of them.
     */
    public static final class AdParamsBuilder {
        private String title;
        private int width;
        private int height;
        private String url;
        private int count;
        private boolean showClose;
        private boolean autoClose;

        /**
         * Each setter returns this so calls can be chained, e.g. new
         * AdParamsBuilder().setWidth(300).setHeight(250).build().
         */
        public AdParamsBuilder setAutoClose(boolean autoClose) {
            this.autoClose = autoClose;
            return this;
        }

        public AdParamsBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public AdParamsBuilder setShowClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        public AdParamsBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public AdParamsBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public AdParamsBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AdParamsBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
