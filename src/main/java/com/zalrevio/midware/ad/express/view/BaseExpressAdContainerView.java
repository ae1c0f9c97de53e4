/*
 * Hosts one express ad view inside a shadowed, rounded frame, with an optional member guide icon
 * above it. The constructor inflates the layout and finds the shadow layout, the ad container and
 * the guide icon. setConfig applies an IAdViewConfig for background, margins, shadow and corners
 * and keeps it with the IAdConfig. addAdView swaps in the ad and reapplies the container margins,
 * which depend on both stored configs and on the user's state. Visibility is copied onto the
 * children and read back from the container.
 */
package com.zalrevio.midware.ad.express.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.midware.ad.express.config.IAdConfig;
import com.zalrevio.module.account.LoginReport;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.view.SafeShadowLayout;

public class BaseExpressAdContainerView extends FrameLayout implements IAdContainerView {

    /**
     * Outer frame that carries the root margins, content background, shadow and corner radii.
     */
    private SafeShadowLayout shadowLayout;
    private FrameLayout container;
    private View memberGuideView;

    /**
     * Both stay null until setConfig runs, and applyLayoutMargins does nothing while viewConfig is
     * null.
     */
    private IAdViewConfig viewConfig;
    private IAdConfig adConfig;

    public BaseExpressAdContainerView(@NonNull Context context) {
        this(context, null);
    }

    public BaseExpressAdContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseExpressAdContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called from the constructor through initViews, so an override runs before any subclass
     * fields are set, and its layout must contain cv_shadow, fl_container and iv_member_guide.
     */
    protected int getLayoutResource() {
        return R.layout.view_base_express_ad;
    }

    private void initViews() {
        // Inflated with this view as the parent, so the children attach directly to this
        // FrameLayout.
        View contentView = LayoutInflater.from(getContext()).inflate(getLayoutResource(), this);
        shadowLayout = contentView.findViewById(R.id.cv_shadow);
        container = contentView.findViewById(R.id.fl_container);
        memberGuideView = contentView.findViewById(R.id.iv_member_guide);
        memberGuideView.setOnClickListener(this::onMemberGuideClick);
    }

    private void onMemberGuideClick(View view) {
        // An empty flag is sent when no ad config has been set yet.
        UserManager.getInstance().openMemberPage(adConfig == null ? "" : adConfig.getAdFlag());
        LoginReport.reportMemberGuideClick(adConfig != null ? adConfig.getAdFlag() : "");
    }

    private void applyLayoutMargins() {
        if (null == viewConfig) {
            return;
        }
        // The icon shows only if the ad config allows it and UserManager.isDisabledFeature()
        // returns true.
        boolean showMemberGuideIcon = adConfig != null && adConfig.isSupportMemberGuide()
                && UserManager.getInstance().isDisabledFeature();
        if (container != null) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
            layoutParams.leftMargin = viewConfig.getPaddingLeft();
            layoutParams.topMargin = viewConfig.getPaddingTop();
            if (showMemberGuideIcon) {
                // Moves the ad below the guide icon; for example, 8dp of padding plus the default
                // 15dp guide height gives a 23dp top margin.
                layoutParams.topMargin += viewConfig.getMemberGuideHeight();
            }
            layoutParams.rightMargin = viewConfig.getPaddingRight();
            layoutParams.bottomMargin = viewConfig.getPaddingBottom();
            container.setLayoutParams(layoutParams);
        }
        if (memberGuideView != null) {
            memberGuideView.setVisibility(showMemberGuideIcon ? VISIBLE : GONE);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void addAdView(View view) {
        if (view != null && container != null) {
            // A view can have only one parent, so it is detached first, or addView would throw.
            ViewUtils.removeFromParent(view);
            ViewUtils.removeAllChildren(container);
            // Rerun so the guide icon and the top offset match the user's state at the time the ad
            // arrives.
            applyLayoutMargins();
            container.addView(view);
        }
    }

    @Override
    public int getVisibility() {
        // Reports the container's visibility, not this view's own; until initViews has assigned
        // the children, it falls back to the shadow layout or to the view itself.
        if (container != null) {
            return container.getVisibility();
        }
        if (shadowLayout != null) {
            return shadowLayout.getVisibility();
        }
        return super.getVisibility();
    }

    @Override
    public boolean isAddAdView() {
        if (null == container) {
            return false;
        }
        return container.getChildCount() > 0;
    }

    @Override
    public void removeAdView() {
        if (container != null) {
            ViewUtils.removeAllChildren(container);
        }
    }

    @Override
    public void setConfig(IAdViewConfig config, IAdConfig adConfig) {
        // Ignored when there is no view config or the layout children are missing, which leaves
        // the earlier settings in place.
        if (config == null || shadowLayout == null || container == null) return;
        this.viewConfig = config;
        // Stored before applyLayoutMargins, which reads both.
        this.adConfig = adConfig;

        //1、根设置背景、margin
        if (config.getBackgroundDrawable() == null) {
            // The plain color is used only when the config supplies no drawable.
            setBackgroundColor(config.getBackgroundColor());
        } else {
            setBackground(config.getBackgroundDrawable());
        }
        shadowLayout.setLayoutBackground(config.getContentBackgroundColor());
        // Root margins go on the shadow layout rather than on this view, so this view's background
        // fills the margin area.
        FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams) shadowLayout.getLayoutParams();
        rootLayoutParams.leftMargin = config.getMarginLeft();
        rootLayoutParams.topMargin = config.getMarginTop();
        rootLayoutParams.rightMargin = config.getMarginRight();
        rootLayoutParams.bottomMargin = config.getMarginBottom();
        shadowLayout.setLayoutParams(rootLayoutParams);
        //2、设置容器 margin
        applyLayoutMargins();
        //3、设置阴影
        if (config.isShadowEnable()) {
            // Each side's shadow can be hidden on its own; the limit, color and offsets are
            // applied only when shadows are enabled.
            shadowLayout.setShadowHidden(false);
            shadowLayout.setShadowHiddenLeft(config.isShadowHiddenLeft());
            shadowLayout.setShadowHiddenRight(config.isShadowHiddenRight());
            shadowLayout.setShadowHiddenTop(config.isShadowHiddenTop());
            shadowLayout.setShadowHiddenBottom(config.isShadowHiddenBottom());
            shadowLayout.setShadowLimit(config.getShadowLimit());
            shadowLayout.setShadowColor(config.getShadowColor());
            shadowLayout.setShadowOffsetX(config.getShadowOffsetX());
            shadowLayout.setShadowOffsetY(config.getShadowOffsetY());
        } else {
            shadowLayout.setShadowHidden(true);
        }
        //4、设置圆角
        shadowLayout.setSpecialCorner(
                config.getCornerRadiusLeftTop(),
                config.getCornerRadiusRightTop(),
                config.getCornerRadiusLeftBottom(),
                config.getCornerRadiusRightBottom());
    }

    @Override
    public void setVisibility(int visibility) {
        // Passed on to both children so that getVisibility, which reads the container, agrees with
        // the value just set.
        super.setVisibility(visibility);
        if (container != null) {
            container.setVisibility(visibility);
        }
        if (shadowLayout != null) {
            shadowLayout.setVisibility(visibility);
        }
    }
}
