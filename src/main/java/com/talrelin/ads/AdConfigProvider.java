/*
 * Selects one IConfig of ad slot IDs for the running app and keeps it for the life of the process.
 * getConfig builds the config on its first call by switching on the package name from
 * AppContextHolder's context. Every later call returns that same instance, so the package name is
 * read only once.
 */
package com.talrelin.ads;

import com.melvinex.core.utils.AppContextHolder;
import com.talrelin.ads.config.AiWeatherAdConfig;
import com.talrelin.ads.config.GdbdtqybAdConfig;
import com.talrelin.ads.config.IConfig;
import com.talrelin.ads.config.KnowWeatherAdConfig;
import com.talrelin.ads.config.TianqiPlusAdConfig;
import com.talrelin.ads.config.TianqiwangAdConfig;
import com.talrelin.ads.config.TianqiyubaoAdConfig;
import com.talrelin.ads.config.Tqyb2AdConfig;
import com.talrelin.ads.config.TqybdzbAdConfig;
import com.talrelin.ads.config.TqybqxtAdConfig;
import com.talrelin.ads.config.TqybwAdConfig;

public class AdConfigProvider {
    /**
     * Cached result of createConfig; it is null until the first getConfig call and is written only
     * inside the synchronized getConfig.
     */
    private static IConfig config;

    /**
     * Picks the config by the host app's package name. Any package not listed gets
     * TianqiwangAdConfig, the same as com.zalrevio.
     */
    private static IConfig createConfig() {
        // AppContextHolder must already hold a context at the first call. The switch matches exact
        // strings, so a package such as com.weatherplus.debug falls through to the default branch.
        switch (AppContextHolder.getContext().getPackageName()) {
          case "com.tianqiyubao2345":
                return new TianqiyubaoAdConfig();
          case "com.jiritqwhite":
                return new TqybqxtAdConfig();
          case "com.weatherforecastnet":
                return new TqybwAdConfig();
          case "com.weatherbigword":
                return new TqybdzbAdConfig();
          case "com.guangdongweather":
                return new GdbdtqybAdConfig();
          case "com.weatherforecastnetba":
                return new Tqyb2AdConfig();
          case "com.aiweather2345":
                return new AiWeatherAdConfig();
          case "com.weatherplus":
                return new TianqiPlusAdConfig();
          case "com.zwzhunweather":
                return new KnowWeatherAdConfig();
          case "com.zalrevio":
          default:
              return new TianqiwangAdConfig();
        }
    }

    /**
     * 广告渠道配置信息
     */
    public synchronized static IConfig getConfig() {
        // The method is synchronized on the class, so two threads making the first call at once
        // cannot each build a config. The first instance built is kept for every later call.
        if(config == null)
            config = createConfig();
        return config;
    }

}
