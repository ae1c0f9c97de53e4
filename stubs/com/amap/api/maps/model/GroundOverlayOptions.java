// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.GroundOverlayOptions): the settings of
// an image laid over an area.
package com.amap.api.maps.model;

public class GroundOverlayOptions {
}
