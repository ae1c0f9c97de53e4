package com.zalrevio.module.weather.fifteendays.dto;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.module.weather.fifteendays.view.alldayindex.AllDayLifeIndexAdapter;
import com.zalrevio.module.weather.fifteendays.view.alldayindex.BaseIndexModel;
import com.zalrevio.module.weather.fifteendays.view.dailyindex.DailyIndexAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One weather index of the day (humidity, wind, ultraviolet, pressure, visibility, ...): its card
 * texts and, shown when the card is opened, either a graph over the day or an extension text.
 */
public class DTODailyDetailModule extends BaseIndexModel {

    private String type;
    private String typeName;
    private String valueStr;
    private String shortDesc;
    private boolean abnormal;
    private String introduction;
    private DTODailyDetailGraphModuel graph;
    private DTODailyDetailModuleExtension extension;
    private transient boolean expand;

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getValueStr() {
        return valueStr;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public boolean isAbnormal() {
        return abnormal;
    }

    public String getIntroduction() {
        return introduction;
    }

    public DTODailyDetailGraphModuel getGraph() {
        return graph;
    }

    public DTODailyDetailModuleExtension getExtension() {
        return extension;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(type);
    }

    /**
     * A type a list set for its rows wins; otherwise the row follows what the index opens to: the
     * wind graph, another graph or the extension.
     */
    @Override
    public int getItemType() {
        if (super.getItemType() != 0) {
            return super.getItemType();
        }
        if (DTOBaseModel.isValidate(graph)) {
            return TextUtils.equals(type, "wind") ? DailyIndexAdapter.TYPE_WIND_GRAPH : DailyIndexAdapter.TYPE_COMMON_GRAPH;
        }
        return DailyIndexAdapter.TYPE_EXTENSION;
    }

    /**
     * The graph of an index over the day.
     */
    public static class DTODailyDetailGraphModuel extends BaseIndexModel {

        private String type;
        private String graphTitle;
        private List<DTOGraphInfo> graphList;

        public String getType() {
            return type;
        }

        public String getGraphTitle() {
            return graphTitle;
        }

        public List<DTOGraphInfo> getGraphList() {
            return graphList;
        }

        @Override
        public int getItemType() {
            return AllDayLifeIndexAdapter.TYPE_GRAPH;
        }

        @Override
        public boolean isAvailable() {
            return graphList != null && !graphList.isEmpty();
        }
    }

    /**
     * The explanation of an index: a title over a list of points.
     */
    public static class DTODailyDetailModuleExtension extends BaseIndexModel {

        private String title;
        private ArrayList<String> desc;

        public String getTitle() {
            return title;
        }

        public ArrayList<String> getDesc() {
            return desc != null ? desc : new ArrayList<>();
        }

        @Override
        public int getItemType() {
            return AllDayLifeIndexAdapter.TYPE_EXTENSION;
        }

        @Override
        public boolean isAvailable() {
            return !TextUtils.isEmpty(title) || (desc != null && !desc.isEmpty());
        }
    }
}
