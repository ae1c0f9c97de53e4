package com.zalrevio.homepage.slidingmenu;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.homepage.data.weather.AreaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's city rows (every city but the location city, which the header shows). A row shows
 * the name, a default mark and the temperature; in edit mode it offers "set as default" and
 * "delete", and the list can be reordered by dragging. Row i reports position i + 1 (the header
 * is position 0).
 */
public class SlidingMenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<DBMenuArea> data = new ArrayList<>();
    private OnChildItemClickListener childItemClickListener;
    private boolean editMode;

    public SlidingMenuAdapter(Context context) {
        this.context = context;
    }

    public void setChildItemClickListener(OnChildItemClickListener listener) {
        this.childItemClickListener = listener;
    }

    public void setData(List<DBMenuArea> areas) {
        data.clear();
        if (areas != null) {
            data.addAll(areas);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DBMenuArea getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            holder = new RowHolder(context);
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        holder.bind(getItem(position), position + 1);
        return convertView;
    }

    static String displayName(DBMenuArea area) {
        String name = area.getAreaName();
        if (!TextUtils.isEmpty(area.getAoiName())) {
            name = area.getAoiName();
        }
        return TextUtils.isEmpty(name) ? "" : name;
    }

    static TextView createText(Context context, int sizeSp, int color) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setTextColor(color);
        text.setSingleLine(true);
        return text;
    }

    static TextView createButton(Context context, String label) {
        TextView button = createText(context, 14, Color.parseColor("#2E7CF6"));
        button.setText(label);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private final class RowHolder {
        final LinearLayout root;
        final TextView nameText;
        final TextView tempText;
        final TextView defaultButton;
        final TextView deleteButton;
        int position;

        RowHolder(Context context) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            root.setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4);
            nameText = createText(context, 16, Color.parseColor("#222222"));
            root.addView(nameText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            tempText = createText(context, 15, Color.parseColor("#666666"));
            root.addView(tempText);
            defaultButton = createButton(context, "设为默认");
            root.addView(defaultButton);
            deleteButton = createButton(context, "删除");
            root.addView(deleteButton);

            // A tap on the row itself is the list's item click, so the row stays draggable.
            defaultButton.setOnClickListener(v -> {
                if (childItemClickListener != null) {
                    childItemClickListener.onSetDefaultClicked(position);
                }
            });
            deleteButton.setOnClickListener(v -> {
                if (childItemClickListener != null) {
                    childItemClickListener.onDeleteClicked(position);
                }
            });
        }

        void bind(DBMenuArea area, int position) {
            this.position = position;
            boolean isDefault = AreaModel.getInstance().isDefaultArea(area);
            nameText.setText(displayName(area) + (isDefault ? "（默认）" : ""));
            String temperature = SlidingMenuPresenter.getTemperature(area);
            tempText.setText(TextUtils.isEmpty(temperature) ? "" : temperature);
            tempText.setVisibility(editMode ? View.GONE : View.VISIBLE);
            defaultButton.setVisibility(editMode && !isDefault ? View.VISIBLE : View.GONE);
            deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
    }
}
