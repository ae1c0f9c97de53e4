package com.zalrevio.midware.advertise;

import android.content.Context;
import android.text.TextUtils;

import com.melvinex.core.utils.ToastUtils;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.utils.PageRouter;

/**
 * Opens what an operation ad points to, by its click type: a native page, a deeplink (its web link
 * is the fallback) or, by default, its web link.
 */
public class BulletBoardAdHandler {

    public static void handleClick(Context context, IBaseAd ad) {
        if (context == null || ad == null || !ad.isAvailable()) {
            return;
        }
        if (ad.needShowToast()) {
            ToastUtils.showToast(R.string.ad_jump_toast_text);
        }
        String clickType = ad.getClickType();
        if (TextUtils.equals(clickType, DTOClickConfig.ClickType.NATIVE)) {
            PageRouter.openPage(context, ad.getTargetPage(), ad.getAdStatisticField());
        } else if (TextUtils.equals(clickType, DTOClickConfig.ClickType.DEEPLINK)) {
            PageRouter.openDeepLinkOrWebWithTitle(context, ad.getDeeplink(), ad.getLink(), ad.getWebTitle());
        } else if (!TextUtils.isEmpty(ad.getLink())) {
            PageRouter.openWebPageWithTitle(context, ad.getLink(), ad.getWebTitle());
        }
    }

    public static void handleAdClick(Context context, IBaseAd ad) {
        handleClick(context, ad);
    }
}
