package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * A province a place list can be narrowed to. The lists add two pseudo entries of their own: "-100"
 * for the places nearby and "-99" for the nationwide hot places.
 */
public class DTOProvince extends DTOBaseModel {
    private String name;
    private String provinceId;

    public DTOProvince(String name, String provinceId) {
        this.name = name;
        this.provinceId = provinceId;
    }

    public String getName() {
        return name;
    }

    public String getProvinceId() {
        return provinceId;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(name) && StringUtil.isNotEmpty(provinceId);
    }
}
