package com.zalrevio.module.weather.live;

/**
 * One cell of the pollutant grid: the symbol (e.g. "PM2.5"), its name ("细颗粒物"), the value as
 * shown ("暂无" for none) and the pollutant's own index, which gives its level colour.
 */
public class PollutantItem {

    private final String name;
    private final String subName;
    private final String value;
    private final int aqi;

    public PollutantItem(String name, String subName, String value, int aqi) {
        this.name = name;
        this.subName = subName;
        this.value = value;
        this.aqi = aqi;
    }

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public String getValue() {
        return value;
    }

    public int getAqi() {
        return aqi;
    }
}
