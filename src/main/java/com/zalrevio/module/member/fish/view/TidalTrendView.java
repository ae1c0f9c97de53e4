/*
 * Draws a tide trend: a scrolling curve of tidal events, three scale labels and a bubble showing
 * the time and height of the selected event. The curve is built in setupCurveView and bound to the
 * scroll view together with the bubble and dot views. setTidalEvents fills the curve, the scale
 * and the bubble text, then shows the indicator after a delay. Picking an index in the scroll view
 * updates the bubble text through onIndexSelected.
 */
package com.zalrevio.module.member.fish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewTidalTrendBinding;
import com.zalrevio.module.member.fish.bean.DTOTidalEvent;

import java.util.List;

public class TidalTrendView extends BaseFrameLayout<ViewTidalTrendBinding> {

    /**
     * Rebuilt on every setupCurveView call; holds no data until setTidalEvents runs again.
     */
    private TidalTrendCurveView curveView;

    /**
     * Kept so that later bubble updates can read the event at a selected index.
     */
    private List<DTOTidalEvent> tidalEvents;

    public TidalTrendView(Context context) {
        super(context);
    }

    public TidalTrendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_tidal_trend;
    }

    @Override
    protected void onViewCreated(View view) {
        // The first curve gets no card padding; setCardStylePadding rebuilds it later with a
        // padding.
        setupCurveView(0);
    }

    @Override
    protected ViewTidalTrendBinding inflateBinding() {
        return ViewTidalTrendBinding.inflate(getLayoutInflater(),this,true);
    }

    /**
     * Moves the dot and the bubble to the index, scrolls there, and only then makes the bubble
     * visible.
     */
    private void showIndicatorAt(int index) {
        mViewBinding.trendScrollView.setDotPositionWithIndex(index);
        mViewBinding.trendScrollView.setBubblePositionWithIndex(index);
        mViewBinding.trendScrollView.scrollToIndex(index);
        mViewBinding.bubbleLayout.setVisibility(VISIBLE);
    }

    /**
     * selectedIndex picks the event first shown in the bubble; it is passed on unchecked, and only
     * setBubbleData bounds it against the list size.
     */
    public void setTidalEvents(List<DTOTidalEvent> tidalEvents, int selectedIndex) {
        this.tidalEvents = tidalEvents;
        if (curveView != null) {
            curveView.setData(tidalEvents);
        }
        if (CollectionUtil.isAllNotEmpty(tidalEvents)) {
            float max = Integer.MIN_VALUE;
            float min = Integer.MAX_VALUE;
            for (int i = 0; i < tidalEvents.size(); i++) {
                DTOTidalEvent event = tidalEvents.get(i);
                // Only events that pass the validity check count toward the maximum.
                if (DTOBaseModel.isValidate(event)) {
                    max = Math.max(max, event.getValue());
                    min = Math.min(min, event.getValue());
                }
            }
            // The scale is thirds of the maximum, so a maximum of 3.00 gives labels 3.00, 2.00 and
            // 1.00.
            float interval = max / 3;
            mViewBinding.tvScaleTop.setText(String.format("%.2f", max));
            mViewBinding.tvScaleMiddle.setText(String.format("%.2f", interval * 2));
            mViewBinding.tvScaleBottom.setText(String.format("%.2f", interval));
        }
        setBubbleData(selectedIndex);
        // The bubble stays hidden until the delayed action places it, so it does not show at a
        // stale position; each call posts its own action.
        mViewBinding.bubbleLayout.setVisibility(INVISIBLE);
        postDelayed(() -> {
            showIndicatorAt(selectedIndex);
        }, 200);
    }

    /**
     * Replaces any existing curve with a new one built with the given padding, then rebinds it to
     * the scroll view with the bubble and the dot.
     */
    private void setupCurveView(int cardPadding) {
        if (curveView != null) {
            ViewUtils.removeFromParent(curveView);
        }
        curveView = new TidalTrendCurveView(getContext(), cardPadding);
        if (mViewBinding.trendScrollView != null) {
            // The curve is added, and the select listener set, only while the scroll view has no
            // child.
            if (mViewBinding.trendScrollView.getChildCount() == 0) {
                mViewBinding.trendScrollView.addView(curveView);
                mViewBinding.trendScrollView.setOnSelectIndexListener(this::onIndexSelected);
            }
            mViewBinding.trendScrollView.bindChildViews(curveView,
                    mViewBinding.bubbleLayout,
                    mViewBinding.dotView);
        }

    }

    /**
     * The new curve is empty, so callers need setTidalEvents afterwards to show data.
     */
    public void setCardStylePadding(int padding) {
        setupCurveView(padding);
    }

    // 气泡selected
    private void onIndexSelected(int index) {
        setBubbleData(index);
    }

    /**
     * Indexes at or beyond the list size, or events that fail the validity check, leave the
     * previous bubble text in place.
     */
    private void setBubbleData(int index) {
        if (CollectionUtil.isAllNotEmpty(tidalEvents)) {
            if (index < tidalEvents.size() && DTOBaseModel.isValidate(tidalEvents.get(index))) {
                mViewBinding.tvTime.setText("时间：" + tidalEvents.get(index).getTimeTxt());
                mViewBinding.tvHeight.setText("潮高：" + tidalEvents.get(index).getValue() + "m");
            }
        }
    }
}
