package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * AI 算法备案信息：算法名称与备案号，各带一张图。
 */
public class DTOAIAlgorithmInfo extends DTOBaseModel {

    private String algorithm;
    private String algorithmImage;
    private String no;
    private String noImage;

    /**
     * Shown only when both the algorithm name and the record number are set.
     */
    @Override
    public boolean isAvailable() {
        return StringUtil.isAllNotEmpty(algorithm, no);
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getAlgorithmImage() {
        return algorithmImage;
    }

    public String getNo() {
        return no;
    }

    public String getNoImage() {
        return noImage;
    }
}
