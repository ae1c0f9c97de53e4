package com.zalrevio.midware.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.midware.share.view.HomeWeatherShareView;
import com.zalrevio.sdkmanager.config.SdkConfigProvider;

/**
 * Builds share parameters from a page's weather.
 */
public class ShareParamsFactory {

    /**
     * The WeChat mini program card for the weather: the weather card drawn off screen as its cover
     * and its text as the title. Null when the app has no mini program or there is no weather.
     * shareFrom names the page shared from.
     */
    public static ShareWechatMiniProgramParams createMiniProgramParams(Context context, String shareFrom,
                                                                       DBMenuArea area, DTOWeather weather) {
        String miniProgramKey = SdkConfigProvider.getConfig().getWechatMiniProgramKey();
        if (context == null || weather == null || TextUtils.isEmpty(miniProgramKey)) {
            return null;
        }
        HomeWeatherShareView card = new HomeWeatherShareView(context);
        card.setData(weather);
        int width = ScreenUtil.getScreenWidth(context);
        card.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, card.getMeasuredWidth(), card.getMeasuredHeight());

        ShareWechatMiniProgramParams params = new ShareWechatMiniProgramParams();
        params.setWxUserName(miniProgramKey);
        params.setTitle(card.getShareTitle());
        params.setText(shareFrom);
        params.setUrl(UrlConfig.WapUrls.SHARE_URL);
        params.setImagePath(card.getShareImgPath());
        return params;
    }
}
