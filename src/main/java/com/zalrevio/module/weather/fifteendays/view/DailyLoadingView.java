package com.zalrevio.module.weather.fifteendays.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.widget2345.ui.widget.UILoadingView;

/**
 * The loading state of the daily weather and tools pages: stepping dots in the middle of the
 * page while the data loads.
 */
public class DailyLoadingView extends FrameLayout {

    public DailyLoadingView(Context context) {
        this(context, null);
    }

    public DailyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        UILoadingView loadingView = new UILoadingView(context);
        loadingView.setLoadingColors(new int[]{ColorUtil.parseColor("#3097FD"), ColorUtil.parseColor("#83C1FE"),
                ColorUtil.parseColor("#C6E3FF")});
        LayoutParams params = new LayoutParams(DensityUtil.dp2px(60), DensityUtil.dp2px(20));
        params.gravity = Gravity.CENTER;
        params.topMargin = DensityUtil.dp2px(100);
        params.bottomMargin = DensityUtil.dp2px(100);
        addView(loadingView, params);
    }
}
