/*
 * Backs a RecyclerView grid of index cards, in which a card can open a detail row below it.
 * setModuleList fills items with one card per module. Callers then add or take out a graph or
 * extension row with insertExtraItem and removeExtraItem, and record the chosen card with
 * setSelectedPosition. getItemViewType returns each entry's own item type, and onCreateViewHolder
 * maps that type to a card, graph or extension view built in code. Because card holders read
 * selectedPosition and abnormalStatus from this adapter, any change to either one rebinds every
 * row.
 */
package com.zalrevio.module.weather.fifteendays.view.alldayindex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailModule;
import com.zalrevio.module.weather.fifteendays.view.humidityvisibility.HumVisView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the all-day index grid: one square card per index, and at most one full-width row
 * under the selected card's row with the card's graph or extension. It also holds which card is
 * selected and the seen-status of abnormal cards, which the card holders read when they bind.
 */
public class AllDayLifeIndexAdapter extends RecyclerView.Adapter<AllDayLifeIndexAdapter.BaseIndexViewHolder> {

    /**
     * The item types double as view types. onCreateViewHolder builds an extension row for any type
     * other than TYPE_SQUARE or TYPE_GRAPH.
     */
    public static final int TYPE_SQUARE = 1000;
    public static final int TYPE_GRAPH = 1001;
    public static final int TYPE_EXTENSION = 1002;

    /**
     * Holds the cards plus any inserted detail row. Indexes in this list are adapter positions.
     */
    private final List<BaseIndexModel> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * -1 means that no card is selected. setModuleList resets it to -1.
     */
    private int selectedPosition = -1;
    private int abnormalStatus;

    /**
     * Shows one square card per index; any extra row is dropped.
     */
    public void setModuleList(List<DTODailyDetailModule> moduleList) {
        // The selection is reset together with the list, because old positions no longer point at
        // the same cards.
        items.clear();
        selectedPosition = -1;
        if (moduleList != null) {
            // Every module gets a card, so card positions are the modules' positions in the list.
            for (DTODailyDetailModule module : moduleList) {
                // The type is written onto the module itself, and getItemViewType later reads it
                // from there.
                module.setItemType(TYPE_SQUARE);
                items.add(module);
            }
        }
        notifyDataSetChanged();
    }

    public BaseIndexModel getItem(int position) {
        // Gives null for any position outside the list, such as -1.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A model whose type was never set reports 0, which onCreateViewHolder turns into an
        // extension row.
        BaseIndexModel item = items.get(position);
        return item.getItemType();
    }

    /**
     * Inserts the extra row at position. expectedCount is the row count once it is in; a list that
     * would not reach it (another extra row is still there) is left as it is.
     */
    public void insertExtraItem(int position, BaseIndexModel item, int expectedCount) {
        // The count check makes the call do nothing if the list has changed since the caller
        // worked out the target. With 6 cards, an expectedCount of 7 inserts the row; if an extra
        // row already brings the list to 7, then 7 + 1 != 7 and nothing happens. A position equal
        // to the size appends the row.
        if (item == null || position < 0 || position > items.size() || items.size() + 1 != expectedCount) {
            return;
        }
        items.add(position, item);
        // Every row after the insert shifts, so all rows are rebound and each holder gets its new
        // position.
        notifyItemInserted(position);
        notifyItemRangeChanged(0, items.size());
    }

