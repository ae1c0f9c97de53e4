package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

/**
 * The tools tab: the common functions and the life service entries.
 */
public class DTOTabTools extends DTOBaseModel {
    public List<DTOCommonFuncAd> commonTools;
    public List<DTOLifeServiceAd> lifeService;

    @Override
    public boolean isAvailable() {
        // Either list is enough for the tab to show something.
        return CollectionUtil.isAllNotEmpty(commonTools) || CollectionUtil.isAllNotEmpty(lifeService);
    }
}
