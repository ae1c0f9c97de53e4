/*
 * Shows the photo and the recognized weather for a result the user can accept or correct.
 * Accepting calls submitWithoutWeather on the shared AiPhotoFeedbackViewModel. Correcting switches
 * the model into MANUAL_SELECT mode. Both actions, and the page show, report events carrying the
 * recognized confidence.
 */
package com.zalrevio.module.weather.aiphotofeedback.frag;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOAiPhotoFeedbackRecogResult;
import com.zalrevio.databinding.FragmentAiPhotoFeedbackGoodResultBinding;
import com.zalrevio.module.weather.aiphotofeedback.AiPhotoFeedbackViewModel;

import java.io.File;

/**
 * @descript 识别结果
 */
public class GoodResultFragment extends AbsFeedbackFragment<FragmentAiPhotoFeedbackGoodResultBinding> {
    
    /**
     * For example, weatherName "Rain" with confidence 72 gives "Rain（匹配度72%）"; %% prints the
     * percent sign.
     */
    private static final String RESULT_FORMAT = "%s（匹配度%d%%）";
    /**
     * For example, weatherName "Rain" gives "现在外面的天气是：Rain".
     */
    private static final String WEATHER_PREFIX_FORMAT = "现在外面的天气是：%s";
    
    /**
     * Without a valid result these stay "" and 0, and the events report those values.
     */
    private String weatherName = "";
    private int confidence = 0;
    
    public static GoodResultFragment newInstance(AbsFeedbackFragment.BackListener listener) {
        GoodResultFragment fragment = new GoodResultFragment();
        fragment.setBackListener(listener);
        return fragment;
    }
    
    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_photo_feedback_good_result;
    }
    
    @Override
    protected FragmentAiPhotoFeedbackGoodResultBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentAiPhotoFeedbackGoodResultBinding.inflate(inflater, container, false);
    }
    
    @Override
    protected void onInitializeView(View rootView) {
        super.onInitializeView(rootView);
        initResultView();
    }
    
    @SuppressLint("DefaultLocale")
    private void initResultView() {
        if (binding == null) {
            return;
        }
        statusBarHelper.titleBar(binding.statusBarView).darkFont(true).apply();
        // The model may be null; the photo and labels are then skipped, and the button lambdas
        // receive null.
        AiPhotoFeedbackViewModel model = AiPhotoFeedbackViewModel.getInstance(getActivity());
        if (model != null) {
            String localImagePath = model.getLocalImagePath();
            if (StringUtil.isNotEmpty(localImagePath)) {
                ImageService.loadFile(binding.ivImage, new File(localImagePath));
            }
            DTOAiPhotoFeedbackRecogResult recogResult = model.getRecogResult();
            // Both labels are set only when the result is valid and has a non-empty weather name;
            // otherwise they keep their layout text.
            if (DTOBaseModel.isValidate(recogResult) && StringUtil.isNotEmpty(recogResult.getWeather())) {
                weatherName = recogResult.getWeather();
                confidence = recogResult.getConfidence();
                binding.tvWeatherPrefix.setText(String.format(WEATHER_PREFIX_FORMAT, weatherName));
                binding.tvConfidence.setText(String.format(RESULT_FORMAT, weatherName, confidence));
            }
        }
        binding.btnBack.setOnClickListener(this::onBackClick);
        binding.tvStatement.setOnClickListener(this::onStatementClick);
        binding.btnSubmit.setOnClickListener(v -> onSubmitClick(model, v));
        binding.btnModify.setOnClickListener(v -> onModifyClick(model, v));
        EventReporter.report(new EventBuilder().setAction("show").setEvent("scanResult").setPage("scanResultPage")
            .setConfidence(String.valueOf(confidence)));
    }
    
    private void onBackClick(View view) {
        onBackPressed();
    }
    
    private void onStatementClick(View view) {
        showStatementDialog();
    }
    
    /**
     * Accepts the recognized weather as is. The click event is still reported when the model is
     * null, with the recognized weatherName as its weather.
     */
    private void onSubmitClick(AiPhotoFeedbackViewModel model, View view) {
        if (model != null) {
            model.submitWithoutWeather();
        }
        EventReporter.report(new EventBuilder().setAction("click").setEvent("submitFeedback").setPage("scanResultPage")
            .setConfidence(String.valueOf(confidence))
            .setWeather(weatherName));
    }
    
    /**
     * Instead of submitting, this switches the model to MANUAL_SELECT and reports a modify click
     * with the confidence.
     */
    private void onModifyClick(AiPhotoFeedbackViewModel model, View view) {
        if (model != null) {
            model.setMode(AiPhotoFeedbackViewModel.Mode.MANUAL_SELECT);
        }
        EventReporter.report(new EventBuilder().setAction("click").setEvent("modify").setPage("scanResultPage")
            .setConfidence(String.valueOf(confidence)));
    }
}
