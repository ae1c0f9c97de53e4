package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Server answer: the sakura places near a point.
 */
public class DTOSakuraNearbyPois extends DTOBaseModel {
}
