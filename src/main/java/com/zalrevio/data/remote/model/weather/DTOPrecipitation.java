package com.zalrevio.data.remote.model.weather;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The minute-by-minute precipitation of the next two hours: rainfall values, the level lines of
 * the chart, the precipitation type (1 rain, 2 snow) and the detail page.
 */
public class DTOPrecipitation extends DTOBaseModel {
    private int type;
    private boolean isRain;
    private String description;
    private String h5Url;
    private ArrayList<Float> rainfall;
    private List<DTORainLevel> rainLevel;
    private ArrayList<DTOYAxisScaleLine> yAxisScaleLine;

    public int getType() {
        return type;
    }

    public boolean isRain() {
        return isRain;
    }

    public String getDescription() {
        return description;
    }

    public String getH5Url() {
        return h5Url;
    }

    public ArrayList<Float> getRainfall() {
        return rainfall;
    }

    public List<DTORainLevel> getRainLevel() {
        return rainLevel;
    }

    public ArrayList<DTOYAxisScaleLine> getyAxisScaleLine() {
        return yAxisScaleLine;
    }

    /**
     * True when there are rainfall values to draw.
     */
    public boolean rainFallIsValidate() {
        return CollectionUtil.isAllNotEmpty(rainfall);
    }

    /**
     * A level of the rain chart starting at min (mm/h), e.g. "小雨".
     */
    public static class DTORainLevel extends DTOBaseModel {
        private String name;
        private float min;

        public String getName() {
            return name;
        }

        public float getMin() {
            return min;
        }
    }

    /**
     * A labelled line of the chart's y axis at value.
     */
    public static class DTOYAxisScaleLine extends DTOBaseModel {
        private String name;
        private float value;

        public String getName() {
            return name;
        }

        public float getValue() {
            return value;
        }
    }
}
