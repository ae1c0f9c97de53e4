package com.zalrevio.module.weather.map.bean;

/**
 * Server answer: the sakura places near a point, with the bubble of the nearest. sakuraId is the
 * place the request asked about (set by the app, not sent by the server).
 */
public class DTOSakuraNearbyPois extends DTONearbyPois<DTOSakuraNearbyPois.SakuraInfo> {
    private DTOPlacePop pop;
    private transient String sakuraId;

    public DTOPlacePop getPop() {
        return pop;
    }

    public String getSakuraId() {
        return sakuraId;
    }

    public void setSakuraId(String sakuraId) {
        this.sakuraId = sakuraId;
    }

    public static class SakuraInfo extends DTOFlowerPoiInfo {
    }
}
