/*
 * Shows one centred text line that PtrFrameLayout drives through the PtrUIHandler callbacks. Reset
 * and prepare show the pull prompt, and begin and complete show the refreshing and done text.
 * Position changes during a touch pull switch between the pull, release-to-refresh and
 * second-floor prompts. The loft flag and hint arrive through the frame's setters, and an empty
 * hint falls back to the default second-floor text.
 */
package com.zalrevio.view.pullrefresh.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrevio.view.pullrefresh.PtrFrameLayout;

/**
 * The header of the home pull-to-refresh: it tells what releasing does now (refresh, or open the
 * "second floor" when that is enabled, with its hint text) and the refresh state.
 */
public abstract class PtrAbsRefreshHeader extends FrameLayout implements PtrFrameLayout.PtrUIHandler {

    private final TextView stateText;
    private boolean showLoftEnable;
    private String showLoftHintText;

    public PtrAbsRefreshHeader(Context context) {
        super(context);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Called from the constructor, before subclass fields are initialised, so an override must
        // not depend on its own instance fields.
        stateText.setTextColor(getTextColor());
        // The 18 dp padding above and below sets the header's wrap-content height, which the frame
        // uses for its refresh distance.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                getResources().getDisplayMetrics());
        stateText.setPadding(0, padding, 0, padding);
        addView(stateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        stateText.setText("下拉刷新");
    }

    /** The colour of the header's text, which depends on the page behind it. */
    protected abstract int getTextColor();

    public void setShowLoftEnable(boolean enable) {
        showLoftEnable = enable;
    }

    public void setShowLoftHintText(String text) {
        showLoftHintText = text;
    }

    public boolean isShowLoftEnable() {
        return showLoftEnable;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        stateText.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        stateText.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        stateText.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        stateText.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, int status, int currentPos,
            boolean overRefresh, boolean overLoft) {
        // Animation steps and loading are ignored, so the refreshing or done text stays up while
        // the header moves.
        if (!isUnderTouch || status == PtrFrameLayout.PTR_STATUS_LOADING) {
            return;
        }
        // The second-floor prompt takes precedence because overRefresh is usually also true past
        // the loft distance.
        if (overLoft) {
            stateText.setText(TextUtils.isEmpty(showLoftHintText) ? "释放进入二楼" : showLoftHintText);
        } else if (overRefresh) {
            stateText.setText("释放刷新");
        } else {
            stateText.setText("下拉刷新");
        }
    }
}
