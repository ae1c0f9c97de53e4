/*
 * Shows the captured photo on a failure page whose back button label counts down from ten seconds
 * and then leaves the page on its own. setUpViews loads the image from the shared view model's
 * local path and resets the counter. onResume starts a main-thread Handler that ticks once a
 * second, and onPause removes its pending messages and drops it, so the countdown runs only while
 * the fragment is resumed. The close icon, the back button and the end of the countdown all go
 * through onBackPressed.
 */
package com.zalrevio.module.weather.aiphotofeedback.frag;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.FragmentAiPhotoFeedbackIllegalBinding;
import com.zalrevio.module.weather.aiphotofeedback.AiPhotoFeedbackViewModel;

import java.io.File;

public class IllegalFragment extends AbsFeedbackFragment<FragmentAiPhotoFeedbackIllegalBinding> {

    private static final String backButtonTextFormat = "返回上一步（%d秒）";
    private static final long SECOND_DELAY_MILLIS = 1000;
    private static final int MSG_COUNTDOWN = 0x98;
    private final static int COUNTDOWN_STEP = 1;
    private static final int COUNTDOWN_SECONDS = 10;
    /**
     * Seconds left before the page leaves by itself; it is kept across pause and resume, since
     * only setUpViews resets it.
     */
    private int remainingSeconds;
    /**
     * Created lazily by getCountdownHandler and set back to null by stopCountdown, so each resume
     * builds a fresh handler.
     */
    private Handler countdownHandler;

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
        binding.ivClose.setOnClickListener(this::onDismissClick);
        binding.tvReturnPreStep.setOnClickListener(this::onReturnClick);

        // The label shows the full 10 here; the first tick on resume then shows 9 at once.
        remainingSeconds = COUNTDOWN_SECONDS;
        updateCountdownText(COUNTDOWN_SECONDS);
    }

    private void onReturnClick(View view) {
        onBackPressed();
    }

    private void onDismissClick(View view) {
        onBackPressed();
    }

    /**
     * String.format here uses the default locale, and the annotation silences the lint warning
     * about that.
     */
    @SuppressLint("DefaultLocale")
    private void updateCountdownText(int seconds) {
        if (binding != null) {
            binding.tvReturnPreStep.setText(String.format(backButtonTextFormat, seconds));
        }
    }

    @NonNull
    private Handler getCountdownHandler() {
        if (countdownHandler == null) {
            countdownHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    // Ticks once per second and leaves the page when the countdown is over
                    if (msg.what == MSG_COUNTDOWN) {
                        // Reaching zero ends the loop without rescheduling. From 10, the ticks at
                        // 0 s through 9 s after resume show 9 down to 0, and the tick at about 10
                        // s leaves the page.
                        if (remainingSeconds == 0) {
                            onBackPressed();
                            return;
                        }
                        remainingSeconds -= COUNTDOWN_STEP;
                        updateCountdownText(remainingSeconds);
                        // Each tick queues the next one; stopCountdown clears this queued message,
                        // so no tick fires while paused.
                        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, SECOND_DELAY_MILLIS);
                    }
                }
            };
        }
        return countdownHandler;
    }

    public static IllegalFragment newInstance(BackListener listener) {
        IllegalFragment fragment = new IllegalFragment();
        fragment.setBackListener(listener);
        return fragment;
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_photo_feedback_illegal;
    }

    @Override
    protected FragmentAiPhotoFeedbackIllegalBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentAiPhotoFeedbackIllegalBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void onInitializeView(View rootView) {
        super.onInitializeView(rootView);
        setUpViews();
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setEvent("scanFail")
                .setPage("scanFailPage"));
    }

    private void startCountdown() {
        // sendEmptyMessage runs the first tick without delay, so resuming decrements the counter
        // at once.
        getCountdownHandler().sendEmptyMessage(MSG_COUNTDOWN);
    }

    private void stopCountdown() {
        if (countdownHandler != null) {
            // Passing null removes every pending message and callback of this handler.
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopCountdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        startCountdown();
    }
}
