package com.zalrevio.module.weather.map.bean;

/**
 * Server answer: the oilseed rape flower places near a point, with the bubble of the nearest.
 * oilseedFlowerId is the place the request asked about (set by the app).
 */
public class DTOOilseedFlowerNearbyPois extends DTONearbyPois<DTOOilseedFlowerNearbyPois.OilseedFlowerInfo> {
    private DTOPlacePop pop;
    private transient String oilseedFlowerId;

    public DTOPlacePop getPop() {
        return pop;
    }

    public String getOilseedFlowerId() {
        return oilseedFlowerId;
    }

    public void setOilseedFlowerId(String oilseedFlowerId) {
        this.oilseedFlowerId = oilseedFlowerId;
    }

    public static class OilseedFlowerInfo extends DTOFlowerPoiInfo {
    }
}
