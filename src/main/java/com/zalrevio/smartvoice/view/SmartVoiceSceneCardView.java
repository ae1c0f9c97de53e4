/*
 * Builds a vertical card for the text scenes and animates it in from the right and out to the
 * left. The constructor adds the title line first, and subclasses then add their own lines through
 * addLine, so the lines stack in the order they are added. setLine fills a line and hides it when
 * the text is empty. The show and hide animators are kept in fields so that onDetachedFromWindow
 * can stop whichever one is still running.
 */
package com.zalrevio.smartvoice.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ViewUtils;

/**
 * The common part of the text scenes of the smart voice broadcast (today, daily, dress, sleep): a
 * title and lines of text, sliding in from the right and out to the left.
 */
public abstract class SmartVoiceSceneCardView extends LinearLayout implements ISmartVoiceSceneView {

    /**
     * Both animations use this length, so a hide and the next show take the same time.
     */
    private static final long ANIM_DURATION_MS = 600;

    protected final TextView titleView;
    private AnimatorSet showAnimSet;
    private AnimatorSet hideAnimSet;

    public SmartVoiceSceneCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = DensityUtil.dp2px(16);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The title is the first child, so addLine gives it no top margin.
        titleView = addLine(20, true);
    }

    /**
     * Adds a line of text below the others.
     */
    protected TextView addLine(int textSizeDp, boolean bold) {
        TextView line = new TextView(getContext());
        line.setTextColor(Color.WHITE);
        line.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
        line.setGravity(Gravity.START);
        line.getPaint().setFakeBoldText(bold);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Only the first line sits flush with the padding. Every later line gets 8dp above it.
        params.topMargin = getChildCount() == 0 ? 0 : DensityUtil.dp2px(8);
        addView(line, params);
        return line;
    }

    /**
     * Sets the text; an empty text hides the line.
     */
    protected static void setLine(TextView line, CharSequence text) {
        line.setText(text);
        // TextUtils.isEmpty is true for null as well as for "", so both hide the line. It takes no
        // space while it is GONE.
        line.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * "yyyyMMdd" as "M月d日"; other text as it is.
     */
    protected static String formatDate(String date) {
        // Anything that is not exactly eight digits comes back unchanged, null included. An
        // eight-digit string is always read as yyyyMMdd.
        if (date == null || date.length() != 8 || !TextUtils.isDigitsOnly(date)) {
            return date;
        }
        // parseInt drops leading zeros, so month digits "03" give 3 and day digits "05" give 5.
        return Integer.parseInt(date.substring(4, 6)) + "月" + Integer.parseInt(date.substring(6, 8)) + "日";
    }

    @Override
    public void startShowAnim(String preScenesType, String nextScenesType) {
        // The slide covers the full screen width, so the card starts just off the right edge.
        float distance = getResources().getDisplayMetrics().widthPixels;
        // The card is made visible before the slide starts so the animation can be seen.
        setVisibility(VISIBLE);
        showAnimSet = new AnimatorSet();
        showAnimSet.playTogether(ObjectAnimator.ofFloat(this, View.TRANSLATION_X, distance, 0),
                ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f));
        showAnimSet.setDuration(ANIM_DURATION_MS);
        showAnimSet.start();
    }

    @Override
    public void startHideAnim(String nextScenesType) {
        float distance = getResources().getDisplayMetrics().widthPixels;
        hideAnimSet = new AnimatorSet();
        hideAnimSet.playTogether(ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0, -distance),
                ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f));
        hideAnimSet.setDuration(ANIM_DURATION_MS);
        hideAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only when the slide-out ends, so the card stays visible while it moves out.
                ViewUtils.hideView(SmartVoiceSceneCardView.this);
            }
        });
        hideAnimSet.start();
    }

    /**
     * The text scenes have nothing to pause or resume, and they do nothing on a click.
     */
    @Override
    public void pausePlay() {
    }

    @Override
    public void resumePlay() {
    }

    @Override
    public void handleViewClick() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listeners are removed before cancel. cancel also calls onAnimationEnd, which would
        // otherwise run the hide step on a view that has already left the window.
        if (showAnimSet != null && showAnimSet.isRunning()) {
            showAnimSet.removeAllListeners();
            showAnimSet.cancel();
        }
        if (hideAnimSet != null && hideAnimSet.isRunning()) {
            hideAnimSet.removeAllListeners();
            hideAnimSet.cancel();
        }
    }
}
