package com.zalrevio.module.weather.fifteendays.view.alldayindex;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * An entry of the index lists: an index card, or the graph or extension shown under it. The item
 * type picks the row the adapters draw it with; a list may set it for its own rows.
 */
public class BaseIndexModel extends DTOBaseModel {

    private transient int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
