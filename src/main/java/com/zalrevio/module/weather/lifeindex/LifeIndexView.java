/*
 * Builds the whole card in code. The constructor makes the title row and an empty grid, and each
 * setData call rebuilds the title, the "更多" link and every grid row from scratch. createCell makes
 * one index cell and routes its tap through openIndex. openIndex picks the detail page for an item
 * with a code and the ad click handler for one without. Taps go through PrivacyClickListener,
 * which calls onValidClick.
 */
package com.zalrevio.module.weather.lifeindex;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.model.weather.compat.DTOLifeIndexModule;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.midware.advertise.BulletBoardAdHandler;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.utils.PageRouter;

import java.util.List;

/**
 * The life index card of the home list: the module's title (with "更多" when the module has a page
 * for it) over a grid of indices, four a row, each its icon, name and level. A tap on an index
 * opens its detail for the day shown; an index without a code opens its own link.
 */
public class LifeIndexView extends LinearLayout {

    /**
     * Package-private, so other classes in the package can use the same row size.
     */
    static final int ITEMS_PER_ROW = 4;

    private final TextView titleView;
    private final TextView moreView;
    private final LinearLayout gridContainer;

    public LifeIndexView(Context context) {
        this(context, null);
    }

    public LifeIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = DensityUtil.dp2px(15);
        setPadding(padding, DensityUtil.dp2px(12), padding, DensityUtil.dp2px(12));

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleView.setTextColor(ColorUtil.parseColor("#222222"));
        titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // A width of 0 with weight 1 lets the title take the spare room, which pushes the "更多"
        // view to the row's end.
        titleRow.addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        moreView = new TextView(context);
        moreView.setText("更多");
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        moreView.setTextColor(ColorUtil.parseColor("#999999"));
        // Hidden until setData finds a more link.
        moreView.setVisibility(GONE);
        titleRow.addView(moreView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(titleRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        gridContainer = new LinearLayout(context);
        gridContainer.setOrientation(VERTICAL);
        LayoutParams gridLP = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridLP.topMargin = DensityUtil.dp2px(8);
        addView(gridContainer, gridLP);
    }

    /**
     * firstDay is the day the indices are for; its date goes to the detail page (today when
     * null).
     */
    public void setData(DBMenuArea area, DTOLifeIndexModule module, List<DTOLifeIndexItem> items, OneDayWeather firstDay) {
        String title = module == null ? null : module.getTitle();
        // An empty or missing module title falls back to a fixed title.
        titleView.setText(TextUtils.isEmpty(title) ? "生活指数" : title);
        final String moreUrl = module == null ? null : module.getMoreUrl();
        if (TextUtils.isEmpty(moreUrl)) {
            moreView.setVisibility(GONE);
            // The listener is removed as well, so a tap cannot open a link from an earlier setData
            // call.
            moreView.setOnClickListener(null);
        } else {
            moreView.setVisibility(VISIBLE);
            moreView.setOnClickListener(new PrivacyClickListener(getContext(), "首页生活指数") {
                @Override
                protected void onValidClick(View v) {
                    PageRouter.openWebPage(v.getContext(), moreUrl);
                }
            });
        }

        // A missing day or a non-positive time leaves the date null. Otherwise it is the day
        // formatted compactly, and it is shared by every cell.
        String date = firstDay == null || firstDay.getTimeMill() <= 0
                ? null : DateUtil.formatDateCompact(firstDay.getTimeMill());
        // The old grid is removed before the null check, so null items leave an empty grid instead
        // of stale cells.
        gridContainer.removeAllViews();
        if (items == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // A new row starts at items 0, 4, 8 and so on. Six items, for example, make one row of
            // four and one row of two.
            if (i % ITEMS_PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                gridContainer.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // row is never null here, because item 0 always creates one. Width 0 with weight 1
            // gives each cell an equal share of its row.
            row.addView(createCell(items.get(i), area, date),
                    new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // The last row is filled up, so its cells keep the width of the others.
        if (row != null) {
            // Starts at the count in the last row and adds spacers up to four. With 6 items, 6 % 4
            // = 2, so spacers are added at i = 2 and 3. With 8 items the start is 0, the loop does
            // not run, and the full row gets none.
            for (int i = items.size() % ITEMS_PER_ROW; i > 0 && i < ITEMS_PER_ROW; i++) {
                // The spacer has zero height and only takes its weight, so it keeps the cell
                // widths equal without adding anything visible.
                row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
            }
        }
    }

    /**
     * The parameters are final because the click listener keeps them for when the cell is tapped.
     */
    private View createCell(final DTOLifeIndexItem item, final DBMenuArea area, final String date) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int vertical = DensityUtil.dp2px(8);
        cell.setPadding(0, vertical, 0, vertical);

        ImageView iconView = new ImageView(getContext());
        cell.addView(iconView, new LayoutParams(DensityUtil.dp2px(32), DensityUtil.dp2px(32)));
        // An empty icon address skips the load and leaves the icon blank.
        if (!TextUtils.isEmpty(item.getIcon())) {
            ImageService.loadImage(iconView, item.getIcon());
        }

        TextView nameView = new TextView(getContext());
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        nameView.setTextColor(ColorUtil.parseColor("#222222"));
        nameView.setText(item.getName());
        LayoutParams nameLP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameLP.topMargin = DensityUtil.dp2px(4);
        cell.addView(nameView, nameLP);

        TextView levelView = new TextView(getContext());
        levelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        levelView.setTextColor(ColorUtil.parseColor("#999999"));
        levelView.setText(item.getLevel());
        cell.addView(levelView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cell.setOnClickListener(new PrivacyClickListener(getContext(), "首页生活指数") {
            @Override
            protected void onValidClick(View v) {
                // Uses the tapped view's context for navigation.
                openIndex(v.getContext(), item, area, date);
            }
        });
        return cell;
    }

    /**
     * An index with a code opens its detail page; any other opens its link.
     */
    static void openIndex(Context context, DTOLifeIndexItem item, DBMenuArea area, String date) {
        // Only a non-empty code leads to the detail page; a null or empty code takes the other
        // branch.
        if (!TextUtils.isEmpty(item.getCode())) {
            Bundle args = new Bundle();
            // putSerializable compiles only because DBMenuArea is Serializable. The area goes into
            // the arguments together with the code.
            args.putSerializable("area", area);
            args.putString("code", item.getCode());
            // The date may be null here when setData had no usable day.
            args.putString("date", date);
            FragmentContainerActivity.start(context, LifeIndexDetailFragment.class, args);
        } else {
            // An item without a code is handed to the ad click handler, with the area's parameters
            // added by PageRouter.
            BulletBoardAdHandler.handleClick(context, PageRouter.appendAreaParamsToAd(item, area));
        }
    }
}
