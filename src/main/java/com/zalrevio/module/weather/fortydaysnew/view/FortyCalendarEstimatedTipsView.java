/*
 * Shows a single line of tip text under the monthly calendar and removes itself from the layout
 * when there is nothing to show.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.framework.BaseFrameLayout;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewFortyCalendarMonthEstimatedTipsBinding;

public class FortyCalendarEstimatedTipsView extends BaseFrameLayout<ViewFortyCalendarMonthEstimatedTipsBinding> {

    public FortyCalendarEstimatedTipsView(Context context) {
        super(context);
    }

    public FortyCalendarEstimatedTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FortyCalendarEstimatedTipsView(Context context, AttributeSet attrs,
                                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_forty_calendar_month_estimated_tips;
    }

    @Override
    protected ViewFortyCalendarMonthEstimatedTipsBinding createBinding() {
        return ViewFortyCalendarMonthEstimatedTipsBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void initView(View root) {

    }

    public void setText(String text) {
        // Null or empty text hides the whole view with GONE, freeing its space. Non-empty text is
        // set before the view is shown again, so it never appears with stale text.
        if (TextUtils.isEmpty(text)) {
            setVisibility(GONE);
        } else {
            binding.tvTips.setText(text);
            setVisibility(VISIBLE);
        }
    }
}
