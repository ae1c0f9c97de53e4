/*
 * Drives the waiting screen shown while a plant photo is diagnosed: the photo with a looping scan
 * line, a list of steps and a per-mille progress bar. A main-looper Handler moves through the
 * steps one every two seconds and stops on the last step, where the bar holds short of 100%, until
 * the view model's diagnosis LiveData delivers a result. Each step change marks the old item done
 * and the next one processing through adapter payloads, queues a delayed scroll that fades the old
 * item out, and recomputes the bar from the step states. A hit fast-forwards the remaining steps
 * at 200 ms each and then switches the mode to RESULT; other outcomes switch to ILLEGAL or
 * UNRECOGNIZED. Pausing drops every queued message, and onResume restarts whichever chain was
 * running.
 */
package com.zalrevio.module.weather.aiflower.frag;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOAiFlowerDiagnosis;
import com.zalrevio.databinding.FragmentAiFlowerDiagnosingBinding;
import com.zalrevio.module.weather.aiflower.AiFlowerAssistantViewModel;
import com.zalrevio.module.weather.aiflower.utils.AiFlowerStepHelper;
import com.zalrevio.module.weather.aiflower.utils.AiFlowerStepHelper.StepInfo;
import com.zalrevio.module.weather.aiflower.utils.AiFlowerStepHelper.StepState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AiFlowerDiagnosingFragment extends BaseFragment<FragmentAiFlowerDiagnosingBinding> {

    private static final String TAG = "AiFlowerDiagnosingFrag";
    /**
     * Scroll pace used by calculateSpeedPerPixel: 75 divided by the screen density in dpi gives
     * milliseconds per pixel, so at 480 dpi each pixel takes about 0.16 ms and a 300-pixel move
     * about 47 ms.
     */
    private static final float SCROLL_SPEED_DPI = 75f;
    /** 步骤推进消息 */
    private static final int MSG_NEXT_STEP = 0x101;
    /** 快进步骤消息 */
    private static final int MSG_FAST_FORWARD = 0x102;
    /** 滚动到当前步骤消息 */
    private static final int MSG_SCROLL_TO_CURRENT = 0x103;
    /** 步骤推进间隔（毫秒） */
    private static final long STEP_DELAY_MS = 2000;
    /** 快进间隔（毫秒） */
    private static final long FAST_STEP_DELAY_MS = 200;
    /**
     * Length of the slow creep to 98% while the last step is still processing.
     */
    private static final long LONG_DELAY_MS = 2000;
    /** 命中置信度阈值，低于阈值视为未识别 */
    private static final int MIN_CONFIDENCE = 60;
    /** 进度条最大值（千分比） */
    private static final int PROGRESS_MAX = 1000;
    /** 步骤完成后的停留时长（毫秒） */
    private static final long DONE_STAY_MS = 160;
    /** 快进时步骤完成后的停留时长（毫秒） */
    private static final long FAST_DONE_STAY_MS = 50;
    /** 总步骤数，用于计算进度 */
    private static final int TOTAL_STEPS = 5;
    /**
     * Step list that the adapter is built from in bindSteps; step states are changed in place here
     * and then announced to the adapter by position.
     */
    private final List<StepInfo> steps = new ArrayList<>();
    private BaseQuickAdapter<StepInfo, BaseViewHolder> adapter;
    private ObjectAnimator progressAnimator;
    private TranslateAnimation scanLineAnimation;
    /**
     * Index of the step being processed; it equals steps.size() once completeAllSteps or the final
     * fast-forward step has run.
     */
    private int currentStepIndex;
    /**
     * Step whose fade-out is still owed to the next scroll; -1 means there is none.
     */
    private int lastStepIndex = -1;
    /**
     * Chooses the fast or the slow fade payload in performScrollToCurrentStep.
     */
    private boolean fastForwarding;
    /**
     * Set once a hit has started the fast-forward chain; it blocks a second scheduleResult and
     * shortens the progress animation to 200 ms.
     */
    private boolean resultScheduled;
    /**
     * True once every step is DONE; it stops both step chains and pins the bar at 1000.
     */
    private boolean allDone;
    /**
     * Created lazily by getHandler; onPause checks for null, so it never creates one just to clear
     * it.
     */
    private Handler handler;

    public static AiFlowerDiagnosingFragment newInstance() {
        return new AiFlowerDiagnosingFragment();
    }
    /**
     * Observes with the view lifecycle owner, so the observer goes away with the view; null
     * diagnoses are dropped in onDiagnosisChanged.
     */
    private void observeViewModel() {
        if (getActivity() == null) {
            return;
        }
        AiFlowerAssistantViewModel viewModel = AiFlowerAssistantViewModel.getViewModel(getActivity());
        if (viewModel == null) {
            return;
        }
        LiveData<DTOAiFlowerDiagnosis> diagnosisLiveData = viewModel.getDiagnosisLiveData();
        diagnosisLiveData.observe(this.getViewLifecycleOwner(), diagnosis -> onDiagnosisChanged(viewModel,
                diagnosis));
    }
    private void onDiagnosisChanged(AiFlowerAssistantViewModel viewModel, DTOAiFlowerDiagnosis diagnosis) {
        Trace.i(TAG, "observeDiagnosisResult onChanged, diagnosis=" + diagnosis);
        if (diagnosis == null) {
            return;
        }
        handleDiagnosisArrived(diagnosis, viewModel);
    }
    /**
     * 命中判定：状态为已识别且置信度 ≥ {@link #MIN_CONFIDENCE} 则进入结果流程，否则走未识别链路
     */
    private void handleDiagnosisArrived(@NonNull DTOAiFlowerDiagnosis diagnosis,
                                        @NonNull AiFlowerAssistantViewModel viewModel) {
        DTOAiFlowerDiagnosis.DTOAiFlowerSpeciesInfo speciesInfo = diagnosis.getSpeciesInfo();
        // An invalid species info, the illegal flag or STATUS_NEED_RE_CAPTURE goes straight to
        // ILLEGAL. The steps are left as they are, not completed.
        if (!DTOBaseModel.isValidate(speciesInfo) || diagnosis.isIllegal()
                || diagnosis.getStatus() == DTOAiFlowerDiagnosis.STATUS_NEED_RE_CAPTURE) {
            Trace.w(TAG, "handleDiagnosisArrived illegal or need re-shoot, status=" + diagnosis.getStatus());
            viewModel.setMode(AiFlowerAssistantViewModel.Mode.ILLEGAL);
            return;
        }
        int confidence = speciesInfo.getConfidence();
        Trace.i(TAG, "handleDiagnosisArrived confidence=" + confidence);
        // Any status other than STATUS_FULL, or a confidence below 60, counts as unrecognized. The
        // steps are completed first so the bar reaches 100% before the mode changes.
        if (diagnosis.getStatus() != DTOAiFlowerDiagnosis.STATUS_FULL || confidence < MIN_CONFIDENCE) {
            // 无结果或未命中：完成剩余步骤并进入未识别页
            if (!allDone) {
                completeAllSteps();
            }
            viewModel.setMode(AiFlowerAssistantViewModel.Mode.UNRECOGNIZED);
            return;
        }
        // 命中：若步骤已全部完成，直接进入结果页；否则快进剩余步骤后进入
        if (allDone) {
            viewModel.setMode(AiFlowerAssistantViewModel.Mode.RESULT);
            return;
        }
        scheduleResult(viewModel);
    }
    /** 一次性完成所有剩余步骤（无结果链路使用，避免继续逐步推进） */
    private void completeAllSteps() {
        if (steps.isEmpty()) {
            return;
        }
        // Removing every callback and message also cancels a pending scroll, the next normal step,
        // and any queued RESULT switch from scheduleResult.
        getHandler().removeCallbacksAndMessages(null);
        for (StepInfo step : steps) {
            step.state = StepState.DONE;
        }
        // With the index past the end and allDone set, updateProgress takes its first branch and
        // sets 1000 without animation.
        currentStepIndex = steps.size();
        allDone = true;
        if (adapter != null) {
            // A full rebind without payloads, so no per-step done or fade payload runs here.
            adapter.notifyDataSetChanged();
        }
        updateProgress();
    }
    /**
     * 命中：快进完成所有剩余步骤，结束时进入结果页
     */
    private void scheduleResult(@NonNull AiFlowerAssistantViewModel viewModel) {
        // A second hit, or one after all steps have finished, does nothing; onResume clears the
        // flag so the chain can be re-entered.
        if (resultScheduled || allDone) {
            return;
        }
        resultScheduled = true;
        // Stops the two-second chain so that only the fast chain moves the steps.
        getHandler().removeMessages(MSG_NEXT_STEP);
        // 触发快进：连续推进剩余步骤
        getHandler().sendEmptyMessage(MSG_FAST_FORWARD);
        // 结果页延迟：剩余步骤数 * 快进间隔，保证所有步骤完成后再跳转
        getHandler().postDelayed(
                () -> {
                    // Checked when the runnable fires, so a mode already changed elsewhere is not
                    // overwritten. Example: with currentStepIndex 2 the switch fires after (5 - 2)
                    // * 200 = 600 ms, while the fast steps run at 0, 200 and 400 ms and the last
                    // of them sets allDone.
                    if (viewModel.getMode() == AiFlowerAssistantViewModel.Mode.DIAGNOSING) {
                        viewModel.setMode(AiFlowerAssistantViewModel.Mode.RESULT);
                    }
                },
                (TOTAL_STEPS - currentStepIndex) * FAST_STEP_DELAY_MS
        );
    }
    /**
     * A non-empty local file path wins over the remote URL; with neither set, nothing is
     * requested.
     */
    private void loadImage(@NonNull AiFlowerAssistantViewModel viewModel) {
        if (mViewBinding == null || getActivity() == null) {
            return;
        }
        String imageUrl = viewModel.getImageUrl();
        String localImagePath = viewModel.getLocalImagePath();
        RequestOptions requestOptions = new RequestOptions().centerCrop();
        if (StringUtil.isNotEmpty(localImagePath)) {
            Glide.with(this).load(new File(localImagePath))
                    .apply(requestOptions)
                    .into(mViewBinding.plantImage);
        } else if (StringUtil.isNotEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl)
                    .apply(requestOptions)
                    .into(mViewBinding.plantImage);
        }
    }
    /**
     * Rebuilds all step state from the flow the view model reports, so a re-created view starts
     * again at step 0 with only that step PROCESSING.
     */
    private void bindSteps(@NonNull AiFlowerAssistantViewModel viewModel){
        if (mViewBinding == null) {
            return;
        }
        steps.clear();
        steps.addAll(AiFlowerStepHelper.getSteps(viewModel.getDiagnosisFlow()));
        currentStepIndex = 0;
        allDone = false;
        resultScheduled = false;
        for (int i = 0; i < steps.size(); i++) {
            StepInfo step = steps.get(i);
            if (i == 0) {
                step.state = StepState.PROCESSING;
            } else {
                step.state = StepState.WAITING;
            }
        }
        adapter = new AiFlowerStepAdapter(steps);
        mViewBinding.stepsList.setLayoutManager(new LinearLayoutManager(getContext()));
        mViewBinding.stepsList.setAdapter(adapter);
        // 关闭 RecyclerView 默认 change 动画
        RecyclerView.ItemAnimator itemAnimator = mViewBinding.stepsList.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // First bar target: one step processing and none done gives 1 / 5, so the bar animates
        // from its current value to 200 (20%) over 2000 ms.
        updateProgress();
    }
    /** 立即推进下一步骤 */
    private void advanceStep() {
        if (allDone || steps.isEmpty()) {
            return;
        }
        // On the last step the chain stops without posting MSG_NEXT_STEP; the step stays
        // PROCESSING and the bar creeps toward 98% until a diagnosis or the fast chain finishes
        // it.
        if (currentStepIndex == steps.size() - 1) {
            updateProgress();
            return;
        }
        final int previousIndex = currentStepIndex;
        if (previousIndex < steps.size()) {
            steps.get(previousIndex).state = StepState.DONE;
        }
        currentStepIndex++;
        if (currentStepIndex >= steps.size()) {
            allDone = true;
            if (adapter != null) {
                // 最后一步直接显示完成态
                adapter.notifyItemChanged(previousIndex, AiFlowerStepAdapter.payloadDoneSlow);
            }
            updateProgress();
            return;
        }
        steps.get(currentStepIndex).state = StepState.PROCESSING;
        Trace.d(TAG, "handleNextStep 步骤切换: " + previousIndex + " -> " + currentStepIndex);
        if (adapter != null) {
            adapter.notifyItemChanged(previousIndex, AiFlowerStepAdapter.payloadDoneSlow);
            adapter.notifyItemChanged(currentStepIndex, AiFlowerStepAdapter.payloadProcessingSlow);
        }
        // Remembered so that the delayed scroll fades this step out.
        lastStepIndex = previousIndex;
        fastForwarding = false;
        // The scroll waits for the slow done animation plus a 160 ms stay.
        scheduleScrollToCurrentStep(AiFlowerStepAdapter.slowDuration, DONE_STAY_MS);
        updateProgress();
        // 安排下一步骤
        getHandler().sendEmptyMessageDelayed(MSG_NEXT_STEP, STEP_DELAY_MS);
    }
    /** 快进推进一步骤 */
    private void fastForwardStep() {
        // Unlike advanceStep it has no stop on the last step, so its final call marks that step
        // DONE, sets allDone and ends the chain by not posting again.
        if (allDone || steps.isEmpty()) {
            return;
        }
        final int previousIndex = currentStepIndex;
        if (currentStepIndex < steps.size()) {
            steps.get(currentStepIndex).state = StepState.DONE;
        }
        currentStepIndex++;
        if (currentStepIndex >= steps.size()) {
            allDone = true;
            if (adapter != null) {
                // 全部完成：刷新最后一个步骤
                adapter.notifyItemChanged(previousIndex, AiFlowerStepAdapter.payloadDoneFast);
            }
            updateProgress();
            return;
        }
        steps.get(currentStepIndex).state = StepState.PROCESSING;
        Trace.d(TAG, "handleFastForwardStep 快进步骤切换: " + previousIndex + " -> " + currentStepIndex);
        if (adapter != null) {
            adapter.notifyItemChanged(previousIndex, AiFlowerStepAdapter.payloadDoneFast);
            adapter.notifyItemChanged(currentStepIndex, AiFlowerStepAdapter.payloadProcessingFast);
        }
        lastStepIndex = previousIndex;
        // Makes the coming scroll use the fast fade payload.
        fastForwarding = true;
        scheduleScrollToCurrentStep(AiFlowerStepAdapter.fastDuration, FAST_DONE_STAY_MS);
        updateProgress();
        // 继续快进下一步骤
        getHandler().sendEmptyMessageDelayed(MSG_FAST_FORWARD, FAST_STEP_DELAY_MS);
    }
    /**
     * Turns step states into a per-mille target and an animation length, counting a processing
     * step as already reached so the bar moves across that step's span. Example: two DONE and one
     * PROCESSING give (2 + 1) / 5, which is 600 over 2000 ms, or over 200 ms after a hit. Ratios
     * divide by TOTAL_STEPS, not by steps.size(); with an empty list the index test below fails
     * and the last branch yields 0.
     */
    private void updateProgress() {
        if (mViewBinding == null) {
            return;
        }
        int doneCount = 0;
        boolean hasActive = false;
        for (StepInfo step : steps) {
            if (step.state == StepState.DONE) {
                doneCount++;
            } else if (step.state == StepState.PROCESSING) {
                hasActive = true;
            }
        }
        int targetProgress;
        long duration;
        if (allDone) {
            targetProgress = PROGRESS_MAX;
            duration = 0;
        } else if (currentStepIndex == steps.size() - 1
                && steps.get(currentStepIndex).state == StepState.PROCESSING) {
            // The last step is still processing, so the bar stops short at 980 (98%) and reaches
            // 1000 only once allDone is set.
            targetProgress = (int) (PROGRESS_MAX * 0.98f);
            duration = LONG_DELAY_MS;
        } else if (hasActive) {
            float ratio = (doneCount + 1) * 1.0f / TOTAL_STEPS;
            targetProgress = (int) (PROGRESS_MAX * ratio);
            duration = resultScheduled ? FAST_STEP_DELAY_MS : STEP_DELAY_MS;
        }else {
            // No step is processing and not all are done, so only the finished steps are shown,
            // without animation.
            float ratio = doneCount * 1.0f / TOTAL_STEPS;
            targetProgress = (int) (PROGRESS_MAX * ratio);
            duration = 0;
        }
        animateProgress(targetProgress, duration);
    }
    /**
     * Never animates backward: a target at or below the current value, or a zero duration, is set
     * at once along with its percent text, for example 980 shows 98%.
     */
    private void animateProgress(int targetProgress, long duration) {
        if (mViewBinding == null) {
            return;
        }
        if (progressAnimator != null && progressAnimator.isRunning()) {
            // Cancelling first lets the new animation start from the value the old one had
            // reached.
            progressAnimator.cancel();
        }
        int current = mViewBinding.progressBar.getProgress();
        if (current >= targetProgress) {
            mViewBinding.progressBar.setProgress(targetProgress);
            mViewBinding.progressPercentText.setText((targetProgress * 100 / PROGRESS_MAX) + "%");
            return;
        }
        if (duration <= 0) {
            mViewBinding.progressBar.setProgress(targetProgress);
            mViewBinding.progressPercentText.setText((targetProgress * 100 / PROGRESS_MAX) + "%");
            return;
        }
        progressAnimator = ObjectAnimator.ofInt(mViewBinding.progressBar, "progress", current, targetProgress);
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        // The animator changes the bar through its "progress" property; this listener only mirrors
        // the value into the percent text.
        progressAnimator.addUpdateListener(this::onProgressUpdate);
        progressAnimator.start();
    }
    private void onProgressUpdate(ValueAnimator animation) {
        if (mViewBinding == null) {
            return;
        }
        int animatedValue = (int) animation.getAnimatedValue();
        mViewBinding.progressPercentText.setText((animatedValue * 100 / PROGRESS_MAX) + "%");
    }
    /**
     * Removes any pending step first, so init or resume leaves exactly one MSG_NEXT_STEP queued,
     * 2000 ms out.
     */
    private void scheduleStepAdvance() {
        if (allDone) {
            return;
        }
        getHandler().removeMessages(MSG_NEXT_STEP);
        getHandler().sendEmptyMessageDelayed(MSG_NEXT_STEP, STEP_DELAY_MS);
    }
    /**
     * 安排滚动到当前步骤。
     */
    private void scheduleScrollToCurrentStep(long animDurationMs, long stayAfterDoneMs) {
        // A newer step change replaces a scroll that is still pending, so only the latest index is
        // scrolled to. Example: slow changes wait slowDuration + 160 ms and fast ones wait
        // fastDuration + 50 ms, so the done animation has its time before the list moves.
        getHandler().removeMessages(MSG_SCROLL_TO_CURRENT);
        long delay = animDurationMs + stayAfterDoneMs;
        getHandler().sendEmptyMessageDelayed(MSG_SCROLL_TO_CURRENT, delay);
        Trace.d(TAG, "scheduleScrollToCurrentStep delay=" + delay + "ms (anim=" + animDurationMs
                + " + stay=" + stayAfterDoneMs + ")");
    }
    private void scrollToCurrentStep() {
        if (mViewBinding == null || adapter == null) {
            return;
        }
        Trace.d(TAG, "scrollToCurrentStep 开始滚动到步骤 index=" + currentStepIndex);
        // Posted to the list, so the scroll runs after the current message has finished rather
        // than inside it.
        mViewBinding.stepsList.post(() -> performScrollToCurrentStep());
    }
    /** 滚动实现 */
    private void performScrollToCurrentStep() {
        if (mViewBinding == null) {
            return;
        }
        // 存在上一步时触发其渐隐
        if (lastStepIndex >= 0) {
            // Reset to -1 right after, so each step change fades its old step only once.
            adapter.notifyItemChanged(lastStepIndex, fastForwarding ? AiFlowerStepAdapter.payloadDoneFadeFast : AiFlowerStepAdapter.payloadDoneFadeSlow);
            Trace.d(TAG, "scrollToCurrentStep 已触发上一步渐隐 index=" + lastStepIndex);
            lastStepIndex = -1;
        }
        // The background fade on the current step is sent even when the layout-manager check below
        // returns early.
        adapter.notifyItemChanged(currentStepIndex, AiFlowerStepAdapter.payloadBackgroundFade);
        RecyclerView.LayoutManager layoutManager = mViewBinding.stepsList.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)){
            return;
        }

        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(mViewBinding.stepsList
                .getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return SCROLL_SPEED_DPI / displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                // Brings the top of the current step to the top of the list.
                return SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(currentStepIndex);
        layoutManager.startSmoothScroll(smoothScroller);
        Trace.d(TAG, "scrollToCurrentStep 已发起平滑滚动");
    }
    private void startScanLineAnimation() {
        if (mViewBinding == null) {
            return;
        }
        // Run from post(), so the views have been measured. The Y offsets come from the image
        // container's top and bottom, less half and one full light height, and are used as deltas
        // from the light view's own position. The animation is cached, so these bounds come from
        // its first run only.
        int scanningLightHeight = mViewBinding.scanningLightImage.getHeight();
        int top = mViewBinding.imageContainer.getTop() - scanningLightHeight / 2;
        int bottom = mViewBinding.imageContainer.getBottom() - scanningLightHeight;
        if (scanLineAnimation == null) {
            scanLineAnimation = new TranslateAnimation(0, 0, top, bottom);
            scanLineAnimation.setInterpolator(new LinearInterpolator());
            scanLineAnimation.setDuration(2000L);
            scanLineAnimation.setRepeatCount(Animation.INFINITE);
            scanLineAnimation.setRepeatMode(Animation.RESTART);
        }
        mViewBinding.scanningLightImage.startAnimation(scanLineAnimation);
    }
    private void showScanLine() {
        if (mViewBinding == null) {
            return;
        }
        mViewBinding.scanningLightImage.setVisibility(View.VISIBLE);
        mViewBinding.scanningLightImage.post(this::startScanLineAnimation);
    }
    private void hideScanLine() {
        if (mViewBinding == null) {
            return;
        }
        // clearAnimation stops the loop; the cached animation is restarted by the next
        // showScanLine.
        mViewBinding.scanningLightImage.setVisibility(View.GONE);
        mViewBinding.scanningLightImage.clearAnimation();
    }
    @NonNull
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MSG_NEXT_STEP:
                            AiFlowerDiagnosingFragment.this.advanceStep();
                            break;
                        case MSG_FAST_FORWARD:
                            AiFlowerDiagnosingFragment.this.fastForwardStep();
                            break;
                        case MSG_SCROLL_TO_CURRENT:
                            AiFlowerDiagnosingFragment.this.scrollToCurrentStep();
                            break;
                    }
                }
            };
        }
        return handler;
    }
    @Override
    protected FragmentAiFlowerDiagnosingBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentAiFlowerDiagnosingBinding.inflate(inflater, container, false);
    }

    @Override
    protected void onInitializeView(View view) {
        // Order matters: bindSteps resets the step state before the diagnosis observer is added,
        // and the first step advance is queued last, 2000 ms out.
        super.onInitializeView(view);
        if (mViewBinding == null) {
            return;
        }
        statusBarHelper.titleBar(mViewBinding.topBarBackground)
                .darkFont(false)
                .apply();
        AiFlowerAssistantViewModel viewModel = AiFlowerAssistantViewModel.getViewModel(getActivity());
        if (viewModel == null) {
            return;
        }
        loadImage(viewModel);
        bindSteps(viewModel);
        observeViewModel();
        showScanLine();
        scheduleStepAdvance();
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setElement("scan")
                .setPage("plantScanPage"));
    }
    @Override
    public void onPause() {
        // Clears queued steps, scrolls and any pending RESULT switch; resultScheduled stays set so
        // that onResume can restart the fast path, and the bar stays where the cancelled animation
        // left it.
        super.onPause();
        hideScanLine();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        showScanLine();
        // After a hit, restarts the fast chain and the result switch; otherwise restarts the normal
        // step chain, which returns without posting if all steps are done.
        AiFlowerAssistantViewModel viewModel = resultScheduled
                ? AiFlowerAssistantViewModel.getViewModel(getActivity()) : null;
        if (viewModel != null) {
            // Cleared so that scheduleResult does not return early; its delay is worked out again
            // from the current index.
            resultScheduled = false;
            if (!allDone) {
                scheduleResult(viewModel);
            } else if (viewModel.getMode() == AiFlowerAssistantViewModel.Mode.DIAGNOSING) {
                // All steps finished, but the RESULT switch removed in onPause never ran, so it is
                // applied here if the mode is still DIAGNOSING.
                viewModel.setMode(AiFlowerAssistantViewModel.Mode.RESULT);
            }
            return;
        }
        scheduleStepAdvance();
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_flower_diagnosing;
    }
}
