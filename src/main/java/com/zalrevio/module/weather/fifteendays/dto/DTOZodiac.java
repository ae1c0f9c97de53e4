package com.zalrevio.module.weather.fifteendays.dto;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.DTOClickConfig;

import java.util.List;

/**
 * The day's horoscope card: its title, what "more" opens, and the fortune of each constellation.
 */
public class DTOZodiac extends DTOBaseModel {

    private String title;
    private DTOClickConfig clickEvent;
    private List<DTOConstellation> constellationList;

    public String getTitle() {
        return title;
    }

    public DTOClickConfig getClickEvent() {
        return clickEvent;
    }

    public List<DTOConstellation> getConstellationList() {
        return constellationList;
    }

    /**
     * One constellation's fortune: the overall score, the four fortune values (love, health,
     * career, wealth) and the lucky items. Icon, name and date range come from the app's own list
     * of constellations.
     */
    public static class DTOConstellation extends DTOBaseModel {

        private String zodiacCode;
        private boolean isTodayZodiac;
        private String zongHeFenShu;
        private List<String> fortuneList;
        private List<DTOFortuneIndex> fortuneIndexList;
        private transient int icon;
        private String name;
        private String time;

        public String getZodiacCode() {
            return zodiacCode;
        }

        public boolean isTodayZodiac() {
            return isTodayZodiac;
        }

        public String getZongHeFenShu() {
            return zongHeFenShu;
        }

        public List<String> getFortuneList() {
            return fortuneList;
        }

        public List<DTOFortuneIndex> getFortuneIndexList() {
            return fortuneIndexList;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * One lucky item of the day, e.g. name "幸运颜色" and value "红色".
     */
    public static class DTOFortuneIndex extends DTOBaseModel {

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
