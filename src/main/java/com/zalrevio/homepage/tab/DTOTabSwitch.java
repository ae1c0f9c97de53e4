package com.zalrevio.homepage.tab;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

/**
 * The server's bottom-tab config (getCommonTab): the tabs of the main screen, in order.
 */
public class DTOTabSwitch extends DTOBaseModel {

    private List<DTOTab> tabList;

    public List<DTOTab> getTabList() {
        return tabList;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isAllNotEmpty(tabList);
    }
}
