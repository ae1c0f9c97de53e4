package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Server answer: the oilseed-rape flower places near a point.
 */
public class DTOOilseedFlowerNearbyPois extends DTOBaseModel {
}
