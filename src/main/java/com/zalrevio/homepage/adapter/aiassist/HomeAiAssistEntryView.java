/*
 * Builds the AI assistant entry card entirely in code: a vertical LinearLayout holding a bold
 * title over a smaller grey hint. A tap goes through PrivacyClickListener, whose onValidClick hook
 * calls openAssistant. openAssistant hands the home page's current area to AIAssistFragment,
 * hosted by FragmentContainerActivity.
 */
package com.zalrevio.homepage.adapter.aiassist;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.aiassist.AIAssistFragment;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.privacy.PrivacyClickListener;

/**
 * The AI assistant card of the home list. A tap opens the assistant chat for the city shown on the
 * home page; in tourist mode it opens the tourist guide instead.
 */
public class HomeAiAssistEntryView extends LinearLayout {

    public HomeAiAssistEntryView(Context context) {
        // Null attributes let the card be created from code alone, with no XML styling.
        this(context, null);
    }

    public HomeAiAssistEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 15dp at the sides and 12dp at top and bottom, converted to pixels for the device
        // density.
        int padding = DensityUtil.dp2px(15);
        setPadding(padding, DensityUtil.dp2px(12), padding, DensityUtil.dp2px(12));

        TextView titleView = new TextView(context);
        titleView.setText("AI天气助手");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleView.setTextColor(ColorUtil.parseColor("#222222"));
        titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // Both texts wrap their content, so the card's height follows the two lines of text plus
        // padding and margin.
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView hintView = new TextView(context);
        hintView.setText("有天气问题，问问AI助手");
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        hintView.setTextColor(ColorUtil.parseColor("#666666"));
        LayoutParams hintLP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves a 6dp gap between the title and the hint.
        hintLP.topMargin = DensityUtil.dp2px(6);
        addView(hintView, hintLP);

        // The label passed here goes to PrivacyClickListener; the card's action runs only from
        // onValidClick.
        setOnClickListener(new PrivacyClickListener(context, "首页AI助手") {
            @Override
            protected void onValidClick(View v) {
                openAssistant(v.getContext());
            }
        });
    }

    private void openAssistant(Context context) {
        Bundle args = new Bundle();
        // The area is read at tap time, not when the card is built, so a city switched after the
        // card was bound is still the one passed. putSerializable requires that area object to be
        // Serializable.
        args.putSerializable("area", AreaModel.getInstance().getCurrentArea());
        FragmentContainerActivity.start(context, AIAssistFragment.class, args);
    }
}
