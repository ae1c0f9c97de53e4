package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Server answer: a flower place's detail page data.
 */
public class DTOFlowersDetail extends DTOBaseModel {
}
