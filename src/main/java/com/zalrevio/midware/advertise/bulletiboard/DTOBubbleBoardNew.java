/*
 * Holds the item list and carousel interval of the bubble notice content module.
 */
package com.zalrevio.midware.advertise.bulletiboard;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

/**
 * 气泡公告 公用内容模块
 *
 */
public class DTOBubbleBoardNew extends DTOBaseModel {

    private List<DTOBulletBoardItem> list;

    private int carouselInterval; //轮播时间间隔

    /**
     * Availability rests only on CollectionUtil.isAllNotEmpty over the list; the carousel interval
     * is not checked and may stay 0.
     */
    @Override
    public boolean isAvailable() {
        return CollectionUtil.isAllNotEmpty(list);
    }

    public int getCarouselInterval() {
        return carouselInterval;
    }

    public List<DTOBulletBoardItem> getList() {
        return list;
    }

    public void setCarouselInterval(int carouselInterval) {
        this.carouselInterval = carouselInterval;
    }

    public void setList(List<DTOBulletBoardItem> list) {
        this.list = list;
    }
}
