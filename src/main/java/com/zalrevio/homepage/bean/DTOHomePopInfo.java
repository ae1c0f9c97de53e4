package com.zalrevio.homepage.bean;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * The home pop-up the server hands out for a page (getHomePopInfo). popInfo is null when there is
 * nothing to show.
 */
public class DTOHomePopInfo extends DTOBaseModel {

    private DTOPopInfo popInfo;

    public DTOPopInfo getPopInfo() {
        return popInfo;
    }


    @Override
    public boolean isAvailable() {
        return DTOBaseModel.isValidate(popInfo);
    }

    /**
     * One pop-up: its text, the two button labels, the type that decides what confirm does (the
     * rain widget types start a widget pin request), the widget to pin and a toast shown after
     * confirm.
     */
    public static class DTOPopInfo extends DTOBaseModel {
        private String popType;
        private String content;
        private String bigBtnTxt;
        private String smallBtnTxt;
        private String widgetType;
        private String toast;

        public String getPopType() {
            return popType;
        }


        public String getContent() {
            return content;
        }


        public String getBigBtnTxt() {
            return bigBtnTxt;
        }


        public String getSmallBtnTxt() {
            return smallBtnTxt;
        }


        public String getWidgetType() {
            return widgetType;
        }


        public String getToast() {
            return toast;
        }


        @Override
        public boolean isAvailable() {
            return !TextUtils.isEmpty(popType) && !TextUtils.isEmpty(content);
        }
    }
}
