package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Server answer: the bubble information the weather map shows for a tapped point.
 */
public class DTOBubbleInfo extends DTOBaseModel {
}
