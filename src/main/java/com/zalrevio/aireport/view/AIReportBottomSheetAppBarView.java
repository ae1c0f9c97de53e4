/*
 * Shows the area name and a location icon on the bottom sheet's app bar, and fades the whole bar
 * out as the sheet collapses. setData fills the icon and text from a menu area, and
 * setCollapseRatio drives visibility and alpha. A back click goes to whichever SheetClickListener
 * is registered when the click happens.
 */
package com.zalrevio.aireport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.databinding.ViewAiReportBottomSheetAppBarBinding;

public class AIReportBottomSheetAppBarView extends BaseFrameLayout<ViewAiReportBottomSheetAppBarBinding> {
    /**
     * Cached from the binding in bindViews; setData dereferences both, so it needs bindViews to
     * have run first.
     */
    private ImageView locationIcon;
    private TextView areaText;
    private SheetClickListener sheetClickListener;

    public AIReportBottomSheetAppBarView(Context context) {
        super(context);
    }

    public AIReportBottomSheetAppBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AIReportBottomSheetAppBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindViews(View view) {
        locationIcon = binding.ivLocation;
        areaText = binding.tvAreaName;
        binding.btnBack.setOnClickListener(this::handleBackClick);
    }

    @Override
    protected int getInflatedLayout() {
        return 0;
    }

    @Override
    protected ViewAiReportBottomSheetAppBarBinding createBinding() {
        return ViewAiReportBottomSheetAppBarBinding.inflate(getLayoutInflater(), this, true);
    }

    public void setData(DBMenuArea dbMenuArea) {
        // A null area clears the bar, so a reused view doesn't keep showing the previous area's
        // name or icon.
        if (dbMenuArea == null) {
            locationIcon.setVisibility(View.GONE);
            areaText.setText("");
        } else {
            // The icon is shown only for an area whose isLocation() is true.
            locationIcon.setVisibility(dbMenuArea.isLocation() ? View.VISIBLE : View.GONE);
            areaText.setText(dbMenuArea.getDisplayedFullAreaName());
        }
    }

    private void handleBackClick(View view) {
        // The listener is read at click time, so it can be set or replaced at any point; with none
        // set, the click is ignored.
        if (sheetClickListener != null) {
            sheetClickListener.onClickBack();
        }
    }

    /**
     * Expects a ratio from 0 (expanded) to 1 (collapsed). Alpha is 1 - ratio, so 0.25 gives alpha
     * 0.75. Only an exact 1 sets GONE.
     */
    public void setCollapseRatio(float ratio) {
        // These are exact float comparisons, so a ratio of 0.999 keeps the bar VISIBLE at an alpha
        // of about 0.001.
        if (ratio == 1f) {
            setVisibility(View.GONE);
            setAlpha(0.0f);
        } else if (ratio == 0f) {
            setVisibility(View.VISIBLE);
            setAlpha(1.0f);
        } else {
            setVisibility(View.VISIBLE);
            setAlpha(1 - ratio);
        }
    }

    /**
     * After setCollapseRatio this is false only when the ratio was exactly 1.
     */
    public boolean isSheetVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public void setSheetClickListener(SheetClickListener sheetClickListener) {
        this.sheetClickListener = sheetClickListener;
    }

    public interface SheetClickListener {
        void onClickBack();
    }
}
