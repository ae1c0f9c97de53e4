/*
 * Renders the city selection list with three view types, all built in code: full-width titles for
 * title and full-width items, single-line cells for entries, and a three-column GridLayout for
 * each CityPlaceholder, filled on bind with the districts of its city from CityDataProvider. Entry
 * taps go to OnItemClickListener with the entry and its current position. District taps skip the
 * listener and call CityItemUtil.addAndShow with the adapter's mainTabType. addData and removeItem
 * change one position and notify only that one, while setData replaces everything.
 */
package com.zalrevio.homepage.city.select;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.homepage.city.CityItemUtil;
import com.zalrevio.homepage.city.select.data.CityDataProvider;
import com.zalrevio.homepage.city.select.data.CityPlaceholder;
import com.zalrevio.homepage.city.select.data.UserStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The city selection grid: section titles and headers across the row, one cell per entry, and
 * under a city with districts the row listing them (tapping a district adds it).
 */
public class SelectCityAdapter extends RecyclerView.Adapter<SelectCityAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(UserStateListener item, int position);
    }

    private static final int VIEW_TITLE = 0;
    private static final int VIEW_CELL = 1;
    private static final int VIEW_PLACEHOLDER = 2;

    /**
     * Handed to CityItemUtil.addAndShow when a district is tapped; it picks the main screen tab
     * unless it equals that class's no-tab value.
     */
    private final int mainTabType;
    private final boolean hideAdded;
    private final boolean withoutCity;
    private final int adapterMode;
    private final List<UserStateListener> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * @param hideAdded   leave the user's saved cities out of the districts rows
     * @param withoutCity list only the districts, not the city itself, in the districts rows
     */
    public SelectCityAdapter(int mainTabType, boolean hideAdded, boolean withoutCity, int adapterMode) {
        this.mainTabType = mainTabType;
        this.hideAdded = hideAdded;
        this.withoutCity = withoutCity;
        this.adapterMode = adapterMode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setData(List<UserStateListener> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it must also send the matching
     * notify call itself.
     */
    public List<UserStateListener> getData() {
        return data;
    }

    public Object getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /**
     * The index is clamped into 0..size: with 5 items, -2 inserts at 0 and 99 appends at 5.
     */
    public void addData(int index, UserStateListener item) {
        int position = Math.max(0, Math.min(index, data.size()));
        data.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * An index out of range is ignored, with no notify.
     */
    public void removeItem(int index) {
        if (index >= 0 && index < data.size()) {
            data.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        UserStateListener item = data.get(position);
        // Checked before the title test, so a placeholder is never treated as a title or a cell.
        if (item instanceof CityPlaceholder) {
            return VIEW_PLACEHOLDER;
        }
        return item.isTitleItem() || item.isFullWidthItem() ? VIEW_TITLE : VIEW_CELL;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        if (viewType == VIEW_PLACEHOLDER) {
            GridLayout grid = new GridLayout(context);
            grid.setColumnCount(3);
            grid.setPadding(dp(context, 12), dp(context, 4), dp(context, 12), dp(context, 8));
            view = grid;
        } else if (viewType == VIEW_TITLE) {
            TextView title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setTextColor(Color.parseColor("#999999"));
            title.setPadding(dp(context, 16), dp(context, 16), dp(context, 16), dp(context, 8));
            view = title;
        } else {
            view = createCell(context);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    private static TextView createCell(Context context) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cell.setTextColor(Color.parseColor("#333333"));
        cell.setSingleLine(true);
        cell.setBackgroundColor(Color.parseColor("#F5F6F8"));
        int padding = dp(context, 10);
        cell.setPadding(padding / 2, padding, padding / 2, padding);
        return cell;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserStateListener item = data.get(position);
        if (item instanceof CityPlaceholder) {
            bindPlaceholder((GridLayout) holder.itemView, (CityPlaceholder) item);
            return;
        }
        TextView text = (TextView) holder.itemView;
        text.setText(item.getName());
        if (item.isTitleItem() || item.isFullWidthItem()) {
            // Clears any listener left on a recycled view that last showed a cell, so title rows
            // stay untappable.
            text.setOnClickListener(null);
            return;
        }
        text.setOnClickListener(v -> {
            // Read at tap time so that rows shifted by addData or removeItem report their current
            // entry; a row already removed has NO_POSITION and is ignored.
            int adapterPosition = holder.getAdapterPosition();
            if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(data.get(adapterPosition), adapterPosition);
            }
        });
    }

    private void bindPlaceholder(GridLayout grid, CityPlaceholder placeholder) {
        // Views from the previous bind are removed first, because a recycled grid keeps its
        // children; a placeholder without a city stays empty.
        grid.removeAllViews();
        DBMenuArea city = placeholder.getArea();
        if (city == null) {
            return;
        }
        Context context = grid.getContext();
        // Each district cell is a third of the screen width less 16dp: at 1080px wide and density
        // 3 that is 360 - 48 = 312px, with 4dp margins on every side.
        int width = context.getResources().getDisplayMetrics().widthPixels / 3 - dp(context, 16);
        // Districts are read from the database on every bind, honouring the adapter's hideAdded
        // and withoutCity; the province argument is null.
        for (UserStateListener district : CityDataProvider.getCitiesInCountry(null, city.getAreaId(), hideAdded, withoutCity)) {
            TextView cell = createCell(context);
            String name = district.getName();
            cell.setText(TextUtils.isEmpty(name) ? "" : name);
            cell.setOnClickListener(v -> {
                // A district is added only when the grid's context is an Activity, since
                // addAndShow needs one to start the main screen.
                if (context instanceof android.app.Activity) {
                    CityItemUtil.addAndShow((android.app.Activity) context, district.getArea(), mainTabType);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = width;
            params.setMargins(dp(context, 4), dp(context, 4), dp(context, 4), dp(context, 4));
            grid.addView(cell, params);
        }
    }

    /**
     * Converts dp to whole pixels by truncating: 10dp at density 1.5 is 15px, while 3dp would be
     * 4.5 and becomes 4.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