    /**
     * Removes the extra row at position. expectedCount is the row count while it is there.
     */
    public void removeExtraItem(int position, int expectedCount) {
        // Cards can never be removed this way. Only a non-square row at position is taken out, and
        // only while the list still has expectedCount rows.
        if (position < 0 || position >= items.size() || items.size() != expectedCount
                || items.get(position).getItemType() == TYPE_SQUARE) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, items.size());
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Rebinds every row so that both the previously selected card and the newly selected one
     * redraw.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyItemRangeChanged(0, items.size());
    }

    public int getAbnormalStatus() {
        return abnormalStatus;
    }

    /**
     * Stores the status without redrawing. When cards are already on screen, updateAbnormalStatus
     * also redraws them.
     */
    public void setAbnormalStatus(int abnormalStatus) {
        this.abnormalStatus = abnormalStatus;
    }

    /**
     * Sets the seen-status and redraws the cards, so the dots of seen types go.
     */
    public void updateAbnormalStatus(int abnormalStatus) {
        this.abnormalStatus = abnormalStatus;
        notifyItemRangeChanged(0, items.size());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public BaseIndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case TYPE_SQUARE:
                // The card holder is handed this adapter so that it can read the selection and
                // seen-status while it binds.
                return new IndexSquareViewHolder(createSquareView(context), this);
            case TYPE_GRAPH:
                return new IndexGraphViewHolder(createGraphView(context));
            case TYPE_EXTENSION:
            default:
                return new IndexExtensionViewHolder(createExtensionView(context));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseIndexViewHolder holder, int position) {
        BaseIndexModel item = items.get(position);
        holder.bind(item, position);
        // The listener is set again on each bind and reads the holder's adapter position at tap
        // time. A row shifted by an insert or removal therefore reports its current position, and
        // taps are ignored while the position is NO_POSITION.
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(getItem(adapterPosition), adapterPosition);
            }
        });
    }

    /**
     * A card: name, value and short description, an arrow in the corner and a red dot for an
     * unseen abnormal index.
     */
    private static View createSquareView(Context context) {
        RelativeLayout root = new RelativeLayout(context);
        root.setId(R.id.rl_item_index_square_root);
        int margin = DensityUtil.dp2px(4);
        // The card's height is fixed at 79 dp, and with a 4 dp margin on every side, neighbouring
        // cards sit 8 dp apart.
        RecyclerView.LayoutParams rootParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(79));
        rootParams.setMargins(margin, margin, margin, margin);
        root.setLayoutParams(rootParams);
        int padding = DensityUtil.dp2px(10);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(createText(context, R.id.tv_item_index_square_name, 13, false));
        texts.addView(createText(context, R.id.tv_item_index_square_value_str, 17, true));
        texts.addView(createText(context, R.id.tv_item_index_square_short_desc, 12, false));
        root.addView(texts, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView arrow = new ImageView(context);
        arrow.setId(R.id.iv_item_index_square_arrow);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(12),
                DensityUtil.dp2px(12));
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(arrow, arrowParams);

        ImageView redDot = new ImageView(context);
        redDot.setId(R.id.iv_item_index_square_red_dot);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(ColorUtil.parseColor("#FF4D4F"));
        redDot.setImageDrawable(dot);
        RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(6),
                DensityUtil.dp2px(6));
        dotParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dotParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The dot starts hidden and shows only when a bind makes it visible.
        redDot.setVisibility(View.GONE);
        root.addView(redDot, dotParams);
        return root;
    }

    /**
     * The full-width graph row: the graph over its description.
     */
    private static View createGraphView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setId(R.id.rl_container);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        HumVisView graphView = new HumVisView(context);
        graphView.setId(R.id.all_day_index_graph_view);
        root.addView(graphView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView desc = createText(context, R.id.tv_all_day_index_graph_desc, 13, false);
        int padding = DensityUtil.dp2px(12);
        // With no top padding, the description sits directly under the graph.
        desc.setPadding(padding, 0, padding, padding);
        root.addView(desc);
        return root;
    }

    /**
     * The full-width extension row: a title over the points of the index.
     */
    private static View createExtensionView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtil.dp2px(12);
        root.setPadding(padding, padding, padding, padding);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // These two texts have no ids. IndexExtensionViewHolder finds them by child index, title
        // at 0 and points at 1, so they must stay in this order.
        root.addView(createText(context, View.NO_ID, 15, true));
        root.addView(createText(context, View.NO_ID, 13, false));
        return root;
    }

    private static TextView createText(Context context, int id, int sizeDp, boolean bold) {
        TextView textView = new TextView(context);
        textView.setId(id);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.START);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return textView;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseIndexModel item, int position);
    }

    /**
     * A row of the grid, bound to its entry and position.
     */
    public abstract static class BaseIndexViewHolder extends RecyclerView.ViewHolder {

        public BaseIndexViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(BaseIndexModel item, int position);
    }

    /**
     * Binds the extension row inserted under a selected card: its title and its points, one a line.
     */
    static class IndexExtensionViewHolder extends BaseIndexViewHolder {

        private final TextView titleText;
        private final TextView descText;

        IndexExtensionViewHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup root = (ViewGroup) itemView;
            titleText = (TextView) root.getChildAt(0);
            descText = (TextView) root.getChildAt(1);
        }

        @Override
        public void bind(BaseIndexModel item, int position) {
            // For any other entry type, the views keep whatever they last showed.
            if (!(item instanceof DTODailyDetailModule.DTODailyDetailModuleExtension)) {
                return;
            }
            DTODailyDetailModule.DTODailyDetailModuleExtension extension = (DTODailyDetailModule.DTODailyDetailModuleExtension) item;
            titleText.setText(extension.getTitle());
            StringBuilder desc = new StringBuilder();
            // Each point becomes one line prefixed with a middle dot, and newlines go only between
            // points, so ["a", "b"] gives "·a\n·b". An empty list leaves the text empty.
            for (String line : extension.getDesc()) {
                if (desc.length() > 0) {
                    desc.append("\n");
                }
                desc.append("·").append(line);
            }
            descText.setText(desc);
        }
    }
}
