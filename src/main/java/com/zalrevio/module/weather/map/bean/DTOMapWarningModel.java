package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * Server answer: every weather warning in force nationwide, for the warning layer of the map.
 * serverTime is in epoch seconds.
 */
public class DTOMapWarningModel extends DTOBaseModel {
    private long serverTime;
    private List<DTOMapWarning> list;

    public long getServerTime() {
        return serverTime;
    }

    public List<DTOMapWarning> getList() {
        return list;
    }

    @Override
    public boolean isAvailable() {
        return list != null;
    }
}
