package com.zalrevio.widget.bean;

import android.content.Context;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;

import java.util.List;

/**
 * Answer of the weather assistant request for the 4x2 assistant widget: the reminders chosen for
 * the area and the user's recorded behaviours. The time stamp is local, set when the widget caches
 * it.
 */
public class DTOWidgetWeatherAssistant extends DTOBaseModel {

    private List<DTOWeatherAssistant> weatherAssistant;
    private long timeStamp;

    public List<DTOWeatherAssistant> getWeatherAssistant() {
        return weatherAssistant;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(weatherAssistant);
    }

    /**
     * One reminder: its title, the text of its jump and an optional picture. The jump is a web page
     * (jumpType "webview", url) or a deep link (jumpType "deeplink", deeplink).
     */
    public static class DTOWeatherAssistant extends DTOBaseModel {

        private String type;
        private String title;
        private String jumpText;
        private String img;
        private String jumpType;
        private String url;
        private String deeplink;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getJumpText() {
            return jumpText;
        }

        public String getImg() {
            return img;
        }

        public String getJumpType() {
            return jumpType;
        }

        /**
         * The same rule as the widget announcement: "webview" gives the url, "deeplink" the deep
         * link with "{weather_2345}" replaced by this app's package name, anything else null.
         */
        public String getLink() {
            if ("webview".equals(jumpType)) {
                return url;
            } else if ("deeplink".equals(jumpType) && StringUtil.isNotEmpty(deeplink)) {
                Context context = AppContextHolder.getContext();
                return deeplink.replace("{weather_2345}", context.getPackageName());
            }
            return null;
        }

        @Override
        public boolean isAvailable() {
            return StringUtil.isNotEmpty(title);
        }
    }
}
