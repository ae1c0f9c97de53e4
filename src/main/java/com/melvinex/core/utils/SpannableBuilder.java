/*
 * Builds a styled SpannableStringBuilder by appending text runs one at a time. Each run gets its
 * own size, color and optional bold, thin, click or leading-newline styling. Every append variant
 * funnels into appendStyled and returns this for chaining. build hands out a copy and empties the
 * internal buffer, so the same instance can start a new text.
 */
package com.melvinex.core.utils;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

/**
 * 用于动态构建简单的Span，对复杂的Span，请自行处理
 *
 */

public class SpannableBuilder {

    /**
     * Holds the runs appended since the last build.
     */
    private SpannableStringBuilder builder;

    public SpannableBuilder() {
        builder = new SpannableStringBuilder();
    }

    public SpannableBuilder append(String text, int sizeDp, String color) {
        return appendStyled(text, sizeDp, color, false, false, false, null);
    }

    public SpannableBuilder appendStyled(String text, int sizeDp, String color,
            boolean bold, boolean thin, boolean newLine, ClickableSpan clickableSpan) {
        if (builder == null || TextUtils.isEmpty(text)) {
            return this;
        }

        // start is taken before the optional newline, so the "\n" gets the same spans. For
        // example, after "ab", appendNewLine("cd") styles indices 2 to 5 of "ab\ncd".
        int start = builder.length();

        if (newLine) {
            builder.append("\n");
        }

        // Every span below covers [start, length) of the text just added. With dip=true,
        // AbsoluteSizeSpan reads sizeDp as density-independent pixels. EXCLUSIVE_EXCLUSIVE keeps
        // later runs from picking up these spans.
        builder.append(text);

        // size
        builder.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // color
        try {
            // An unparseable color makes Color.parseColor throw, and the exception is caught here.
            // The run keeps its size but gets no color, and the styles below still apply.
            if (StringUtil.isNotEmpty(color)) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start,
                        builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // bold
        if (bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // thin
        if (thin) {
            // Below API 16 the thin style is dropped with no fallback typeface.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setSpan(new TypefaceSpan("sans-serif-thin"), start,
                        builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if (clickableSpan != null) {
            builder.setSpan(clickableSpan, start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableBuilder appendBold(String text, int sizeDp, String color) {
        return appendStyled(text, sizeDp, color, true, false, false, null);
    }

    public SpannableBuilder appendClickable(String text, int sizeDp, String color,
            ClickableSpan clickableSpan) {

        return appendStyled(text, sizeDp, color, false, false, false, clickableSpan);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public SpannableBuilder appendThin(String text, int sizeDp, String color) {
        return appendStyled(text, sizeDp, color, false, true, false, null);
    }

    public SpannableBuilder appendNewLine(String text, int sizeDp, String color) {
        return appendStyled(text, sizeDp, color, false, false, true, null);
    }

    public SpannableStringBuilder build() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(builder);
        // Clearing after the copy lets the instance be reused without the next build repeating
        // earlier text. The returned builder is a separate object from the internal one.
        builder.clear();
        return spannableStringBuilder;
    }
}
