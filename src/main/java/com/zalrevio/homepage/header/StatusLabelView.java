/*
 * Shows a shadowed label with an optional icon, using a layout that depends on the platform.
 * initView inflates one of three layouts, looks up its parts and makes the backgrounds
 * transparent. bindLabel then sets the text, the icon and the padding and attaches the click
 * listener, and getCurText reads the text back.
 */
package com.zalrevio.homepage.header;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.view.SafeShadowLayout;

/**
 * 自定义状态标签视图。
 */
public class StatusLabelView extends SafeShadowLayout {

    /**
     * Any of these can be null when the inflated layout has no view with the matching id, so each
     * later use checks for null.
     */
    private View labelContainer;
    private View contentLayout;
    private ImageView iconView;
    private TextView labelText;

    public StatusLabelView(@NonNull Context context) {
        this(context, null);
    }

    public StatusLabelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLabelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        int layoutRes = R.layout.view_status_label;
        // Ybw is checked before Main, so it wins if both report true; other platforms keep the
        // default layout.
        if (TQPlatform.isYbw()) {
            layoutRes = R.layout.view_status_label_ybw;
        } else if (TQPlatform.isMain()) {
            layoutRes = R.layout.view_status_label_main;
        }
        ViewUtils.getLayoutInflater(context).inflate(layoutRes, this);
        labelContainer = findViewById(R.id.fl_status_label);
        contentLayout = findViewById(R.id.ll_label_content);
        iconView = findViewById(R.id.iv_icon);
        labelText = findViewById(R.id.tv_label);

        //去掉背景颜色
        setBackgroundColor(Color.TRANSPARENT);
        // Besides the view's own background, both SafeShadowLayout background setters are also set
        // to transparent.
        setLayoutBackground(Color.TRANSPARENT);
        setLayoutBackgroundTrue(Color.TRANSPARENT);
        setClipChildren(false);
    }


    /**
     * 设置标签文本和图标。
     *
     * @param iconUrl  图标地址，为 null 或空字符串时隐藏图标（Main 平台不处理图标）
     * @param label    标签文本
     * @param listener 点击监听
     */
    public void bindLabel(String iconUrl, @NonNull String label, View.OnClickListener listener) {
        // On Main the horizontal padding is also left as inflated; only the text and the click
        // listener are applied.
        if (!TQPlatform.isMain()) {
            int paddingStart;
            int paddingEnd;
            if (TextUtils.isEmpty(iconUrl)) {
                if (iconView != null) {
                    iconView.setVisibility(GONE);
                }
                // With no icon both sides get 12dp, and with an icon both sides get 8dp; top and
                // bottom padding stay unchanged.
                paddingStart = paddingEnd = DensityUtil.dpToPx(12);
            } else {
                if (iconView != null) {
                    iconView.setVisibility(VISIBLE);
                    ImageService.loadImage(iconView, iconUrl);
                }
                paddingStart = DensityUtil.dpToPx(8);
                paddingEnd = DensityUtil.dpToPx(8);
            }
            if (contentLayout != null) {
                contentLayout.setPadding(paddingStart, contentLayout.getPaddingTop(), paddingEnd, contentLayout.getPaddingBottom());
            }
        }
        if (labelText != null) {
            labelText.setText(label);
        }
        if (labelContainer != null) {
            // The listener is attached to the inner container, not to this view; a null listener
            // removes the old one while the container stays clickable.
            labelContainer.setClickable(true);
            labelContainer.setOnClickListener(listener);
        }
    }

    public String getCurText() {
        // Returns an empty string when the layout has no label text view.
        return labelText == null ? "" : labelText.getText().toString();
    }
}
