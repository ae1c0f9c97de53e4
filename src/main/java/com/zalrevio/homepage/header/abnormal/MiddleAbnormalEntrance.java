/*
 * Shows one mid-page abnormal-weather notice: the first non-null entry of a list, as a line of
 * text, and hides the whole view when nothing valid is selected. setData stores the list and calls
 * refreshContent, which picks the entry, sets the text, switches visibility and sends a "show"
 * event. Every show or hide goes through applyVisibility, so the optional listener hears each
 * change. A click on the container opens the fifteen-day page at the selected entry's jump date
 * and sends a "click" event. getInflatedLayout picks between two layouts using singleStyle, which
 * readStyleAttributes fills from the abnormalSingleStyle attribute.
 */
package com.zalrevio.homepage.header.abnormal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOMiddleAbnormal;
import com.zalrevio.homepage.HomeEventTracker;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.view.EllipsizeTextView;

import java.util.List;

public class MiddleAbnormalEntrance extends BaseFrameLayout {

    private FrameLayout containerView;

    private TextView contentView;

    /**
     * Set only by refreshContent after its early-return check, and read by the click handler, so a
     * click acts on whatever the latest full refresh selected.
     */
    private DTOMiddleAbnormal currentAbnormal = null;

    private List<DTOMiddleAbnormal> abnormalList;

    private boolean singleStyle;

    private VisibilityChangeListener visibilityListener;

    public MiddleAbnormalEntrance(Context context) {
        this(context, null);
    }

    public MiddleAbnormalEntrance(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiddleAbnormalEntrance(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Uses GONE rather than INVISIBLE so the hidden view takes no layout space; the listener is
     * told on every call, even when the visibility does not actually change.
     */
    private void applyVisibility(boolean isVisible) {
        setVisibility(isVisible ? View.VISIBLE : View.GONE);

        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(isVisible);
        }
    }

    @Override
    protected void readStyleAttributes(Context context, AttributeSet attr, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.MiddleAbnormalEntrance, defStyleAttr, 0);
        if (typedArray != null) {
            // Defaults to true, so a layout that omits the attribute gets the single-style layout.
            singleStyle = typedArray.getBoolean(R.styleable.MiddleAbnormalEntrance_abnormalSingleStyle, true);
            typedArray.recycle();
        }
    }

    @Override
    protected void bindViews(View contentView) {
        this.contentView = contentView.findViewById(R.id.tv_middle_abnormal_content);
        this.containerView = contentView.findViewById(R.id.fl_middle_abnormal_container);

        this.containerView.setOnClickListener(new PrivacyClickListener(getContext(), "中部预警-查看详情") {
            @Override
            protected void onValidClick(View v) {

                // Navigation and tracking happen only for an entry that passes the model's
                // validation; otherwise the click is ignored.
                if (DTOBaseModel.isValidate(currentAbnormal)) {
                    PageRouter.openFifteenDaysByDate(currentAbnormal.getJumpDate());
                    HomeEventTracker.trackMiddleAbnormal("click", currentAbnormal == null ? "" : currentAbnormal.getAbnormalType());
                }
            }
        });
    }

    public void refreshContent() {
        // With no bound content view or no usable list, the view is hidden and currentAbnormal
        // keeps its previous value.
        if (contentView == null || !CollectionUtil.isAllNotEmpty(abnormalList)) {
            applyVisibility(false);
            return;
        }

        // Reset first so that a list made only of nulls leaves nothing selected and falls into the
        // hide branch; for example, [null, A, B] selects A, and B is never shown.
        currentAbnormal = null;
        for (int i = 0; i < abnormalList.size(); i++) {
            DTOMiddleAbnormal abnormal = abnormalList.get(i);
            if (abnormal == null) {
                continue;
            }
            currentAbnormal = abnormal;
            break;
        }

        if (DTOBaseModel.isValidate(currentAbnormal)) {
            if (contentView instanceof EllipsizeTextView) {
                ((EllipsizeTextView) contentView).setText(currentAbnormal.getContent());
            } else {
                contentView.setText(currentAbnormal.getContent());
            }

            applyVisibility(true);

            // Sent on every refresh that finds a valid entry, so repeated setData calls report
            // "show" repeatedly.
            HomeEventTracker.trackMiddleAbnormal("show", currentAbnormal == null ? "" : currentAbnormal.getAbnormalType());
        } else {
            applyVisibility(false);
        }

    }

    @Override
    protected int getInflatedLayout() {
        return singleStyle ? R.layout.view_middle_abnormal_single_style : R.layout.view_middle_abnormal;
    }

    /**
     * Keeps the caller's list reference and re-renders at once.
     */
    public void setData(List<DTOMiddleAbnormal> middleAbnormalList) {
        this.abnormalList = middleAbnormalList;

        refreshContent();
    }

    public void setVisibilityChangeListener(VisibilityChangeListener visibilityChangeListener) {
        this.visibilityListener = visibilityChangeListener;
    }

    public interface VisibilityChangeListener {
        void onVisibilityChanged(boolean isVisible);
    }
}
