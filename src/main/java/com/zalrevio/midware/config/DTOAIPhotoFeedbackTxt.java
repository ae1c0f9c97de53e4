/*
 * Holds the tips shown while a photo is recognised; the config is available only when the tip list
 * has entries.
 */
package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

/**
 * 拍照识天气的文案配置：识别中轮播的提示语。
 */
public class DTOAIPhotoFeedbackTxt extends DTOBaseModel {

    private List<String> recognizeTips;

    /**
     * A null list and an empty list both fail this check.
     */
    @Override
    public boolean isAvailable() {
        return CollectionUtil.isAllNotEmpty(recognizeTips);
    }

    public List<String> getRecognizeTips() {
        return recognizeTips;
    }
}
