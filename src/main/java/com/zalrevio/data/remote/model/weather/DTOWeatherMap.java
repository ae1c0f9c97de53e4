/*
 * Describes the weather-map card as a list of tabs, where each tab has a name, its images, a tip
 * and a link. The card gives no availability rule of its own, so callers judge it by its tabs. A
 * tab counts only when it has images.
 */
package com.zalrevio.data.remote.model.weather;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

/**
 * The weather map card of the home page: one tab per map with its images, tip and link.
 */
public class DTOWeatherMap extends DTOBaseModel {
    /**
     * Tabs in the server's order; may be null when the card is omitted.
     */
    private List<DTOWeatherMapListBean> list;

    public List<DTOWeatherMapListBean> getList() {
        return list;
    }

    /**
     * One map tab; name and tips are display text, and link is the page the tab opens.
     */
    public static class DTOWeatherMapListBean extends DTOBaseModel {
        private String name;
        private List<String> images;
        private String link;
        private String tips;

        public String getName() {
            return name;
        }

        public List<String> getImages() {
            return images;
        }

        public String getLink() {
            return link;
        }

        public String getTips() {
            return tips;
        }

        @Override
        public boolean isAvailable() {
            // A tab without images is unavailable, even when its name and link are set.
            return CollectionUtil.isAllNotEmpty(images);
        }
    }
}
