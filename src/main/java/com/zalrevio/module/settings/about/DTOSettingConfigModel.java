package com.zalrevio.module.settings.about;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.data.remote.model.DTOClickConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The about page's settings from the server (/tq-go/api/config/setting): the menu rows below the
 * version row and the company lines at the bottom of the page.
 */
public class DTOSettingConfigModel extends DTOBaseModel {

    private List<AboutItem> aboutList;
    private List<String> aboutBottom;

    public List<AboutItem> getAboutList() {
        return aboutList != null ? aboutList : new ArrayList<>();
    }

    public List<String> getAboutBottom() {
        return aboutBottom != null ? aboutBottom : new ArrayList<>();
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(aboutList) || CollectionUtil.isNotEmpty(aboutBottom);
    }

    /**
     * One row of the about page. The sign names the row ("xcx" the mini program, "gzh" the
     * official account, others open their action).
     */
    public static class AboutItem extends DTOBaseModel {
        private String sign;
        private String title;
        private String content;
        private DTOClickConfig action;

        public String getSign() {
            return sign;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public DTOClickConfig getAction() {
            return action;
        }

        @Override
        public boolean isAvailable() {
            return StringUtil.isNotEmpty(sign) && StringUtil.isNotEmpty(title);
        }
    }
}
