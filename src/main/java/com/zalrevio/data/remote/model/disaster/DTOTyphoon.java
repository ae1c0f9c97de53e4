/*
 * Typhoon model read from the disaster topic list. isAvailable accepts it only when the code is
 * positive and the path's points list passes CollectionUtil.isAllNotEmpty. The nested path model
 * picks the current position out of those points.
 */
package com.zalrevio.data.remote.model.disaster;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

/**
 * A typhoon with its path: the observed points (pointType 1) followed by the forecast points.
 */
public class DTOTyphoon extends DTOBaseModel {
    private int code;
    private String name;
    private DTOTyphoonPath pathInfo;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public DTOTyphoonPath getPathInfo() {
        return pathInfo;
    }

    @Override
    public boolean isAvailable() {
        return code > 0 && pathInfo != null && CollectionUtil.isAllNotEmpty(pathInfo.getPoints());
    }

    public static class DTOTyphoonPath extends DTOBaseModel {
        private List<DTOTyphoonPathPoint> points;

        public List<DTOTyphoonPathPoint> getPoints() {
            return points;
        }

        /**
         * The last observed point (pointType 1), or null when there is none.
         */
        public DTOTyphoonPathPoint getCurrentPathPoint() {
            // The loop runs over the whole list and overwrites current each time, so the last
            // pointType-1 point wins. For types 1, 1, 2, 2 it returns the second point. Null
            // entries and forecast points are skipped, and a null or all-forecast list gives null.
            DTOTyphoonPathPoint current = null;
            if (points != null) {
                for (DTOTyphoonPathPoint point : points) {
                    if (point != null && point.getPointType() == 1) {
                        current = point;
                    }
                }
            }
            return current;
        }
    }
}
