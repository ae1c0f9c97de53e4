/*
 * Lets the user pick a weather and an optional sub-weather by hand and submit them through the
 * shared AiPhotoFeedbackViewModel. setUpViews wires the back and submit buttons and the selector's
 * listener, which enables submit only while a main weather is chosen. Submitting reads the
 * selection back from the selector, hands it to submitWithWeather and reports a click event
 * carrying both values. A show event is reported when the view is initialized.
 */
package com.zalrevio.module.weather.aiphotofeedback.frag;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.FragmentAiPhotoFeedbackManualSelectBinding;
import com.zalrevio.module.weather.aiphotofeedback.AiPhotoFeedbackViewModel;

public class ManualSelectFragment extends AbsFeedbackFragment<FragmentAiPhotoFeedbackManualSelectBinding> {

    @SuppressLint("DefaultLocale")
    private void setUpViews() {
        if (binding == null) {
            return;
        }
        statusBarHelper.titleBar(binding.titleBar).setDarkFont(true).apply();
        binding.selector.setListener(this::onSelectionChanged);
        binding.tvBack.setOnClickListener(this::onBackClick);
        binding.tvSubmit.setOnClickListener(this::onSubmitClick);
    }

    private void onSelectionChanged(String weather, String subWeather) {
        if (binding != null) {
            // Only the main weather decides the button state: an empty sub-weather still allows
            // submitting, and a cleared weather disables the button again.
            binding.tvSubmit.setEnabled(StringUtil.isNotEmpty(weather));
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onSubmitClick(View view) {
        AiPhotoFeedbackViewModel viewModel = AiPhotoFeedbackViewModel.getInstance(getActivity());
        // With no binding or no view model, nothing is submitted and no event is reported.
        if (binding == null || viewModel == null) {
            return;
        }
        // Reads the selector's current state rather than values cached by the listener, so the
        // submitted pair is whatever is selected at click time.
        String weather = binding.selector.getSelectedWeather();
        String subWeather = binding.selector.getSelectedSubWeather();
        viewModel.submitWithWeather(weather, subWeather);
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setEvent("submitFeedback")
                .setPage("modifyPage")
                .setValue(weather)
                .setSubValue(subWeather));
    }

    public static ManualSelectFragment newInstance(BackListener listener) {
        ManualSelectFragment fragment = new ManualSelectFragment();
        fragment.setBackListener(listener);
        return fragment;
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_photo_feedback_manual_select;
    }

    @Override
    protected FragmentAiPhotoFeedbackManualSelectBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentAiPhotoFeedbackManualSelectBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void onInitializeView(View rootView) {
        super.onInitializeView(rootView);
        setUpViews();
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setEvent("modify")
                .setPage("modifyPage"));
    }
}
