package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Server answer: the weather warnings the map shows.
 */
public class DTOMapWarningModel extends DTOBaseModel {
}
