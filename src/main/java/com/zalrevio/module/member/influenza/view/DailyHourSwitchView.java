/*
 * A two-option toggle between a daily side and an hourly side. Tapping either half calls select,
 * which stores the choice, restyles both labels, the background image and the two indicators, and
 * then notifies the registered OnSelectListener. initViews wires the two click handlers and calls
 * select(true), so the view starts on the daily side. select never compares the new value with the
 * current one, so owners get a callback even when the chosen side is already selected.
 */
package com.zalrevio.module.member.influenza.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewDailyHourSwitchBinding;

public class DailyHourSwitchView extends BaseFrameLayout<ViewDailyHourSwitchBinding> {

    /**
     * Holds the last value passed to select, where true means the daily side. Owners read it back
     * through isSelect when they need to reapply their own state for the current side.
     */
    private boolean isSelect;

    public DailyHourSwitchView(Context context) {
        super(context);
    }

    public DailyHourSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(View rootView) {
        binding.layoutDaily.setOnClickListener(v -> {
            onClickDaily(v);
        });

        binding.layoutHourly.setOnClickListener(v -> {
            onClickHourly(v);
        });

        // Starts on the daily side. This runs the full restyle and notifies a listener if one is
        // already registered.
        select(true);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_daily_hour_switch;
    }

    @Override
    protected ViewDailyHourSwitchBinding createBinding() {
        return ViewDailyHourSwitchBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    private void onClickDaily(View view) {
        select(true);
    }

    private void onClickHourly(View view) {
        select(false);
    }

    /**
     * Public entry used both by the two taps and by owning views. Choosing the same side again
     * still restyles the view and fires the listener.
     */
    public void select(boolean selectDaily) {
        isSelect = selectDaily;
        updateDailyHourSelect(selectDaily);
        // The listener is copied to a local first, so the null check and the call use the same
        // reference.
        OnSelectListener listener = onSelectListener;
        if (listener != null) {
            listener.onSelect(selectDaily);
        }
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Every property is set for both labels on each call, so the result depends only on
     * selectDaily and not on the previous state. The chosen label is bold, 16sp and "#222222" with
     * its indicator VISIBLE, while the other is normal, 15sp and "#555555" with its indicator
     * GONE.
     */
    private void updateDailyHourSelect(boolean selectDaily) {
        binding.ivSwitchBg.setImageResource(selectDaily ? R.drawable.ic_influenza_daily_hour_left : R.drawable.ic_influenza_daily_hour_right);

        binding.tvDaily.setTextColor(ColorUtil.parseColor(selectDaily ? "#222222" : "#555555"));
        binding.tvHourly.setTextColor(ColorUtil.parseColor(selectDaily ? "#555555" : "#222222"));

        binding.tvDaily.setTypeface(null, selectDaily ? Typeface.BOLD : Typeface.NORMAL);
        binding.tvHourly.setTypeface(null, !selectDaily ? Typeface.BOLD : Typeface.NORMAL);

        binding.tvDaily.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectDaily ? 16.0F : 15.0F);
        binding.tvHourly.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectDaily ? 15.0F : 16.0F);

        binding.viewDailyIndicator.setVisibility(selectDaily ? View.VISIBLE : View.GONE);
        binding.viewHourlyIndicator.setVisibility(selectDaily ? View.GONE : View.VISIBLE);

        // The top margin is adjusted only when the label's parent is a RelativeLayout. The chosen
        // label gets 17dp and the other gets 18dp, a 1dp difference that pairs with the chosen
        // label's 1sp larger text.
        if (binding.tvDaily.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.tvDaily.getLayoutParams();
            params.topMargin = selectDaily ? DensityUtil.dp(17.0F) : DensityUtil.dp(18.0F);
            binding.tvDaily.setLayoutParams(params);
        }

        if (binding.tvHourly.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.tvHourly.getLayoutParams();
            params.topMargin = selectDaily ? DensityUtil.dp(18.0F) : DensityUtil.dp(17.0F);
            binding.tvHourly.setLayoutParams(params);
        }
    }

    /**
     * Callback that select fires with true for daily and false for hourly.
     */
    public interface OnSelectListener {

        void onSelect(boolean isSelectDaily);

    }

    private OnSelectListener onSelectListener;

    /**
     * Replaces any earlier listener, and passing null stops notifications.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

}
