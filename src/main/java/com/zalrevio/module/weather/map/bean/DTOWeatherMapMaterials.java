package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Server answer for one layer of the weather map: its time areas (tabs such as the next 120 minutes
 * or the next 72 hours), each with its frame images, and the layer's tutorial page. Times are epoch
 * seconds.
 */
public class DTOWeatherMapMaterials extends DTOBaseModel {
    private long serverTime;
    private String tutorial;
    private List<DTOMapTimeAreaList> mapTimeAreaList;

    public long getServerTime() {
        return serverTime;
    }

    public String getTutorial() {
        return tutorial;
    }

    public List<DTOMapTimeAreaList> getMapTimeAreaList() {
        return mapTimeAreaList;
    }

    /**
     * One time area: its tab name and code, whether it is the selected one, its start and end, the
     * seek bar's scale labels and the frame images in ascending time.
     */
    public static class DTOMapTimeAreaList extends DTOBaseModel {
        private String name;
        private String code;
        private boolean selected;
        private long start;
        private long end;
        private List<String> scaleList;
        private List<DTOMapImage> imageList;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }

        /**
         * Never null: the map keeps and clears the lists it takes from here.
         */
        public List<String> getScaleList() {
            if (scaleList == null) {
                scaleList = new ArrayList<>();
            }
            return scaleList;
        }

        public List<DTOMapImage> getImageList() {
            if (imageList == null) {
                imageList = new ArrayList<>();
            }
            return imageList;
        }

        @Override
        public boolean isAvailable() {
            return StringUtil.isNotEmpty(code) && end >= start;
        }
    }

    /**
     * One frame: the image for its time and the corners of the area it covers.
     */
    public static class DTOMapImage extends DTOBaseModel {
        private long timestamp;
        private String imgUrl;
        private DTOMapPoint leftBottomPoint;
        private DTOMapPoint rightTopPoint;

        public long getTimestamp() {
            return timestamp;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public DTOMapPoint getLeftBottomPoint() {
            return leftBottomPoint;
        }

        public DTOMapPoint getRightTopPoint() {
            return rightTopPoint;
        }
    }

    /**
     * A corner of a frame image.
     */
    public static class DTOMapPoint extends DTOBaseModel {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
