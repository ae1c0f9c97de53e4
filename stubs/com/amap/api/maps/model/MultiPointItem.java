// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.MultiPointItem): one point of a point
// overlay.
package com.amap.api.maps.model;

/**
 * Keeps a fixed position and a settable title, customer id and attached object.
 */
public class MultiPointItem {

    private final LatLng latLng;
    private String title;
    private String customerId;
    private Object object;

    public MultiPointItem(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
