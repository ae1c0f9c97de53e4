/*
 * Picks one ISdkConfig per process by matching the running app's package name against a fixed
 * list, then caches it in a static field. Callers use getConfig or its alias getInstance; the
 * first call does the lookup under the class lock and every later call returns the same object.
 */
package com.zalrevio.sdkmanager.config;

import com.melvinex.core.utils.AppContextHolder;

public class SdkConfigProvider {

    private static ISdkConfig sInstance;

    private static ISdkConfig selectByPackage() {
        ISdkConfig config;
        final String packageName = AppContextHolder.getContext().getPackageName();
        // Matching is exact String equality, so com.weatherforecastnetba gets TqybWeatherConfig
        // while com.weatherforecastnet gets AndroidTqybwConfig; a null package name would make the
        // switch throw NullPointerException.
        switch (packageName) {
            case "com.zalrevio":
                config = new MainWeatherConfig();
                break;
            case "com.tianqiyubao2345":
                config = new WeatherAppConfig();
                break;
            case "com.guangdongweather":
                config = new GuangdongWeatherConfig();
                break;
            case "com.jiritqwhite":
                config = new JiritqWeatherConfig();
                break;
            case "com.weatherbigword":
                config = new BigWordWeatherConfig();
                break;
            case "com.weatherforecastnet":
                config = new AndroidTqybwConfig();
                break;
            case "com.weatherforecastnetba":
                config = new TqybWeatherConfig();
                break;
            case "com.aiweather2345":
                config = new AiWeatherConfig();
                break;
            case "com.zwzhunweather":
                config = new ZwzhunWeatherConfig();
                break;
            case "com.weatherplus":
                config = new WeatherPlusConfig();
                break;
            default:
                config = new MainWeatherConfig();
                break;
        }
        return config;
    }

    /**
     * Being synchronized, concurrent first calls run selectByPackage only once; nothing in this
     * class clears sInstance, so the choice holds for the process.
     */
    public synchronized static ISdkConfig getConfig() {
        if (sInstance == null) {
            sInstance = selectByPackage();
        }
        return sInstance;
    }

    public static ISdkConfig getInstance() {
        return getConfig();
    }
}
