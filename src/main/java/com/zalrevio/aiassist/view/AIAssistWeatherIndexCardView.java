/*
 * Card showing a title, an AIAssistHumVisView graph and an introduction for one daily detail
 * module. The layout is inflated into this FrameLayout during construction, and bindCard pushes a
 * module's data into the three child views.
 */
package com.zalrevio.aiassist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiassist.bean.DTOAIAssistDailyDetailModule;
import com.zalrevio.databinding.ViewAiAssistCardWeatherIndexBinding;

import java.util.Objects;

public class AIAssistWeatherIndexCardView extends FrameLayout {
    private TextView titleView;
    private AIAssistHumVisView humVisView;
    private TextView introView;

    private DTOAIAssistDailyDetailModule dailyModule;

    public AIAssistWeatherIndexCardView(@NonNull Context context) {
        this(context, null);
    }

    public AIAssistWeatherIndexCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIAssistWeatherIndexCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    private void bindViews() {
        // attachToParent true makes this FrameLayout the parent of the inflated layout, so no
        // separate addView call is needed.
        ViewAiAssistCardWeatherIndexBinding binding = ViewAiAssistCardWeatherIndexBinding.inflate(
                LayoutInflater.from(getContext()),
                this,
                true
        );
        titleView = binding.tvTitle;
        humVisView = binding.humVisView;
        introView = binding.tvIntroduction;
    }

    public void bindCard(String title, DTOAIAssistDailyDetailModule module) {
        if (!DTOBaseModel.isValidate(module)) {
            return;
        }
        // Invalid modules are ignored and the last bound content stays. A module equal by
        // Objects.equals to the one already bound is skipped even if the title differs, so a title
        // change alone does not refresh the card.
        if (Objects.equals(dailyModule, module)) {
            return;
        }
        dailyModule = module;
        // An empty title is shown as "--".
        titleView.setText(StringUtil.isNotEmpty(title) ? title : "--");
        humVisView.setData(module.getGraphList(), module.getType());
        introView.setText(module.getIntroduction());
    }

}
