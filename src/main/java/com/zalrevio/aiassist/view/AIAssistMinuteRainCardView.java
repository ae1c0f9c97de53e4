/*
 * Shows a precipitation forecast card with a title, an optional detail link and arrow, a
 * description, and a minute-rain trend chart fed the same precipitation object. bindData fills
 * these views and records a show event. Tapping the click area runs the stored click config and
 * records a click event. The child views are looked up once from the inflated binding in
 * initViews.
 */
package com.zalrevio.aiassist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiassist.bean.DTOAIAssistPrecipitation;
import com.zalrevio.aiassist.utils.AIAssistTracker;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.databinding.ViewAiAssistCardMinuteRainBinding;
import com.zalrevio.view.EllipsizeTextView;

import java.util.Objects;

/**
 * AI 助手降水预报卡片 view
 */
public class AIAssistMinuteRainCardView extends FrameLayout {

    private TextView titleView;
    private TextView detailLinkView;
    private ImageView detailLinkIcon;
    private EllipsizeTextView descriptionView;
    private AIAssistMinuteRainTrendView trendView;
    private DTOAIAssistPrecipitation precipitation;
    private DTOClickConfig clickConfig;
    public AIAssistMinuteRainCardView(@NonNull Context context) {
        this(context, null);
    }

    public AIAssistMinuteRainCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIAssistMinuteRainCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        ViewAiAssistCardMinuteRainBinding binding = ViewAiAssistCardMinuteRainBinding.inflate(LayoutInflater.from(getContext()), this, true);
        titleView = binding.tvTitle;
        detailLinkView = binding.tvDetailLink;
        detailLinkIcon = binding.ivDetailArrow;
        descriptionView = binding.tvDescription;
        trendView = binding.trendView;
        // Only clickArea gets a tap listener here.
        binding.clickArea.setOnClickListener(this::onCardClick);
    }

    private void onCardClick(View view) {
        // Taps do nothing until bindData has stored a click config that passes isValidate.
        if (DTOBaseModel.isValidate(clickConfig)) {
            clickConfig.handleClick();
            AIAssistTracker.track("click", "single", "降水预报");
        }
    }

    public void bindData(String cardTitle, DTOAIAssistPrecipitation precipitation, String forecastContent, DTOClickConfig clickConfig) {
        // Returns early when the precipitation equals the one already bound. In that case a new
        // title, link text or click config is not applied, and no show event is tracked again.
        // Objects.equals also treats two null values as equal.
        if (Objects.equals(this.precipitation, precipitation)) {
            return;
        }
        this.clickConfig = clickConfig;
        this.precipitation = precipitation;
        // Shows "--" when no title text is given.
        this.titleView.setText(StringUtil.isNotEmpty(cardTitle) ? cardTitle : "--");
        // The link text and its arrow are shown or hidden together.
        if (StringUtil.isNotEmpty(forecastContent)) {
            detailLinkView.setVisibility(View.VISIBLE);
            detailLinkIcon.setVisibility(View.VISIBLE);
            detailLinkView.setText(forecastContent);
        } else {
            detailLinkView.setVisibility(View.GONE);
            detailLinkIcon.setVisibility(View.GONE);
        }
        // The description is cleared when the precipitation fails isValidate, but the trend view
        // still receives that object.
        this.descriptionView.setText(DTOBaseModel.isValidate(precipitation) ? precipitation.getDescription() : "");
        this.trendView.setData(precipitation);

        AIAssistTracker.track("show", "single", "降水预报");
    }
}
