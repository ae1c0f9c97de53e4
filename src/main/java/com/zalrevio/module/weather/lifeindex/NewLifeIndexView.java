/*
 * Builds a vertical card: an optional bold title above a grid of life index cards, two to a row.
 * The title and the grid container are created once in the constructor and kept as fields. setData
 * rebuilds the grid on each call and makes one inflated card per item through createCard.
 * createCard binds the card's text and images and hands a tap to LifeIndexView.openIndex with the
 * area and date passed in.
 */
package com.zalrevio.module.weather.lifeindex;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.databinding.ViewNewLifeIndexItemBinding;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;
import com.zalrevio.privacy.PrivacyClickListener;

import java.util.List;

/**
 * The life service card ("newTabSwitch" life index style): cards of two a row, each its name,
 * advice (its level when it has none), icon and background picture (view_new_life_index_item). On the home page it has
 * a title. A tap opens the index's detail for the given date (today when null), or its link.
 */
public class NewLifeIndexView extends LinearLayout {

    /**
     * Cards per row; setData uses it both to start rows and to decide whether the last row needs a
     * spacer.
     */
    static final int ITEMS_PER_ROW = 2;

    private final TextView titleView;
    private final LinearLayout gridContainer;

    public NewLifeIndexView(Context context) {
        this(context, null);
    }

    public NewLifeIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = DensityUtil.dp2px(10);
        setPadding(padding, DensityUtil.dp2px(12), padding, DensityUtil.dp2px(6));

        titleView = new TextView(context);
        titleView.setText("生活指数");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleView.setTextColor(ColorUtil.parseColor("#222222"));
        titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        LayoutParams titleLP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Matches the cards' five dp margin, so the title lines up with the left edge of the first
        // column.
        titleLP.leftMargin = DensityUtil.dp2px(5);
        addView(titleView, titleLP);

        gridContainer = new LinearLayout(context);
        gridContainer.setOrientation(VERTICAL);
        LayoutParams gridLP = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridLP.topMargin = DensityUtil.dp2px(6);
        addView(gridContainer, gridLP);
    }

    /**
     * isHome shows the card title; date is the day the details open on.
     */
    public void setData(List<DTOLifeIndexItem> items, boolean isHome, DBMenuArea area, String date) {
        titleView.setVisibility(isHome ? VISIBLE : GONE);
        // Old rows are dropped first, so repeated calls replace the grid rather than stacking;
        // with a null list the grid stays empty, but the title visibility has already been
        // applied.
        gridContainer.removeAllViews();
        if (items == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // Indices 0, 2, 4 and so on open a new horizontal row, which the next index then
            // reuses. Five items give rows [0,1], [2,3] and [4].
            if (i % ITEMS_PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                gridContainer.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Zero width with weight 1 lets the cards in a row split its width equally.
            LayoutParams cellLP = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            int margin = DensityUtil.dp2px(5);
            cellLP.setMargins(margin, margin, margin, margin);
            row.addView(createCard(row, items.get(i), area, date), cellLP);
        }
        // An odd count leaves one card in the last row; the empty weighted view takes the second
        // slot, so that card keeps about half the width instead of stretching. An empty list never
        // creates a row, so no spacer is added.
        if (row != null && items.size() % ITEMS_PER_ROW != 0) {
            row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
        }
    }

    private View createCard(ViewGroup parent, final DTOLifeIndexItem item, final DBMenuArea area, final String date) {
        ViewNewLifeIndexItemBinding binding = ViewNewLifeIndexItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
        binding.tvLifeIndexTitle.setText(item.getName());
        binding.tvLifeIndexContent.setText(TextUtils.isEmpty(item.getDesc()) ? item.getLevel() : item.getDesc());
        // Each card is freshly inflated, so skipping the load when there is no URL leaves the
        // image view as inflated rather than showing a picture from an earlier item.
        if (!TextUtils.isEmpty(item.getIcon())) {
            ImageService.loadImage(binding.ivLifeIndexImg, item.getIcon());
        }
        if (!TextUtils.isEmpty(item.getBgImg())) {
            ImageService.loadImage(binding.ivLifeIndexBgImg, item.getBgImg());
        }
        // The item, area and date are captured when the card is built, so a later setData call
        // does not change what an existing card opens.
        binding.getRoot().setOnClickListener(new PrivacyClickListener(getContext(), "首页生活指数") {
            @Override
            protected void onValidClick(View v) {
                LifeIndexView.openIndex(v.getContext(), item, area, date);
            }
        });
        return binding.getRoot();
    }
}
