package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Server answer: the warnings near a point of the map.
 */
public class DTONearByWarningModel extends DTOBaseModel {
}
