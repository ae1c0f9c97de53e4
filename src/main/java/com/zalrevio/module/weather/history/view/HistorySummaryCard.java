/*
 * Inflates a card layout into this ConstraintLayout and fills its icon, title, content and date
 * views from a SummaryInfo holder. Every constructor funnels into the four-argument one, which
 * inflates once and caches the child views, and setData can then be called any number of times to
 * rebind.
 */
package com.zalrevio.module.weather.history.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalrevio.databinding.LayoutHistorySummaryCardBinding;

public class HistorySummaryCard extends ConstraintLayout {
    private ImageView iconView;

    private TextView titleView;

    private TextView contentView;

    private TextView dateView;

    /**
     * Passes null attributes down the chain so that inflation happens exactly once, in the
     * four-argument constructor.
     */
    public HistorySummaryCard(@NonNull Context context) {
        this(context, null);
    }

    private void initView(@NonNull Context context) {
        // With attachToRoot set to true, the layout's views become children of this card, and the
        // four references cached below are the only views setData writes to.
        LayoutHistorySummaryCardBinding binding = LayoutHistorySummaryCardBinding.inflate(LayoutInflater.from(context), 
                this, true);
        iconView = binding.icon;
        titleView = binding.titleText;
        contentView = binding.dataText;
        dateView = binding.dateText;
    }

    /**
     * Reads the holder's private fields directly, which Java allows from the enclosing class. A
     * null or empty date hides the date view instead of showing blank text, and a later non-empty
     * date makes it visible again.
     */
    public void setData(@NonNull SummaryInfo info) {
        if (iconView != null) {
            iconView.setImageResource(info.iconRes);
        }
        if (titleView != null) {
            titleView.setText(info.title);
        }
        if (contentView != null) {
            contentView.setText(info.content);
        }
        if (dateView != null) {
            if (TextUtils.isEmpty(info.date)) {
                dateView.setVisibility(GONE);
            } else {
                dateView.setText(info.date);
                dateView.setVisibility(VISIBLE);
            }
        }
    }

    public HistorySummaryCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistorySummaryCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HistorySummaryCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Mutable holder for one card's content; iconRes is passed straight to setImageResource.
     */
    public static class SummaryInfo {
        private int iconRes;

        private String title;

        private String content;

        private String date;

        public void setContent(String data) {
            this.content = data;
        }

        public String getDate() {
            return date;
        }

        public String getContent() {
            return content;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
