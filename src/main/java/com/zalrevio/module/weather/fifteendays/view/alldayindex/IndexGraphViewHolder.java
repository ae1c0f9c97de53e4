/*
 * Binds the graph row that AllDayLifeIndexView inserts below a tapped index card: it passes the
 * graph points and type to a HumVisView and shows or hides a caption depending on the type.
 */
package com.zalrevio.module.weather.fifteendays.view.alldayindex;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.platform.TQPlatform;
import com.zalrevio.R;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailModule;
import com.zalrevio.module.weather.fifteendays.view.humidityvisibility.HumVisView;

public class IndexGraphViewHolder extends AllDayLifeIndexAdapter.BaseIndexViewHolder {

    private View container;
    private HumVisView graphView;
    private TextView graphDescText;

    public IndexGraphViewHolder(@NonNull View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.rl_container);
        graphView = itemView.findViewById(R.id.all_day_index_graph_view);
        graphDescText = itemView.findViewById(R.id.tv_all_day_index_graph_desc);
    }

    @Override
    public void bind(BaseIndexModel item, int position) {
        // Any other item type leaves the holder as it was.
        if (item == null || !(item instanceof DTODailyDetailModule.DTODailyDetailGraphModuel)) {
            return;
        }
        DTODailyDetailModule.DTODailyDetailGraphModuel graphModuel = (DTODailyDetailModule.DTODailyDetailGraphModuel) item;
        if (graphModuel == null) {
            return;
        }
        // The background is replaced only under the isYbw platform check; otherwise the layout's
        // own background stays.
        if (TQPlatform.isYbw()) {
            container.setBackgroundResource(R.drawable.background_daily_detail_graph_extension_bg_tt_hw);
        }
        graphView.setTrendData(graphModuel.getGraphList(), graphModuel.getType());
        // Only the listed types set the caption's visibility. For any other type it keeps whatever
        // the previous bind left.
        switch (graphModuel.getType()) {
            case "humidity":
            case "visibility":
            case "feelTemperature":
                graphDescText.setVisibility(View.VISIBLE);
                graphDescText.setText(graphModuel.getGraphTitle());
                break;
            case "wind":
                graphDescText.setVisibility(View.GONE);
                break;
        }
    }

}
