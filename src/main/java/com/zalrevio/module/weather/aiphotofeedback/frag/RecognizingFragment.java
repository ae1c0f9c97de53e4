/*
 * Shows the captured photo while recognition runs. A scan line sweeps over the photo, a progress
 * percentage climbs on its own and, when configured, a list of tips loops. setUpViews loads the
 * image, resets progress to 0 and fills the tip loop from the app config. onResume starts the
 * progress Handler, the scan animation and the tip loop, and onPause stops all three, so they run
 * only while the fragment is resumed. The shown progress comes from random steps, not from the
 * recognition itself. Back and cancel both go through the overridden onBackPressed, which also
 * reports a cancel event.
 */
package com.zalrevio.module.weather.aiphotofeedback.frag;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.FragmentAiPhotoFeedbackRecognizingBinding;
import com.zalrevio.midware.advertise.bulletiboard.LooperView;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOAIPhotoFeedbackTxt;
import com.zalrevio.module.weather.aiphotofeedback.AiPhotoFeedbackViewModel;
import com.zalrevio.module.weather.aiphotofeedback.view.RecognizingTipAdapter;
import com.zalrevio.utils.SecureRandomHelper;

import java.io.File;
import java.util.List;

public class RecognizingFragment extends AbsFeedbackFragment<FragmentAiPhotoFeedbackRecognizingBinding> {

    private static final int SCAN_ANIMATION_MILLIS = 2000;
    private static final String progressTextFormat = "天气识别中 %d%%";
    private static final long PROGRESS_INTERVAL_MILLIS = 800;
    private static final int MSG_PROGRESS = 0x99;
    private static final int MAX_PROGRESS_STEP = 8;
    private static final int MAX_PROGRESS = 98;
    private static final int TIP_LOOP_DURATION_MILLIS = 2500;
    /**
     * Created lazily by getProgressHandler and nulled by stopProgress. The progress field survives
     * a pause, so resuming continues from the last value.
     */
    private Handler progressHandler;
    private int progress;
    /**
     * Built once on the first sweep and then reused, so its start and end offsets come from the
     * layout measured at that time.
     */
    private TranslateAnimation scanAnimation;

    private void setUpViews() {
        if (binding == null) {
            return;
        }
        statusBarHelper.titleBar(binding.titleBar).setDarkFont(false).apply();
        AiPhotoFeedbackViewModel viewModel = AiPhotoFeedbackViewModel.getInstance(getActivity());
        if (viewModel != null) {
            String localImagePath = viewModel.getLocalImagePath();
            if (StringUtil.isNotEmpty(localImagePath)) {
                File file = new File(localImagePath);
                ImageService.load(binding.iv, file);
            }
        }
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.tvCancel.setOnClickListener(this::onCancelClick);
        progress = 0;
        updateProgressText(progress);
        DTOAIPhotoFeedbackTxt aiPhotoFeedbackTxt = AppConfigManager.getInstance().getAppConfig().getAiPhotoFeedbackTxt();
        List<String> tips = DTOBaseModel.isValidate(aiPhotoFeedbackTxt) ? aiPhotoFeedbackTxt.getRecognizeTips() : null;
        // If the config is not valid, or CollectionUtil.isAllNotEmpty rejects the tip list, the
        // loop view is hidden and no adapter is set.
        if (!CollectionUtil.isAllNotEmpty(tips)) {
            binding.loopView.setVisibility(View.GONE);
            return;
        }
        binding.loopView.setVisibility(View.VISIBLE);
        LooperView.BaseAdapter<String> adapter = new RecognizingTipAdapter();
        binding.loopView.setAdapter(adapter);
        binding.loopView.setLoopDuration(TIP_LOOP_DURATION_MILLIS);
        adapter.setData(tips);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onCancelClick(View view) {
        onBackPressed();
    }

    @NonNull
    private Handler getProgressHandler() {
        if (progressHandler == null) {
            progressHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    // Advances the shown progress by a random step, never past the cap
                    if (msg.what == MSG_PROGRESS) {
                        progress += SecureRandomHelper.getInstance()
                                .nextInt(MAX_PROGRESS_STEP);
                        // Clamping keeps the text at 98% at most: for example, 95 plus a step of 6
                        // gives 101, shown as 98. The handler keeps ticking at that cap until
                        // paused.
                        progress = Math.min(MAX_PROGRESS, progress);
                        updateProgressText(progress);
                        progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL_MILLIS);
                    }
                }
            };
        }
        return progressHandler;
    }

    private void startScanAnimation() {
        if (binding == null) {
            return;
        }
        // Reads sizes from laid-out views, which is why showScanLine posts this method instead of
        // calling it directly; before layout the heights would be 0.
        int height = binding.scanLine.getHeight();
        // The line starts half its own height above the photo and stops its full height plus 42 dp
        // above the photo's bottom. For example, a height of 20 with photo top 100 and bottom 600
        // at 3x density gives a sweep from 90 to 454.
        int top = binding.iv.getTop() - height / 2;
        int bottom = binding.iv.getBottom() - height - DensityUtil.dp2px(42.0F);
        if (scanAnimation == null) {
            scanAnimation = new TranslateAnimation(0, 0, top, bottom);
            scanAnimation.setInterpolator(new LinearInterpolator());
            scanAnimation.setDuration(SCAN_ANIMATION_MILLIS);
            // Repeats forever with RESTART, jumping back to the top after each 2-second linear
            // pass, until hideScanLine clears it.
            scanAnimation.setRepeatCount(Animation.INFINITE);
            scanAnimation.setRepeatMode(Animation.RESTART);
        }
        binding.scanLine.startAnimation(scanAnimation);
    }

    public static RecognizingFragment newInstance(BackListener listener) {
        RecognizingFragment fragment = new RecognizingFragment();
        fragment.setBackListener(listener);
        return fragment;
    }

    private void showScanLine() {
        if (binding == null) {
            return;
        }
        binding.scanLine.setVisibility(View.VISIBLE);
        binding.scanLine.post(this::startScanAnimation);
    }

    private void startProgress() {
        showScanLine();
        // The first progress message is sent with no delay, so resuming advances progress at once
        // and then every 800 ms.
        getProgressHandler().sendEmptyMessage(MSG_PROGRESS);
    }

    private void stopProgress() {
        // Hiding the scan line also clears its animation, and removing all handler messages stops
        // further progress ticks.
        hideScanLine();
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
    }

    /**
     * String.format here uses the default locale, and %% yields a literal percent sign after the
     * number.
     */
    @SuppressLint("DefaultLocale")
    private void updateProgressText(int progress) {
        if (binding != null) {
            binding.tvProgress.setText(String.format(progressTextFormat, progress));
        }
    }

    private void hideScanLine() {
        if (binding == null) {
            return;
        }
        binding.scanLine.setVisibility(View.GONE);
        binding.scanLine.clearAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopProgress();
        if (binding != null) {
            binding.loopView.stopLoop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startProgress();
        if (binding != null) {
            binding.loopView.startLoop();
        }
    }

    @Override
    public void onBackPressed() {
        // The cancel event is reported after the base handling on every call, including from both
        // the back icon and the cancel button.
        super.onBackPressed();
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setEvent("cancel")
                .setPage("scanPage"));
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_photo_feedback_recognizing;
    }

    @Override
    protected FragmentAiPhotoFeedbackRecognizingBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentAiPhotoFeedbackRecognizingBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void onInitializeView(View rootView) {
        super.onInitializeView(rootView);
        setUpViews();
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setEvent("scan")
                .setPage("scanPage"));
    }
}
