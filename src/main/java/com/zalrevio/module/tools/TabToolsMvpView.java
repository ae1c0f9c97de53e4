package com.zalrevio.module.tools;

import com.zalrevio.data.remote.model.DTOCommonFuncAd;
import com.zalrevio.data.remote.model.DTOLifeServiceAd;

import java.util.List;

/**
 * The tools tab as its presenter sees it.
 */
public interface TabToolsMvpView {

    /**
     * The common tools of the latest answer (null or empty when it had none).
     */
    void onCommonFuncShow(List<DTOCommonFuncAd> commonFunc);

    /**
     * The life services of the latest answer (null or empty when it had none).
     */
    void onLifeService(List<DTOLifeServiceAd> lifeService);

    /**
     * The request failed, or answered nothing usable.
     */
    void onHandleNetError();

    void onMemberUserInfoChanged();
}
