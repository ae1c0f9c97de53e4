package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Server answer: the red-leaf places near a point.
 */
public class DTORedLeafNearbyPois extends DTOBaseModel {
}
