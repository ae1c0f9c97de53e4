/*
 * Server model of the home bulletin board; availability is decided by the item list alone, and
 * rotationTime plays no part in it.
 */
package com.zalrevio.midware.advertise.bulletiboard;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

/**
 * 首页公告栏：公告条目与轮播间隔（秒）。
 */
public class DTOBulletBoard extends DTOBaseModel {

    public List<DTOBulletBoardItem> list;

    /**
     * In seconds.
     */
    public long rotationTime;

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isAllNotEmpty(list);
    }
}
