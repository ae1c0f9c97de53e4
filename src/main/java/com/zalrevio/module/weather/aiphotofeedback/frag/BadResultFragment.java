/*
 * Shows the photo and the recognized weather for a result the user is asked to correct. It lets
 * the user pick the right weather from a selector and submits that choice to the shared
 * AiPhotoFeedbackViewModel. Submit is enabled only once a main weather is chosen. The show and
 * submit events both carry the recognized confidence.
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
import com.zalrevio.databinding.FragmentAiPhotoFeedbackBadResultBinding;
import com.zalrevio.module.weather.aiphotofeedback.AiPhotoFeedbackViewModel;

import java.io.File;

public class BadResultFragment extends AbsFeedbackFragment<FragmentAiPhotoFeedbackBadResultBinding> {
    /**
     * %% prints a literal percent sign. For example, weatherName "Rain" with confidence 72 formats
     * as "Rain（匹配度72%）".
     */
    private static final String RESULT_FORMAT = "%s（匹配度%d%%）";
    /**
     * These defaults stay when no valid result exists, so the events then report confidence "0".
     */
    private String weatherName = "";
    private int confidence = 0;
    
    public static BadResultFragment newInstance(AbsFeedbackFragment.BackListener listener) {
        BadResultFragment fragment = new BadResultFragment();
        fragment.setBackListener(listener);
        return fragment;
    }
    
    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_photo_feedback_bad_result;
    }
    
    @Override
    protected FragmentAiPhotoFeedbackBadResultBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentAiPhotoFeedbackBadResultBinding.inflate(inflater, container, false);
    }
    
    @Override
    protected void onInitializeView(View rootView) {
        super.onInitializeView(rootView);
        initResultView();
    }
    
    /**
     * The lint warning is suppressed because String.format here uses the default locale to render
     * %d.
     */
    @SuppressLint("DefaultLocale")
    private void initResultView() {
        if (binding == null) {
            return;
        }
        statusBarHelper.titleBar(binding.statusBarView).darkFont(true).apply();
        // The model is looked up through the activity and may be null. In that case the photo and
        // result label are skipped, and the submit lambda receives null, which onSubmitClick
        // rejects.
        AiPhotoFeedbackViewModel model = AiPhotoFeedbackViewModel.getInstance(getActivity());
        if (model != null) {
            String localImagePath = model.getLocalImagePath();
            if (StringUtil.isNotEmpty(localImagePath)) {
                ImageService.loadFile(binding.ivImage, new File(localImagePath));
            }
            DTOAiPhotoFeedbackRecogResult recogResult = model.getRecogResult();
            // Fields and label change only when the result is valid and has a non-empty weather
            // name; otherwise the label keeps its layout text.
            if (DTOBaseModel.isValidate(recogResult) && StringUtil.isNotEmpty(recogResult.getWeather())) {
                weatherName = recogResult.getWeather();
                confidence = recogResult.getConfidence();
                binding.tvResult.setText(String.format(RESULT_FORMAT, weatherName, confidence));
            }
        }
        binding.weatherSelector.setListener(this::onSelectionChanged);
        binding.btnBack.setOnClickListener(this::onBackClick);
        binding.tvStatement.setOnClickListener(this::onStatementClick);
        binding.btnSubmit.setOnClickListener(v -> onSubmitClick(model, v));
        EventReporter.report(new EventBuilder().setAction("show").setEvent("scanResult").setPage("scanResultPage")
            .setConfidence(String.valueOf(confidence)));
    }
    
    private void onSelectionChanged(String weatherNoImg, String subWeatherNoImg) {
        if (binding == null) {
            return;
        }
        // Only the main weather selection decides whether submit is enabled; the sub-weather value
        // is ignored.
        binding.btnSubmit.setEnabled(StringUtil.isNotEmpty(weatherNoImg));
    }
    
    private void onBackClick(View view) {
        onBackPressed();
    }
    
    private void onStatementClick(View view) {
        showStatementDialog();
    }
    
    private void onSubmitClick(AiPhotoFeedbackViewModel model, View view) {
        if (binding == null || model == null) {
            return;
        }
        // The selector's current state is read at click time, not the values last passed to
        // onSelectionChanged.
        String weatherNoImg = binding.weatherSelector.getSelectedWeather();
        String subWeatherNoImg = binding.weatherSelector.getSelectedSubWeather();
        model.submitWithWeather(weatherNoImg, subWeatherNoImg);
        // The submit event records the chosen weather and sub-weather together with the recognized
        // confidence.
        EventReporter.report(new EventBuilder().setAction("click").setEvent("submitFeedback").setPage("scanResultPage")
            .setConfidence(String.valueOf(confidence))
            .setWeather(weatherNoImg).setSubWeather(subWeatherNoImg));
    }
}
