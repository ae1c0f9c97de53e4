package com.zalrevio.homepage.slidingmenu;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.homepage.data.weather.AreaModel;

/**
 * The drawer's list header: the location city (position 0) when there is one, else a button that
 * starts locating.
 */
public class LeftCityHeader extends LinearLayout {

    private final LinearLayout cityRow;
    private final TextView nameText;
    private final TextView tempText;
    private final TextView defaultButton;
    private final TextView deleteButton;
    private final TextView locateButton;

    private DBMenuArea location;
    private boolean editMode;
    private OnChildItemClickListener listener;

    public LeftCityHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = dp(16);

        cityRow = new LinearLayout(context);
        cityRow.setOrientation(HORIZONTAL);
        cityRow.setGravity(Gravity.CENTER_VERTICAL);
        cityRow.setPadding(padding, dp(12), padding, dp(12));
        nameText = SlidingMenuAdapter.createText(context, 16, Color.parseColor("#222222"));
        cityRow.addView(nameText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tempText = SlidingMenuAdapter.createText(context, 15, Color.parseColor("#666666"));
        cityRow.addView(tempText);
        defaultButton = SlidingMenuAdapter.createButton(context, "设为默认");
        cityRow.addView(defaultButton);
        deleteButton = SlidingMenuAdapter.createButton(context, "删除");
        cityRow.addView(deleteButton);
        addView(cityRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        locateButton = SlidingMenuAdapter.createText(context, 15, Color.parseColor("#2E7CF6"));
        locateButton.setText("定位当前城市");
        locateButton.setPadding(padding, dp(12), padding, dp(12));
        addView(locateButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        cityRow.setOnClickListener(v -> {
            if (listener != null) {
                listener.onContentClicked(0);
            }
        });
        cityRow.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onContentLongClicked(0);
            }
            return true;
        });
        defaultButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSetDefaultClicked(0);
            }
        });
        deleteButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClicked(0);
            }
        });
        locateButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onStartLocation();
            }
        });
        update();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setOnChildItemClickListener(OnChildItemClickListener listener) {
        this.listener = listener;
    }

    public LeftCityHeader setLocation(DBMenuArea location) {
        this.location = location;
        update();
        return this;
    }

    public LeftCityHeader setEditMode(boolean editMode) {
        this.editMode = editMode;
        update();
        return this;
    }

    /** True while the header shows a location city. */
    public boolean isLocationVisible() {
        return location != null;
    }

    private void update() {
        if (location == null) {
            cityRow.setVisibility(GONE);
            locateButton.setVisibility(VISIBLE);
            return;
        }
        locateButton.setVisibility(GONE);
        cityRow.setVisibility(VISIBLE);
        boolean isDefault = AreaModel.getInstance().isDefaultArea(location);
        String name = SlidingMenuAdapter.displayName(location);
        nameText.setText("定位 " + name + (isDefault ? "（默认）" : ""));
        String temperature = SlidingMenuPresenter.getTemperature(location);
        tempText.setText(TextUtils.isEmpty(temperature) ? "" : temperature);
        tempText.setVisibility(editMode ? GONE : VISIBLE);
        defaultButton.setVisibility(editMode && !isDefault ? VISIBLE : GONE);
        deleteButton.setVisibility(editMode ? VISIBLE : GONE);
    }
}
