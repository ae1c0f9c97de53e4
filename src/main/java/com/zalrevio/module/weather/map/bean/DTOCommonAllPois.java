package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Server answer: all places of a seasonal kind (flowers, red leaves) that the map marks.
 */
public class DTOCommonAllPois extends DTOBaseModel {
}
