package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

/**
 * Answer of the widget weather request: one entity per requested area, in request order. Usable
 * only when the list holds at least one entry.
 */
public class DTOWidgetWeatherModel extends DTOBaseModel {

    private List<DTOWidgetWeatherEntity> list;

    public List<DTOWidgetWeatherEntity> getList() {
        return list;
    }

    public void setList(List<DTOWidgetWeatherEntity> list) {
        this.list = list;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(list);
    }
}
