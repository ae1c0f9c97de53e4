package com.zalrevio.module.weather.skiing.detail.bean;

import com.melvinex.core.framework.DTOBaseModel;

public class DTOSkiingDetail extends DTOBaseModel {
}
