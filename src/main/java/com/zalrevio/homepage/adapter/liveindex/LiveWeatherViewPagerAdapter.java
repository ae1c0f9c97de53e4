package com.zalrevio.homepage.adapter.liveindex;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.homepage.bean.DTOLiveWeatherIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the "turn pages" real-time index style: three indices a page, each its icon, value and
 * name. The cells take no taps of their own, so a tap reaches the card.
 */
public class LiveWeatherViewPagerAdapter extends PagerAdapter {

    static final int ITEMS_PER_PAGE = 3;

    private final Context context;
    private final List<DTOLiveWeatherIndex> items = new ArrayList<>();

    public LiveWeatherViewPagerAdapter(Context context, List<DTOLiveWeatherIndex> items) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setData(List<DTOLiveWeatherIndex> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (items.size() + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt on every data change.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.HORIZONTAL);
        int start = position * ITEMS_PER_PAGE;
        for (int i = start; i < start + ITEMS_PER_PAGE; i++) {
            LinearLayout.LayoutParams cellLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (i < items.size()) {
                page.addView(createCell(items.get(i)), cellLP);
            } else {
                // An empty cell keeps the last page's cells at the same width.
                page.addView(new View(context), cellLP);
            }
        }
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return page;
    }

    private View createCell(DTOLiveWeatherIndex item) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView icon = new ImageView(context);
        icon.setImageResource(item.getIcon());
        LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(DensityUtil.dp2px(30), DensityUtil.dp2px(30));
        iconLP.topMargin = DensityUtil.dp2px(6);
        cell.addView(icon, iconLP);

        TextView valueView = new TextView(context);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        valueView.setTextColor(ColorUtil.parseColor("#222222"));
        valueView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        valueView.setText(item.getValue());
        LinearLayout.LayoutParams valueLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        valueLP.topMargin = DensityUtil.dp2px(2);
        cell.addView(valueView, valueLP);

        TextView keyView = new TextView(context);
        keyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        keyView.setTextColor(ColorUtil.parseColor("#666666"));
        keyView.setText(item.getKey());
        cell.addView(keyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return cell;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
