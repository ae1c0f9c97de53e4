/*
 * Fills in the expandable lower part of a daily index row that carries a graph. The graph view and
 * an introduction text appear only while the module is expanded, and the graph is fed the module's
 * graph list and type. The base holder's onBind binds the shared header first and then calls
 * bindDetail here with the module's graph and extension.
 */
package com.zalrevio.module.weather.fifteendays.view.dailyindex;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailModule;
import com.zalrevio.module.weather.fifteendays.view.humidityvisibility.HumVisView;

public class DailyCommonGraphHolder extends DailyIndexAdapter.BaseDailyIndexViewHolder {

    private HumVisView graphView;
    private TextView contentView;

    public DailyCommonGraphHolder(@NonNull View itemView, DailyIndexClickListener listener) {
        super(itemView, listener);
        graphView = itemView.findViewById(R.id.daily_index_graph_view);
        contentView = itemView.findViewById(R.id.tv_daily_index_graph_content);
    }

    @Override
    protected void bindDetail(DTODailyDetailModule dailyDetailModuel, DTODailyDetailModule.DTODailyDetailGraphModuel dailyDetailGraphModuel, DTODailyDetailModule.DTODailyDetailModuleExtension detailModuleExtension) {
        if (DTOBaseModel.isValidate(dailyDetailModuel)) {
            graphView.setVisibility(dailyDetailModuel.isExpand() ? View.VISIBLE : View.GONE);
            // The introduction shows only when the row is expanded and the text is non-empty, so
            // an empty introduction stays hidden even while the graph is visible.
            if (dailyDetailModuel.isExpand() && StringUtil.isNotEmpty(dailyDetailModuel.getIntroduction())) {
                contentView.setText(dailyDetailModuel.getIntroduction());
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }
        } else {
            graphView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        }

        // Trend data is set whether or not the row is expanded. With an invalid graph module the
        // view keeps whatever data it already holds.
        if (DTOBaseModel.isValidate(dailyDetailGraphModuel)) {
            graphView.setTrendData(dailyDetailGraphModuel.getGraphList(), dailyDetailGraphModuel.getType());
        }
    }
}
