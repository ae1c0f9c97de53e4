/*
 * Scatters tag labels over a 4×4 grid of slots inside a FrameLayout by giving each one gravity and
 * margins. setData reads the view's current width and height, so it only places tags once the view
 * has been laid out. For each tag with a position from 1 to 16, layoutTagParams computes margins
 * that stagger the rows and columns. calculateTagBounds then measures the label to predict its
 * rectangle, and intersectsAny drops a tag whose rectangle overlaps one already placed. Each
 * placed tag gets a click handler that passes its text to the registered TagClickListener.
 */
package com.zalrevio.module.weather.aiflower.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOAiFlowerDiagnosis.DTOAiFlowerDiagnosisTag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签布局视图
 */
public class AiFlowerTagsView extends FrameLayout {

    private static final String TAG = "AiFlowerTagsView";

    /**
     * May be null, in which case tag clicks do nothing.
     */
    private TagClickListener tagClickListener;
    /**
     * Grid slots are numbered 1 to 16 row by row, so position 5 is row 2, column 1.
     */
    private static final int rowCount = 4;
    private static final int columnCount = 4;
    private static final int tagTextSize = 13;
    private static final int tagPaddingHorizontal = DensityUtil.dp(10);
    private static final int tagPaddingTop = DensityUtil.dp(5);
    private static final int tagPaddingBottom = DensityUtil.dp(6);
    /**
     * Stagger step applied to alternate rows and columns so neighboring tags are less likely to
     * line up.
     */
    private static final int tagOffset = DensityUtil.dp(20);

    public AiFlowerTagsView(Context context) {
        this(context, null);
    }

