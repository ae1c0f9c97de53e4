package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.DTOClickConfig;

import java.util.List;

/**
 * Server answer: the warnings in force near a point, with the bubble of that area (its summary
 * line and where tapping it leads).
 */
public class DTONearByWarningModel extends DTOBaseModel {
    private DTOAreaInfo areaInfo;
    private DTOWarningPop popInfo;
    private List<DTOMapWarning> list;

    public DTOAreaInfo getAreaInfo() {
        return areaInfo;
    }

    public DTOWarningPop getPopInfo() {
        return popInfo;
    }

    public List<DTOMapWarning> getList() {
        return list;
    }

    @Override
    public boolean isAvailable() {
        return popInfo != null;
    }

    public static class DTOWarningPop extends DTOBaseModel {
        private String content;
        private DTOClickConfig clickEvent;

        public String getContent() {
            return content;
        }

        public DTOClickConfig getClickEvent() {
            return clickEvent;
        }
    }
}
