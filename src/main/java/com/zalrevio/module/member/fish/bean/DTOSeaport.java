/*
 * A seaport with its distance text, two tide lists (named high and low water events, and hourly
 * heights) and two UI flags. The expand flag is an ordinary field, while selected is transient and
 * is written by TidalDataHelper.buildSelectedList each time the port list is rebuilt.
 */
package com.zalrevio.module.member.fish.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

import java.util.List;

/**
 * 港口及其潮汐
 */
public class DTOSeaport extends DTOBaseModel {

    private String name;
    /** 距离描述，如“12km” */
    private String distance;
    /** 满潮、干潮事件 */
    private List<DTOTidalEvent> tideEventList;
    /** 逐小时潮高 */
    private List<DTOTidalEvent> tidalList;
    /** 潮汐趋势是否展开 */
    private boolean expand;
    /** 在港口列表中被选中 */
    private transient boolean selected;

    public String getName() {
        return name;
    }

    public String getDistance() {
        return distance;
    }

    public List<DTOTidalEvent> getTideEventList() {
        return tideEventList;
    }

    public List<DTOTidalEvent> getTidalList() {
        return tidalList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isAvailable() {
        // Distance and tide lists may be empty; a port without a name is unavailable, and
        // TidalDataHelper.getTidalEvents then returns an empty list for it.
        return StringUtil.isNotEmpty(name);
    }
}
