package com.zalrevio.view.pullrefresh.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrevio.view.pullrefresh.PtrFrameLayout;
import com.zalrevio.view.pullrefresh.PtrUIHandler;

/**
 * The header of a city page's pull-to-refresh. It shows one hint line for the pull state; while
 * the second floor is enabled, a pull past the second-floor distance shows the loft hint instead.
 * Subclasses give the colours and the height.
 */
public abstract class PtrAbsRefreshHeader extends FrameLayout implements PtrUIHandler {

    static final String TEXT_PULL_DOWN = "下拉刷新";
    static final String TEXT_RELEASE = "释放刷新";
    static final String TEXT_REFRESHING = "正在刷新...";
    static final String TEXT_COMPLETE = "刷新完成";

    protected final TextView hintView;
    private boolean showLoftEnable;
    private String showLoftHintText;

    public PtrAbsRefreshHeader(Context context) {
        this(context, null);
    }

    public PtrAbsRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hintView.setTextColor(getHintTextColor());
        hintView.setText(TEXT_PULL_DOWN);
        addView(hintView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(getHeaderHeightDp()),
                Gravity.BOTTOM));
    }

    /**
     * The colour of the hint line.
     */
    protected abstract int getHintTextColor();

    /**
     * The height of the header, which is also the distance it stays open while refreshing.
     */
    protected abstract int getHeaderHeightDp();

    public void setShowLoftEnable(boolean showLoftEnable) {
        this.showLoftEnable = showLoftEnable;
    }

    public void setShowLoftHintText(String showLoftHintText) {
        this.showLoftHintText = showLoftHintText;
    }

    public boolean isShowLoftEnable() {
        return showLoftEnable;
    }

    public String getHintText() {
        return String.valueOf(hintView.getText());
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        hintView.setText(TEXT_PULL_DOWN);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        hintView.setText(TEXT_PULL_DOWN);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        hintView.setText(TEXT_REFRESHING);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        hintView.setText(TEXT_COMPLETE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int currentPos,
                                   int offsetToRefresh, int offsetToLoft) {
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        if (showLoftEnable && offsetToLoft > 0 && currentPos >= offsetToLoft
                && !TextUtils.isEmpty(showLoftHintText)) {
            hintView.setText(showLoftHintText);
        } else if (currentPos >= offsetToRefresh) {
            hintView.setText(TEXT_RELEASE);
        } else {
            hintView.setText(TEXT_PULL_DOWN);
        }
    }

    protected int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
