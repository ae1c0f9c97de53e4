/*
 * Bundles a notification item's title with a button and an alert record, the nested
 * DTONotifyAlert. The item's availability depends on its title and button, while the alert has its
 * own separate check.
 */
package com.zalrevio.notification.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

import java.io.Serializable;

public class DTONotifyItemInfo extends DTOBaseModel {
    private String title;
    private DTONotifyBtn btn;
    private DTONotifyAlert alertInfo;

    public DTONotifyItemInfo(String title, DTONotifyBtn btn, DTONotifyAlert alertInfo) {
        this.title = title;
        this.btn = btn;
        this.alertInfo = alertInfo;
    }

    public DTONotifyAlert getAlertInfo() {
        return alertInfo;
    }

    public DTONotifyBtn getBtn() {
        return btn;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isAvailable() {
        // A non-empty title is needed, and btn is passed to the inherited isValidate check;
        // alertInfo is never looked at, so an item with a missing or incomplete alert can still be
        // available.
        return StringUtil.isNotEmpty(title) && isValidate(btn);
    }

    public static class DTONotifyAlert extends DTOBaseModel implements Serializable {

        private String type;
        private String level;
        private String id;
        private String publishTime;

        public DTONotifyAlert(String type, String level, String id, String publishTime) {
            this.type = type;
            this.level = level;
            this.id = id;
            this.publishTime = publishTime;
        }

        public String getId() {
            return id;
        }

        public String getLevel() {
            return level;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getType() {
            return type;
        }

        @Override
        public boolean isAvailable() {
            // All four strings must be non-empty; publishTime is kept as text, so no date format
            // is checked here.
            return StringUtil.isNotEmpty(type, level, id, publishTime);
        }
    }
}
