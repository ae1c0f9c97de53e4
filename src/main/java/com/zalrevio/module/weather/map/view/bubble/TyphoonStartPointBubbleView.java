/*
 * Inflates a layout holding a name label into this linear layout and lets callers set the typhoon
 * name shown in it. Every constructor chains down to the four-argument one, so inflation runs
 * exactly once per instance, whichever constructor is used.
 */
package com.zalrevio.module.weather.map.view.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;

public class TyphoonStartPointBubbleView extends LinearLayout {

    private TextView typhoonNameView;

    public TyphoonStartPointBubbleView(Context context) {
        this(context, null);
    }

    public TyphoonStartPointBubbleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TyphoonStartPointBubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TyphoonStartPointBubbleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = ViewUtils.getLayoutInflater(context);
        // Passing this as the root attaches the inflated children directly to this view.
        inflater.inflate(R.layout.layout_typhoon_start_point_bubble, this);
        typhoonNameView = findViewById(R.id.tv_typhoon_name);
    }

    public void setTyphoonName(String typhoonName) {
        // Null is turned into an empty string so the label is cleared instead of keeping a
        // previous name.
        if (typhoonName == null) {
            typhoonName = "";
        }
        if (typhoonNameView != null) {
            typhoonNameView.setText(typhoonName);
        }
    }
}
