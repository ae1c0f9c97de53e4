/*
 * Builds a horizontal card from an inflated layout holding a left icon, a title and a content
 * container, then fills that container in code. setContent and setContentList both clear the
 * container first. They then add either one plain text line or, when the list has two or more
 * entries, one row per entry with a numbered capsule badge beside its text. Text and badge views
 * are built on the spot with fixed colors, sizes and margins from the static fields. All three
 * constructors end in the one that inflates the layout, so the view references exist before any
 * setter runs.
 */
package com.zalrevio.module.weather.aiflower.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;

import java.util.List;

/**
 * 通用模块卡片视图
 * <p>
 * 布局结构：
 * - 左侧图标
 * - 右侧：模块标题 + 单条内容 or 胶囊数字步骤列表
 */
public class AiFlowerModuleCardView extends LinearLayout {

    /**
     * Found after inflation; every setter checks its view for null, so a layout without one of
     * these ids leaves that part untouched instead of crashing.
     */
    private ImageView leftIconView;
    private TextView titleView;
    private LinearLayout contentContainer;

    /**
     * Opaque dark gray ARGB color applied to every content line, single or stepped.
     */
    private static final int textColor = 0xFF222222;
    /**
     * All sizes are converted from dp to pixels once, when the class loads, through
     * DensityUtil.dp.
     */
    private static final int stepMinHeight = DensityUtil.dp(22f);
    private static final int stepSize = DensityUtil.dp(18f);
    private static final int firstItemTopMargin = DensityUtil.dp(4f);
    /**
     * The first step row sits 4dp below the title, while later rows are spaced 11dp apart;
     * addStepItems chooses between the two.
     */
    private static final int itemTopMargin = DensityUtil.dp(11f);
    private static final int textLeftMargin = DensityUtil.dp(7f);
    private static final int textTopMargin = DensityUtil.dp(1f);
    private static final int lineHeight = DensityUtil.dp(20f);

    public AiFlowerModuleCardView(Context context) {
        this(context, null);
    }

    public AiFlowerModuleCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here with null attributes and style 0, so inflation
     * happens exactly once per instance.
     */
    public AiFlowerModuleCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        // Attaching to this (true) makes the layout's children direct children of this horizontal
        // LinearLayout, which lets the findViewById calls below locate them.
        LayoutInflater.from(context).inflate(R.layout.view_ai_flower_module_card, this, true);
        this.leftIconView = findViewById(R.id.iv_left_icon);
        this.titleView = findViewById(R.id.tv_card_title);
        this.contentContainer = findViewById(R.id.ll_content_container);
    }

    /**
     * 设置模块标题
     */
    public void setTitle(String title) {
        if (titleView != null) {
            // The title passes through StringUtil.safeString before it is shown.
            titleView.setText(StringUtil.safeString(title));
        }
    }

    /**
     * 设置左侧大图标
     */
    public void setLeftIconRes(@DrawableRes int iconRes) {
        if (leftIconView == null) {
            return;
        }

        // A resource id of 0 hides the icon with GONE, so it takes no space; any other id is
        // loaded and the icon is shown again.
        if (iconRes != 0) {
            leftIconView.setImageResource(iconRes);
            leftIconView.setVisibility(View.VISIBLE);
        } else {
            leftIconView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置单条文案内容
     */
    public void setContent(@Nullable String content) {
        if (contentContainer == null) {
            return;
        }
        // Clearing first makes each call replace the previous content rather than append to it;
        // null or empty text leaves the container empty.
        contentContainer.removeAllViews();

        if (TextUtils.isEmpty(content)) {
            return;
        }

        addTextItem(content);
    }

    /**
     * 设置多条文案内容，单条直接展示文案，多条以序号步骤形式展示
     */
    public void setContentList(@Nullable List<String> contentList) {
        if (contentContainer == null) {
            return;
        }
        contentContainer.removeAllViews();

        // A null or empty list leaves the container empty after the clear above.
        if (contentList == null || contentList.isEmpty()) {
            return;
        }

        // One entry is shown as plain text without a badge; two or more are numbered, e.g. a
        // three-item list gives rows badged 1, 2 and 3.
        boolean isSerialSteps = contentList.size() > 1;
        if (isSerialSteps) {
            addStepItems(contentList);
        } else {
            addTextItem(contentList.get(0));
        }
    }

    private void addTextItem(String content) {
        TextView tvItem = createTextView(content);
        if (tvItem != null) {
            contentContainer.addView(tvItem);
        }
    }

    /**
     * Each entry becomes a horizontal row of badge then text, and the rows are stacked in the
     * container in list order.
     */
    private void addStepItems(List<String> contentList) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        for (int i = 0; i < contentList.size(); i++) {
            String itemText = contentList.get(i);
            LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(HORIZONTAL);
            // Keeps each row at least 22dp tall even when its text is one short line.
            itemLayout.setMinimumHeight(stepMinHeight);

            TextView serialView = createStepBadge(i);
            if (serialView != null) {
                itemLayout.addView(serialView);
            }

            TextView tvItem = createTextView(itemText);
            if (tvItem != null) {
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // Text sits 7dp right of the badge and 1dp lower, replacing the margin-free params
                // set in createTextView.
                textParams.topMargin = textTopMargin;
                textParams.leftMargin = textLeftMargin;
                tvItem.setLayoutParams(textParams);
                itemLayout.addView(tvItem);
            }

            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Only the first row uses the smaller 4dp gap; every later row gets 11dp.
            if (i == 0) {
                itemParams.topMargin = firstItemTopMargin;
            } else {
                itemParams.topMargin = itemTopMargin;
            }

            contentContainer.addView(itemLayout, itemParams);
        }
    }

    /**
     * Creates a 14sp full-width text line; it returns null only when getContext is null, and the
     * callers then skip the view.
     */
    private TextView createTextView(String content) {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        TextView tvItem = new TextView(context);
        tvItem.setText(StringUtil.safeString(content));
        tvItem.setTextColor(textColor);
        tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // setLineHeight exists only from API 28, so older devices keep the default line spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            tvItem.setLineHeight(lineHeight);
        }
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        tvItem.setLayoutParams(itemParams);

        return tvItem;
    }

    /**
     * Fixed 18dp square badge with centered white 10sp digits drawn over the capsule background
     * drawable.
     */
    private TextView createStepBadge(int index) {
        Context context = getContext();
        if (context == null) {
            return null;
        }

        TextView badgeView = new TextView(context);
        badgeView.setText(formatStepNumber(index));
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        badgeView.setBackgroundResource(R.drawable.shape_aiflower_step_capsule);
        badgeView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(stepSize, stepSize);
        badgeView.setLayoutParams(params);
        return badgeView;
    }

    /**
     * Turns the zero-based index into a one-based label, so index 0 shows "1".
     */
    private static String formatStepNumber(int index) {
        return String.valueOf(index + 1);
    }
}
