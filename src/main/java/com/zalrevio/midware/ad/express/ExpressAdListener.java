package com.zalrevio.midware.ad.express;

import android.view.View;

import com.biz2345.protocol.core.CloudError;
import com.biz2345.protocol.core.CloudNative;

/**
 * 信息流模板广告的加载过程：检查结果、加载到的广告（视图或原生数据）、展示、点击、关闭与出错。
 */
public interface ExpressAdListener {

    /**
     * The slot's checks before a request; reason tells why one failed.
     */
    void onCheck(boolean isPass, String reason);

    void onLoaded(View view);

    void onLoaded(CloudNative cloudNative);

    void onShow();

    void onClick(boolean isDownload);

    void onClose();

    void onError(CloudError cloudError);
}
