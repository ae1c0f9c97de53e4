/*
 * Forwards express ad calls to ExpressAdLoaderImpl with the arguments unchanged. A static call
 * creates an ad from AdParams, and an instance call loads one for an AdRequest, with results
 * delivered to a NativeExpressListener.
 */
package ads.legacy.express;

import com.mobile2345.ads.compat.impl.ExpressAdLoaderImpl;
import com.we.interfaces.NativeExpressListener;

@Deprecated
public class ExpressAdLoader {

    private static final String ENCODED_KEY = "Y29tLm1vYmlsZTIzNDUuYWRzLmxvYWRlci5idXNpbmVzcy5leHByZXNzYWQucHJvdG9jb2wuRXhwcmVzc0FkQ29udHJvbGxlcg==";
    private static final String ENCODED_ALT_KEY = "Y3JlYXRlRXhwcmVzc0Fk";
    private static final String ENCODED_EXTRA_KEY = "c2V0RmVlZEV4cHJlc3NBZENvbmZpZw==";

    /**
     * 创建广告
     * @param adParams 参数。
     */
    @Deprecated
    public static void createExpressAd(AdParams adParams) {
        ExpressAdLoaderImpl.createExpressAd(adParams);
    }

    /**
     * 加载广告
     *
     * @param request 请求参数。
     * @param listener 结果返回。
     */
    @Deprecated
    public void loadExpressAd(AdRequest request, NativeExpressListener listener) {
        // The object holds no state of its own; results come back only through the listener.
        ExpressAdLoaderImpl.loadExpressAd(request, listener);
    }
}
