/*
 * Hosts an hourly weather row: a horizontal list of hour items plus a temperature curve view built
 * from the same data. When the base class calls initViews, the two views are taken from the
 * generated binding, and setupViews then attaches the adapter and a horizontal layout manager.
 * Later, setData pushes one list into both the adapter and the curve.
 */
package com.zalrevio.module.weather.fifteendays.view.hoursweather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOHourData;
import com.zalrevio.databinding.DailyHourWeaTrendViewLayoutBinding;
import com.zalrevio.module.weather.hourdetail.adapater.DailyPageHourAdapter;
import com.zalrevio.module.weather.hourdetail.adapater.HourBaseAdapter;

import java.util.List;

public class DailyHourTrendView extends BaseFrameLayout<DailyHourWeaTrendViewLayoutBinding> {

    private RecyclerView recyclerView;
    private HourCurveView curveView;
    private HourBaseAdapter hourAdapter;
    private LinearLayoutManager layoutManager;

    public DailyHourTrendView(@NonNull Context context) {
        this(context, null);
    }

    public DailyHourTrendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyHourTrendView(@NonNull Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.daily_hour_wea_trend_view_layout;
    }

    @Override
    protected DailyHourWeaTrendViewLayoutBinding inflateBinding() {
        // Inflating with this view as parent and attachToRoot true adds the layout's views
        // directly under this frame layout.
        return DailyHourWeaTrendViewLayoutBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void initViews(View rootView) {
        recyclerView = binding.recyclerView;
        curveView = binding.curveView;
        // setupViews reads curveView, so it must run only after both views are taken from the
        // binding.
        setupViews();
    }

    private void setupViews() {
        hourAdapter = new DailyPageHourAdapter();
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        if (recyclerView != null) {
            recyclerView.setAdapter(hourAdapter);
            recyclerView.setLayoutManager(layoutManager);
        }
        // This turns off the scroll bar of this frame layout itself; the RecyclerView's own scroll
        // bars are not touched here.
        setHorizontalScrollBarEnabled(false);
        if (TQPlatform.isBf()) {
            if (curveView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin =
                        (ViewGroup.MarginLayoutParams) curveView.getLayoutParams();
                // The 5 dp is added on top of whatever top margin the layout already set, so it is
                // applied once for each setupViews call.
                margin.topMargin += DensityUtil.dpToPx(5);
                curveView.setLayoutParams(margin);
            }
        }
    }

    public void setData(List<DTOHourData> dataList) {
        if (hourAdapter != null) {
            hourAdapter.setData(dataList);
        }
        // The same list instance goes to both the adapter and the curve, and the curve is made
        // visible only once data arrives.
        if (curveView != null) {
            curveView.setData(dataList);
            curveView.setVisibility(VISIBLE);
        }
    }
}
