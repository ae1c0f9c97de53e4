package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * Server answer: the ski resorts near a point, with the bubble of the nearest. skiId is the
 * resort the request asked about (set by the app).
 */
public class DTOSkiingNearbyPois extends DTONearbyPois<DTOSkiingNearbyPois.SkiingInfo> {
    private SkiingPop pop;
    private transient String skiId;

    public SkiingPop getPop() {
        return pop;
    }

    public String getSkiId() {
        return skiId;
    }

    public void setSkiId(String skiId) {
        this.skiId = skiId;
    }

    /**
     * The bubble of a resort: its name line, the skiing line members see (content1), the line a
     * non-member sees instead (contentTrial, may hold markup) and the snow line (content2).
     */
    public static class SkiingPop extends DTOBaseModel {
        private String title;
        private String content1;
        private String content2;
        private String contentTrial;

        public String getTitle() {
            return title;
        }

        public String getContent1() {
            return content1;
        }

        public String getContent2() {
            return content2;
        }

        public String getContentTrial() {
            return contentTrial;
        }
    }

    /**
     * A resort of the list, with today's skiing level (1 to 4, else out of season) as a number
     * and as text, and its distance text.
     */
    public static class SkiingInfo extends DTOBaseModel {
        private String id;
        private String name;
        private double lat;
        private double lng;
        private String showAreaName;
        private int skiLevel;
        private String skiLevelDesc;
        private String distance;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getShowAreaName() {
            return showAreaName;
        }

        public int getSkiLevel() {
            return skiLevel;
        }

        public String getSkiLevelDesc() {
            return skiLevelDesc;
        }

        public String getDistance() {
            return distance;
        }

        @Override
        public boolean isAvailable() {
            return StringUtil.isNotEmpty(id);
        }
    }
}