    public AiFlowerTagsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiFlowerTagsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
    }

    /**
     * 获取可用位置总数
     */
    public static int getGridCount() {
        // 4 rows × 4 columns gives 16 slots.
        return rowCount * columnCount;
    }

    /**
     * 设置标签数据
     */
    public void setData(List<DTOAiFlowerDiagnosisTag> tagList) {
        // Old tags are removed even when the call then returns early with nothing to show.
        removeAllViews();

        // Nothing is shown when CollectionUtil.isAllNotEmpty rejects the list.
        if (!CollectionUtil.isAllNotEmpty(tagList)) {
            return;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Width and height are 0 before layout, so a call made before the view is measured shows
        // nothing and has to be repeated after layout.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }

        int gridCount = getGridCount();
        // 记录已添加的标签区域
        Map<Integer, Rect> addedTvRectMap = new HashMap<>();

        for (DTOAiFlowerDiagnosisTag tagModel : tagList) {
            if (!DTOBaseModel.isValidate(tagModel)) {
                continue;
            }
            int position = tagModel.getPosition();
            // Positions outside 1..16, such as 0 or 17, are skipped silently.
            if (position <= 0 || position > gridCount) {
                continue;
            }

            // 1. 创建标签 TextView
            TextView tvTag = new TextView(context);
            tvTag.setText(tagModel.getTag());
            tvTag.setTextColor(Color.WHITE);
            tvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagTextSize);
            tvTag.setBackgroundResource(R.drawable.shape_aiflower_tag_bg);
            tvTag.setPadding(tagPaddingHorizontal, tagPaddingTop, tagPaddingHorizontal, tagPaddingBottom);

            // 2. 存储 LayoutParams
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            // 3. 根据position设置gravity
            layoutTagParams(params, position, viewWidth, viewHeight);

            // 4. 计算标签的最终区域
            Rect tvRect = calculateTagBounds(tvTag, params, viewWidth, viewHeight);

            Trace.d(TAG, "setData: pos=" + position + ", tvBounds=" + tvRect);

            // 5. 检查是否与已绘制的区域相交
            if (tvRect != null && intersectsAny(tvRect, addedTvRectMap)) {
                Trace.d(TAG, "setData: 丢弃标签，文案区域位置冲突 tag=" + tagModel.getTag() + ", position=" + position);
                continue;
            }
            // When bounds can't be computed the tag is still added, but it is not recorded, so
            // later tags are not tested against it.
            if (tvRect != null) {
                addedTvRectMap.put(position, tvRect);
            }

            // 6. 点击事件
            tvTag.setOnClickListener(v -> onTagClick(tagModel, v));
            // 7. 添加到容器
            addView(tvTag, params);
        }
    }

    /**
     * 根据网格位置布局标签参数
     */
    private void layoutTagParams(FrameLayout.LayoutParams params, int position, int viewWidth, int viewHeight) {
        // Example at density 1 with a 400×400 view: position 6 gives rowIndex 1 and columnIndex 1,
        // so leftMargin = 100 + 50 − 20 = 130 and topMargin = (50 + 100) − 20 = 130, with gravity
        // START|TOP.
        int tvWidth = viewWidth / columnCount;
        int tvHeight = viewHeight / rowCount;
        int halfTvWidth = tvWidth / 2;
        int halfTvHeight = tvHeight / 2;
        int rowIndex = (position - 1) / columnCount;
        int columnIndex = (position - 1) % columnCount;
        // The first column is anchored to the left edge and the last to the right edge through
        // rightMargin; on odd rows both are pulled 20dp further toward their edge.
        if (columnIndex == 0) {
            params.leftMargin = halfTvWidth - tagOffset * (rowIndex % 2);
            params.gravity = Gravity.START;
        } else if (columnIndex == columnCount - 1) {
            params.rightMargin = halfTvWidth - tagOffset * (rowIndex % 2);
            params.gravity = Gravity.END;
        } else {
            // Middle columns start at the center of their cell, and odd rows shift them 20dp left.
            params.leftMargin = (columnIndex * tvWidth) + halfTvWidth;
            if ((columnIndex % columnCount) > 0) {
                params.leftMargin -= (tagOffset) * (rowIndex % 2);
            } else {
                params.leftMargin -= halfTvWidth;
            }
            params.gravity = Gravity.START;
        }

        // Vertical center of the tag's row, measured from the top.
        int halfHeight = halfTvHeight + (tvHeight * rowIndex);
        // The top row is pushed down by 20dp and the bottom row pulled up by 40dp, keeping tags
        // off the edges; odd columns move a further 20dp in the same direction, and in middle rows
        // they are raised by 20dp.
        if (rowIndex == 0) {
            params.topMargin = halfHeight + tagOffset + (tagOffset * (columnIndex % 2));
        } else if (rowIndex == rowCount - 1) {
            params.topMargin = halfHeight - tagOffset * 2 - (tagOffset * (columnIndex % 2));
        } else if (rowIndex % columnCount > 0) {
            params.topMargin = halfHeight - (tagOffset * (columnIndex % 2));
        } else {
            params.topMargin = halfHeight - tvWidth / 3;
        }
        // Adds a vertical flag to the horizontal one, giving the START|TOP or END|TOP combinations
        // that calculateTagBounds checks for.
        params.gravity |= Gravity.TOP;
    }

    @Nullable
    private Rect calculateTagBounds(
            @NonNull TextView tvTag,
            FrameLayout.LayoutParams params,
            int viewWidth,
            int viewHeight
    ) {
        Rect tvRect = null;
        try {
            // AT_MOST lets the label wrap its text and padding without growing past the container,
            // which gives the size used to predict its rectangle.
            tvTag.measure(
                    MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.AT_MOST)
            );

            int measuredTvWidth = tvTag.getMeasuredWidth();
            int measuredTvHeight = tvTag.getMeasuredHeight();

            // A label that measures zero in either dimension gets no rectangle, so it is not
            // checked for overlap.
            if (!(measuredTvWidth > 0 && measuredTvHeight > 0)) {
                return null;
            }

            int gravity = params.gravity;
            if (gravity == Gravity.NO_GRAVITY) {
                gravity = Gravity.TOP | Gravity.START;
            }

            // Each flag is masked and compared in full because START and END, like TOP and BOTTOM,
            // share bits.
            boolean gravityStart = (gravity & Gravity.START) == Gravity.START;
            boolean gravityEnd = (gravity & Gravity.END) == Gravity.END;
            boolean gravityTop = (gravity & Gravity.TOP) == Gravity.TOP;
            boolean gravityBottom = (gravity & Gravity.BOTTOM) == Gravity.BOTTOM;

            // 根据实际的gravity计算位置
            int tvLeft, tvTop, tvRight, tvBottom;
            if (gravityStart && gravityTop) {
                tvLeft = params.leftMargin;
                tvTop = params.topMargin;
                tvRight = tvLeft + measuredTvWidth;
                tvBottom = tvTop + measuredTvHeight;
            } else if (gravityStart && gravityBottom) {
                tvLeft = params.leftMargin;
                tvBottom = viewHeight - params.bottomMargin;
                tvRight = tvLeft + measuredTvWidth;
                tvTop = tvBottom - measuredTvHeight;
            } else if (gravityEnd && gravityTop) {
                // End-anchored tags measure their right edge from the view's right side minus
                // rightMargin, and derive the left edge from the measured width.
                tvRight = viewWidth - params.rightMargin;
                tvTop = params.topMargin;
                tvBottom = tvTop + measuredTvHeight;
                tvLeft = tvRight - measuredTvWidth;
            } else if (gravityEnd && gravityBottom) {
                tvRight = viewWidth - params.rightMargin;
                tvBottom = viewHeight - params.bottomMargin;
                tvTop = tvBottom - measuredTvHeight;
                tvLeft = tvRight - measuredTvWidth;
            }
            // 下面分支理论不会命中
            else {
                tvLeft = params.leftMargin;
                tvTop = params.topMargin;
                tvRight = tvLeft + measuredTvWidth;
                tvBottom = tvTop + measuredTvHeight;
            }

            tvRect = new Rect(tvLeft, tvTop, tvRight, tvBottom);

            Trace.d(TAG, "calculateTagBounds: bounds=" + tvRect.toShortString() + ", gravity=" + gravity);
        } catch (Exception e) {
            Trace.e(TAG, "calculateTagBounds: 计算标签区域异常", e);
        }

        return tvRect;
    }

    /**
     * 检查标签区域是否与已绘制区域相交
     */
    private boolean intersectsAny(
            Rect newRect,
            Map<Integer, Rect> addedRectMap
    ) {
        // 检查标签区域是否在已添加的标签区域内
        for (Map.Entry<Integer, Rect> entry : addedRectMap.entrySet()) {
            // Rect.intersects needs a real overlap, so two labels that only touch at an edge are
            // both kept.
            if (Rect.intersects(newRect, entry.getValue())) {
                return true;
            }
        }
        return false;
    }

    private void onTagClick(DTOAiFlowerDiagnosisTag tag, View v) {
        if (null != tagClickListener) {
            // The listener receives only the tag text, not the clicked view.
            tagClickListener.onTagClicked(tag.getTag());
        }
    }

    /**
     * Passing null stops click delivery.
     */
    public void setTagClickListener(TagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    /**
     * 标签点击事件
     */
    public interface TagClickListener {
        void onTagClicked(String tagText);
    }
}
