/*
 * Adapts a list of ad-backed tool entries to a RecyclerView. setTools copies the non-null entries
 * into the adapter's own list and redraws everything, and onBindViewHolder fills title and icon
 * per entry and wires a click that dispatches by model type. Item layout, icon loading and the
 * divider depend on TQPlatform.isQxb(). After clearActivity, clicks on common function entries
 * pass a null activity to BulletBoardAdHandler.
 */
package com.zalrevio.module.tools;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOCommonFuncAd;
import com.zalrevio.data.remote.model.DTOLifeServiceAd;
import com.zalrevio.midware.advertise.BulletBoardAdHandler;
import com.zalrevio.midware.advertise.DTOBaseAdModel90;

import java.util.ArrayList;
import java.util.List;

public class ToolsAdapter extends RecyclerView.Adapter<ToolsViewHolder> {

    private LayoutInflater inflater;
    private Activity activity;
    private List<DTOBaseAdModel90> models = new ArrayList<>();

    ToolsAdapter(Activity activity) {
        this.activity = activity;
        // Falls back to the application context for inflation when no activity is given.
        inflater = LayoutInflater.from(activity == null ? AppContext.getContext() : activity);
    }

    public void setTools(List<DTOBaseAdModel90> tools) {
        // Old entries are cleared first, so a list rejected by CollectionUtil.isAllNotEmpty leaves
        // the grid empty; null elements are skipped.
        models.clear();
        if (CollectionUtil.isAllNotEmpty(tools)) {
            for (DTOBaseAdModel90 toolsModel: tools) {
                if (toolsModel != null) {
                    models.add(toolsModel);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clearActivity() {
        // Drops the adapter's Activity reference; later common function clicks hand null to
        // BulletBoardAdHandler.
        activity = null;
    }

    @NonNull
    @Override
    public ToolsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int resLayoutId = TQPlatform.isQxb() ? R.layout.tab_tools_gird_item_qxb
                : R.layout.tab_tools_gird_item;
        return new ToolsViewHolder(inflater.inflate(resLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ToolsViewHolder holder, int position) {

        // Guards against positions outside the current list.
        if (holder == null || position < 0 || position >= models.size()) {
            return;
        }
        DTOBaseAdModel90 model = models.get(position);
        // Entries failing DTOBaseModel.isValidate show blank with the placeholder and a no-op
        // click, which replaces any listener left on a recycled holder.
        if (DTOBaseModel.isValidate(model)) {
            holder.titleText.setText(model.getAdTitle());
            if (TQPlatform.isQxb()) {
                ImageService.loadImage(holder.iconImage, model.getImg(), R.drawable.tab_tools_item_placeholder);
            } else {
                // Icons are requested resized to 36dp converted to pixels.
                ImageService.loadResizedImage(holder.iconImage, DensityUtil.dp2px(36f), model.getImg(),
                        R.drawable.tab_tools_item_placeholder);
            }
            holder.setOnItemClickListener(v -> onItemClick(model, v));
        } else {
            holder.titleText.setText("");
            ImageService.loadImage(holder.iconImage, null, R.drawable.tab_tools_item_placeholder);
            holder.setOnItemClickListener(v -> { });
        }
        if (TQPlatform.isQxb()) {
            // The divider is hidden only on the last row.
            holder.divider.setVisibility(position == models.size() -1
                    ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    private void onItemClick(DTOBaseAdModel90 item, View view) {
        // Only DTOCommonFuncAd clicks are reported; DTOLifeServiceAd handles its own click, and
        // any other model type does nothing.
        if (item instanceof DTOCommonFuncAd) {
            trackToolClick(item.getAdTitle(), item.getAdStatisticEvent());
            BulletBoardAdHandler.handleClick(activity, item);
        } else if (item instanceof DTOLifeServiceAd) {
            item.onClick();
        }
    }

    private void trackToolClick(String title, String statEvent) {
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.setAction("click").setName("tools").setTitle(title).setStatEvent(statEvent);
        EventReporter.report(eventBuilder);
    }
}
