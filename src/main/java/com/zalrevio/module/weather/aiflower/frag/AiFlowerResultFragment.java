/*
 * Builds the plant-diagnosis result screen from the diagnosis held in the shared
 * AiFlowerAssistantViewModel: header photo, score card, tags and an ordered stack of module cards
 * inserted into moduleContainer. The advanced-confirmation card reports its selection back through
 * confirmMethod and confirmResultList, and refreshBottomButton turns that state into either an
 * "update diagnosis" action (with a short breathing pulse) or a "retake picture" action. Scrolling
 * fades the status bar from transparent to opaque white and tells the ResultListener whether the
 * back icon should be dark. Tag taps scroll the score card under the title bar, and most
 * interactions also report an analytics event.
 */
package com.zalrevio.module.weather.aiflower.frag;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOAiFlowerDiagnosis;
import com.zalrevio.databinding.FragmentAiFlowerResultBinding;
import com.zalrevio.module.weather.aiflower.AiFlowerAssistantViewModel;
import com.zalrevio.module.weather.aiflower.dialog.AiFlowerImageDialog;
import com.zalrevio.module.weather.aiflower.view.AiFlowerAdvancedConfirmationCardView;
import com.zalrevio.module.weather.aiflower.view.AiFlowerModuleCardView;
import com.zalrevio.module.weather.aiflower.view.AiFlowerScoreCardView;
import com.zalrevio.module.weather.aiflower.view.AiFlowerWeatherCardView;
import com.zalrevio.module.weather.aiphotofeedback.dialog.AIStatementDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The view comes from the generated binding; mBinding and statusBarHelper are inherited, and most
 * methods re-check mBinding because posted runnables and listeners can fire after the view is
 * gone.
 */
public class AiFlowerResultFragment extends BaseFragment<FragmentAiFlowerResultBinding> {

    private static final String TAG = "AiFlowerResultFragment";

    /**
     * Serves both as the resting scale of the bottom button and as the upper bound of the header
     * fade progress.
     */
    private static final float MAX_PROGRESS = 1f;
    /**
     * Peak scale of the breathing pulse, 10% larger than rest.
     */
    private static final float BREATH_SCALE = 1.1f;

    private static final int TITLE_BAR_HEIGHT_DP = 44;

    /**
     * With REVERSE mode, a repeat count of 3 gives four 800 ms passes (up, down, up, down), about
     * 3200 ms in all, ending back at scale 1.
     */
    private static final int BREATH_REPEAT_COUNT = 3;

    /**
     * Scroll distance over which the status bar goes from fully transparent to fully opaque.
     */
    private static final int SCROLL_FADE_DISTANCE_DP = 80;

    private static final long BREATH_DURATION_MS = 800;

    /**
     * Used when the diagnosis supplies no module order; it also lists every module type
     * bindModules recognises.
     */
    private static final List<String> DEFAULT_MODULE_ORDER = Arrays.asList(
            DTOAiFlowerDiagnosis.MODULE_DIAGNOSIS_DESC,
            DTOAiFlowerDiagnosis.MODULE_ADVANCED_CONFIRMATION,
            DTOAiFlowerDiagnosis.MODULE_OPERATION_GUIDE,
            DTOAiFlowerDiagnosis.MODULE_WEATHER,
            DTOAiFlowerDiagnosis.MODULE_OPTIMIZATION_ADVICE
    );

    private ResultListener resultListener;

    /**
     * Kept so the pulse can be cancelled when the button reverts or the view is destroyed;
     * stopBreathAnimation clears it to null.
     */
    private ObjectAnimator breathAnimator;

    /**
     * 高级验证选中项，决定底部按钮是更新诊断还是重新拍摄
     */
    private String confirmMethod;
    /**
     * Results picked in the confirmation card; an update is only offered when this and
     * confirmMethod are both non-empty.
     */
    private List<String> confirmResultList;
    /**
     * Previous canSubmit value, so the pulse starts only on a false-to-true change rather than on
     * every refresh.
     */
    private boolean lastCanSubmit;

    /**
     * The listener is stored on the instance, and applyHeaderAlpha tolerates it being null.
     */
    public static AiFlowerResultFragment newInstance(ResultListener listener) {
        AiFlowerResultFragment fragment = new AiFlowerResultFragment();
        fragment.setResultListener(listener);
        return fragment;
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    @Override
    protected FragmentAiFlowerResultBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentAiFlowerResultBinding.inflate(inflater, parent, false);
    }

    @Override
    public void onDestroyView() {
        stopBreathAnimation();
        lastCanSubmit = false;
        resetSelection();
        super.onDestroyView();
    }

    @Override
    protected void onInitializeView(View root) {
        super.onInitializeView(root);

        if (mBinding == null) {
            return;
        }

        // Starts with light status-bar text; applyHeaderAlpha switches to dark text once the
        // header is more than half opaque.
        statusBarHelper.titleBar(mBinding.statusBarView)
                .darkFont(false)
                .apply();

        // Binding runs before the scroll listener is set, and setupScrollListener then reapplies
        // the status bar as fully transparent.
        bindDataFromViewModel();
        setupScrollListener();

        mBinding.informationIcon.setOnClickListener(this::onInformationClick);
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_flower_result;
    }

    /**
     * Runs from a posted runnable, so it checks isAdded as well as mBinding in case the fragment
     * was detached in between.
     */
    private void setTagsData(List<DTOAiFlowerDiagnosis.DTOAiFlowerDiagnosisTag> tags) {
        if (mBinding == null || !isAdded()) {
            return;
        }
        mBinding.tagsView.setData(tags);
        mBinding.tagsView.setTagClickListener(this::onTagClick);
    }

    /**
     * Reads the diagnosis once and fans it out: header image, score card, tags, module cards, then
     * the bottom button and its click handler; a missing view model or diagnosis info leaves the
     * screen unbound and only logs.
     */
    private void bindDataFromViewModel() {
        if (mBinding == null || getActivity() == null) {
            return;
        }

        AiFlowerAssistantViewModel viewModel = AiFlowerAssistantViewModel.getViewModel(getActivity());
        if (viewModel == null) {
            Trace.e(TAG, "bindDataFromViewModel viewModel is null");
            return;
        }

        DTOAiFlowerDiagnosis diagnosis = viewModel.getDiagnosisResult();
        if (diagnosis == null || diagnosis.getDiagnosisInfo() == null) {
            Trace.e(TAG, "bindDataFromViewModel diagnosis is null");
            return;
        }

        loadHeaderImage(viewModel);
        bindScoreCard(diagnosis);
        // Tags pass through the view model's filterTagsByPosition before display.
        bindTags(viewModel.filterTagsByPosition(diagnosis.getDiagnosisInfo().getTags()));
        bindModules(diagnosis, viewModel);
        // Refreshed again after the modules because bindAdvancedConfirmation only runs when that
        // module is in the order; this guarantees the button text and icon are set either way.
        refreshBottomButton();

        // The score string is computed once and shared by the click handler and the show event.
        String scoreStr = String.valueOf(diagnosis.getDiagnosisInfo().getScore());
        // The handler captures this viewModel and diagnosis, so later clicks act on the diagnosis
        // bound here.
        mBinding.bottomActionView.setOnClickListener(view -> onBottomActionClick(viewModel, diagnosis, scoreStr, view));
        trackResultShown(scoreStr);
    }

    /**
     * Nothing is loaded when both sources are empty, leaving the image view as inflated.
     */
    private void loadHeaderImage(@NonNull AiFlowerAssistantViewModel viewModel) {
        String imageUrl = viewModel.getImageUrl();
        String localImagePath = viewModel.getLocalImagePath();
        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(localImagePath)) {
            return;
        }

        RequestOptions requestOptions = new RequestOptions().centerCrop();
        // A local file path wins over the remote URL when both are present.
        if (StringUtil.isNotEmpty(localImagePath)) {
            Glide.with(this).load(new File(localImagePath)).apply(requestOptions).into(mBinding.flowerImage);
            return;
        }
        if (StringUtil.isNotEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).apply(requestOptions).into(mBinding.flowerImage);
        }
    }

    /**
     * Posting defers filling the tag view until the view's message queue runs, after the current
     * layout pass.
     */
    private void bindTags(List<DTOAiFlowerDiagnosis.DTOAiFlowerDiagnosisTag> tags) {
        if (mBinding == null) {
            return;
        }
        mBinding.tagsView.post(() -> setTagsData(tags));
    }

    /**
     * An invalid diagnosis info hides the score card entirely instead of showing it empty.
     */
    private void bindScoreCard(@NonNull DTOAiFlowerDiagnosis diagnosis) {
        DTOAiFlowerDiagnosis.DTOAiFlowerDiagnosisInfo diagnosisInfo = diagnosis.getDiagnosisInfo();
        AiFlowerScoreCardView scoreCard = mBinding.scoreCardView;
        if (!DTOBaseModel.isValidate(diagnosisInfo)) {
            scoreCard.setVisibility(View.GONE);
            return;
        }
        scoreCard.setVisibility(View.VISIBLE);
        scoreCard.setData(diagnosisInfo);
    }

    /**
     * Walks the module order and asks each binder to insert its card; visibleIndex advances only
     * when a card was actually added, so skipped or unknown modules leave no gaps. Example: order
     * [desc, weather, advice] with invalid weather puts desc at 0 and advice at 1. A type listed
     * twice is bound twice.
     */
    private void bindModules(@NonNull DTOAiFlowerDiagnosis diagnosis,
                             @NonNull AiFlowerAssistantViewModel viewModel) {
        List<String> moduleOrder = diagnosis.getModuleOrder();
        if (!CollectionUtil.isNotEmpty(moduleOrder)) {
            moduleOrder = DEFAULT_MODULE_ORDER;
        }

        int visibleIndex = 0;
        for (String moduleType : moduleOrder) {
            boolean added = false;
            if (TextUtils.equals(DTOAiFlowerDiagnosis.MODULE_DIAGNOSIS_DESC, moduleType)) {
                added = bindDiagnosisDesc(visibleIndex, diagnosis);
            } else if (TextUtils.equals(DTOAiFlowerDiagnosis.MODULE_ADVANCED_CONFIRMATION, moduleType)) {
                added = bindAdvancedConfirmation(visibleIndex, diagnosis);
            } else if (TextUtils.equals(DTOAiFlowerDiagnosis.MODULE_OPERATION_GUIDE, moduleType)) {
                added = bindOperationGuide(visibleIndex,
                        diagnosis.getDiagnosisInfo().getAdvice());
            } else if (TextUtils.equals(DTOAiFlowerDiagnosis.MODULE_WEATHER, moduleType)) {
                added = bindWeather(visibleIndex, diagnosis.getWeatherInfo(), viewModel);
            } else if (TextUtils.equals(DTOAiFlowerDiagnosis.MODULE_OPTIMIZATION_ADVICE, moduleType)) {
                added = bindOptimizationAdvice(visibleIndex, diagnosis.getOptimizationAdvice());
            }
            if (added) {
                visibleIndex++;
            }
        }
    }

    /**
     * Returns false, adding nothing, when the weather info fails validation; the menu area from
     * the view model is passed to the card along with the info.
     */
    private boolean bindWeather(int cardIndex, DTOAiFlowerDiagnosis.DTOAiFlowerWeatherInfo weatherInfo,
                                AiFlowerAssistantViewModel viewModel) {
        if (mBinding == null || viewModel == null) {
            return false;
        }
        if (!DTOBaseModel.isValidate(weatherInfo)) {
            return false;
        }
        AiFlowerWeatherCardView cardView = new AiFlowerWeatherCardView(getContext());
        cardView.setVisibility(View.VISIBLE);
        cardView.bindWeatherInfo(weatherInfo, viewModel.getMenuArea());
        return addCardAt(cardView, cardIndex);
    }

    /**
     * Returns false when the diagnosis or its confirm info is invalid; otherwise adds the card,
     * wires its selection and how-to-do callbacks, and reports a show event only if the card was
     * inserted.
     */
    private boolean bindAdvancedConfirmation(int cardIndex, DTOAiFlowerDiagnosis diagnosis) {
        // 每次重新绑定都需要清空上一次的选中状态
        resetSelection();

        if (mBinding == null || !DTOBaseModel.isValidate(diagnosis)) {
            return false;
        }
        DTOAiFlowerDiagnosis.DTOAiFlowerConfirmInfo confirmInfo = diagnosis.getConfirmInfo();
        if (!DTOBaseModel.isValidate(confirmInfo)) {
            Trace.w(TAG, "bindAdvancedConfirmation skip, confirmInfo invalid");
            // Refreshing here, after the reset above, drops the button back to the retake state
            // when no confirmation card will be shown.
            refreshBottomButton();
            return false;
        }

        // Null when diagnosis info is missing; captured for the event values of this card and its
        // how-to-do clicks.
        String score = diagnosis.getDiagnosisInfo() == null ? null : String.valueOf(diagnosis.getDiagnosisInfo().getScore());
        AiFlowerAdvancedConfirmationCardView cardView = new AiFlowerAdvancedConfirmationCardView(getContext());
        cardView.setVisibility(View.VISIBLE);
        cardView.setData(confirmInfo);
        cardView.setOnSelectionChangedListener(this::onAdvancedSelectionChanged);
        cardView.setOnHowToDoClickListener(howToDo -> onHowToDoClick(score, howToDo));
        refreshBottomButton();
        boolean success = addCardAt(cardView, cardIndex);
        if (success) {
            EventReporter.report(new EventBuilder()
                    .setAction("show")
                    .setTarget("confirm")
                    .setPage("plantResultPage")
                    .setValue(score));
        }
        return success;
    }

    /**
     * Opens the how-to-do dialog, which may silently do nothing, and reports the tip click either
     * way.
     */
    private void onHowToDoClick(String scoreStr, DTOAiFlowerDiagnosis.DTOAiFlowerHowToDo howToDo) {
        showHowToDoDialog(howToDo);
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setTarget("tip")
                .setPage("plantResultPage")
                .setValue(scoreStr));
    }

    private void resetSelection() {
        confirmMethod = null;
        confirmResultList = null;
    }

    /**
     * Stores the card's current selection as given and recomputes the bottom button, which may
     * start or stop the pulse.
     */
    private void onAdvancedSelectionChanged(String confirmMethod, List<String> confirmResultList) {
        this.confirmMethod = confirmMethod;
        this.confirmResultList = confirmResultList;
        Trace.i(TAG, "advanced confirmation selected, method=" + confirmMethod + ", resultList=" + confirmResultList);
        refreshBottomButton();
    }

    /**
     * Selection complete means "update diagnosis" text with no icon; otherwise "retake picture"
     * text with the capture icon on the left and 7 dp padding.
     */
    private void refreshBottomButton() {
        if (mBinding == null) {
            return;
        }
        boolean canSubmit = canUpdateDiagnosis();
        updateBottomAction(canSubmit);
        mBinding.bottomActionText.setText(canSubmit ? R.string.ai_flower_update_diagnosis : R.string.ai_flower_re_take_picture);

        if (canSubmit) {
            mBinding.bottomActionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mBinding.bottomActionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_aiflower_capture, 0, 0, 0);
            mBinding.bottomActionText.setCompoundDrawablePadding(DensityUtil.dp2px(7));
        }
    }

    private void updateBottomAction(boolean canSubmit) {
        // Only the two transitions act: false→true starts the pulse, true→false stops it and
        // restores the scale; repeated values change nothing.
        boolean shouldStartBreath = !lastCanSubmit && canSubmit;
        boolean shouldStopBreath = lastCanSubmit && !canSubmit;
        if (shouldStartBreath) {
            Trace.i(TAG, "bottom action switched to update diagnosis, start 5s breath animation");
            startBreathAnimation();
        } else if (shouldStopBreath) {
            Trace.i(TAG, "bottom action switched to retake picture, stop breath animation");
            stopBreathAnimation();
        }
        lastCanSubmit = canSubmit;
    }

    /**
     * Both the method string and the result list must be non-empty; an empty list counts as no
     * selection.
     */
    private boolean canUpdateDiagnosis() {
        return StringUtil.isNotEmpty(confirmMethod) && CollectionUtil.isNotEmpty(confirmResultList);
    }

    /**
     * Stops any running pulse first so two animators never drive the same view and the new one
     * starts from scale 1.
     */
    private void startBreathAnimation() {
        if (mBinding == null) {
            return;
        }
        View breathView = mBinding.bottomActionLayout;
        stopBreathAnimation();
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, MAX_PROGRESS, BREATH_SCALE);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, MAX_PROGRESS, BREATH_SCALE);
        breathAnimator = ObjectAnimator.ofPropertyValuesHolder(breathView, scaleXHolder, scaleYHolder);
        breathAnimator.setDuration(BREATH_DURATION_MS);
        breathAnimator.setRepeatCount(BREATH_REPEAT_COUNT);
        breathAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        breathAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        breathAnimator.start();
    }

    /**
     * Scale is reset even with no animator, since a cancelled animation can leave the view
     * mid-pulse.
     */
    private void stopBreathAnimation() {
        if (mBinding == null) {
            return;
        }
        View breathView = mBinding.bottomActionLayout;
        if (breathAnimator != null) {
            breathAnimator.cancel();
            breathAnimator = null;
        }
        breathView.setScaleX(MAX_PROGRESS);
        breathView.setScaleY(MAX_PROGRESS);
    }

    /**
     * An empty or null advice list adds no card and returns false.
     */
    private boolean bindOperationGuide(int cardIndex, List<String> adviceList) {
        if (mBinding == null) {
            return false;
        }
        if (!CollectionUtil.isNotEmpty(adviceList)) {
            Trace.e(TAG, "bindOperationGuide: ll_row_operation is null");
            return false;
        }
        AiFlowerModuleCardView cardView = new AiFlowerModuleCardView(getContext());
        cardView.setVisibility(View.VISIBLE);
        cardView.setLeftIconRes(R.drawable.ic_aiflower_actions);
        cardView.setTitle(getString(R.string.ai_flower_operation_guide));
        cardView.setContentList(adviceList);
        return addCardAt(cardView, cardIndex);
    }

    /**
     * Composes a text block from the species name (with confidence when positive), the leaf
     * description and the soil description, each under its own label; the card is skipped when
     * none of these produce text.
     */
    private boolean bindDiagnosisDesc(int cardIndex, @NonNull DTOAiFlowerDiagnosis diagnosis) {
        if (mBinding == null || !DTOBaseModel.isValidate(diagnosis)) {
            return false;
        }
        StringBuilder desc = new StringBuilder();
        DTOAiFlowerDiagnosis.DTOAiFlowerSpeciesInfo speciesInfo = diagnosis.getSpeciesInfo();
        if (DTOBaseModel.isValidate(speciesInfo)) {
            desc.append("品种：").append(speciesInfo.getSpeciesName());
            if (speciesInfo.getConfidence() > 0) {
                // Confidence is shown as a percentage, e.g. 87 becomes "87%" in parentheses after
                // the name.
                desc.append("（匹配度").append(speciesInfo.getConfidence()).append("%）");
            }
            desc.append("\n");
        }
        DTOAiFlowerDiagnosis.DTOAiFlowerRecognizeInfo recognizeInfo = diagnosis.getRecognizeInfo();
        if (DTOBaseModel.isValidate(recognizeInfo)) {
            if (!TextUtils.isEmpty(recognizeInfo.getLeaf())) {
                desc.append("叶片：").append(recognizeInfo.getLeaf()).append("\n");
            }
            if (!TextUtils.isEmpty(recognizeInfo.getSoil())) {
                desc.append("盆土：").append(recognizeInfo.getSoil());
            }
        }
        // Trimming drops the trailing newline left when the last appended line was species or
        // leaf, and turns an all-empty result into an empty string.
        String content = desc.toString().trim();
        if (!StringUtil.isNotEmpty(content)) {
            return false;
        }
        AiFlowerModuleCardView cardView = new AiFlowerModuleCardView(getContext());
        cardView.setVisibility(View.VISIBLE);
        cardView.setLeftIconRes(R.drawable.ic_aiflower_diagnosis);
        cardView.setTitle(getString(R.string.ai_flower_diagnosis_desc));
        cardView.setContent(content);
        return addCardAt(cardView, cardIndex);
    }

    /**
     * Same pattern as the operation guide: no card for a null or empty list, otherwise a list card
     * with the advice icon and title.
     */
    private boolean bindOptimizationAdvice(int cardIndex, List<String> optimizationAdvice) {
        if (mBinding == null) {
            return false;
        }
        if (!CollectionUtil.isNotEmpty(optimizationAdvice)) {
            return false;
        }
        AiFlowerModuleCardView cardView = new AiFlowerModuleCardView(getContext());
        cardView.setVisibility(View.VISIBLE);
        cardView.setLeftIconRes(R.drawable.ic_aiflower_advice);
        cardView.setTitle(getString(R.string.ai_flower_care_optimization));
        cardView.setContentList(optimizationAdvice);
        return addCardAt(cardView, cardIndex);
    }

    /**
     * Inserts at cardIndex when that index is within the current children, otherwise appends; e.g.
     * index 3 with only 2 children appends at the end. Always returns true when the binding
     * exists.
     */
    private boolean addCardAt(@NonNull View cardView, int cardIndex) {
        if (mBinding == null) {
            return false;
        }
        LinearLayout container = mBinding.moduleContainer;
        if (cardIndex > container.getChildCount()) {
            container.addView(cardView, createCardLayoutParams(cardIndex));
        } else {
            container.addView(cardView, cardIndex, createCardLayoutParams(cardIndex));
        }
        return true;
    }

    /**
     * Full-width, content-height cards; every card after the first gets an 18 dp negative top
     * margin so it overlaps the one above.
     */
    private LinearLayout.LayoutParams createCardLayoutParams(int cardIndex) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        if (cardIndex > 0) {
            layoutParams.topMargin = -DensityUtil.dp2px(18);
        }
        return layoutParams;
    }

    private void setupScrollListener() {
        if (mBinding == null) {
            return;
        }
        NestedScrollView scrollView = mBinding.scrollView;
        View scoreCard = mBinding.scoreContainer;
        // The cast selects NestedScrollView's listener overload over View's, which a five-argument
        // lambda would otherwise match ambiguously.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                (scrollViewObj, scrollX, scrollY, oldScrollX, oldScrollY) ->
                        onScrollChanged(scoreCard, scrollViewObj, scrollX, scrollY, oldScrollX, oldScrollY));
        // Starts the header fully transparent before any scroll happens.
        applyHeaderAlpha(0f);
    }

    private void onScrollChanged(View scoreCard,
                                 NestedScrollView scrollViewObj,
                                 int scrollX,
                                 int scrollY,
                                 int oldScrollX,
                                 int oldScrollY) {
        float progress = computeHeaderFraction(scoreCard, scrollY);
        applyHeaderAlpha(progress);
    }

    /**
     * Progress is 0 until the score card's top reaches the bottom of the title bar, then rises
     * linearly to 1 over the fade distance. Example: card top 600 px, title bar 204 px gives a
     * start at 396; with a 240 px fade distance, scrollY 516 yields (516−396)/240 = 0.5.
     */
    private float computeHeaderFraction(View scoreCard, int scrollY) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return 0f;
        }
        int titleBarHeight = ScreenUtil.getStatusBarHeight(getActivity()) + DensityUtil.dip2px(getContext(), TITLE_BAR_HEIGHT_DP);
        int fadeDistance = DensityUtil.dip2px(getContext(), SCROLL_FADE_DISTANCE_DP);
        int fadeStartScrollY = scoreCard.getTop() - titleBarHeight;
        // A non-positive fade distance would divide by zero, so the fade becomes a step at the
        // start position.
        if (fadeDistance <= 0) {
            return scrollY >= fadeStartScrollY ? MAX_PROGRESS : 0f;
        }
        float progress = (float) (scrollY - fadeStartScrollY) / fadeDistance;
        if (progress <= 0f) {
            return 0f;
        }
        return Math.min(progress, MAX_PROGRESS);
    }

    /**
     * Maps progress to a white status bar with matching alpha, switches to dark status-bar text
     * and a dark back icon once progress passes 0.5, and forwards that to the listener.
     */
    private void applyHeaderAlpha(float progress) {


        if (mBinding == null) {
            return;
        }
        // Clamped to 0–255 because progress can arrive from any caller; e.g. 0.5 gives 127.
        int alpha = (int) (progress * 255);
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        // alpha + #FFFFFF
        mBinding.statusBarView.setBackgroundColor(
                Color.argb(alpha, 255, 255, 255));
        // Formats as AARRGGBB hex; alpha 127 gives "7FFFFFFF", so the helper receives the same
        // colour as the view background.
        String hexAlpha = String.format("%02X%02X%02X%02X", alpha, 255, 255, 255);
        // The title bar is reconfigured on every scroll event, not just when the threshold is
        // crossed.
        statusBarHelper.titleBar(mBinding.statusBarView)
                .setBarColor("#" + hexAlpha)
                .darkFont(progress > 0.5f)
                .apply();

        if (resultListener != null) {
            // Always requests a visible bar without a title; only the back-icon darkness varies
            // with progress.
            resultListener.updateTitleBar(true, false, progress > 0.5f);
        }
    }

    private void onBottomActionClick(AiFlowerAssistantViewModel viewModel,
                              DTOAiFlowerDiagnosis diagnosis,
                              String scoreStr,
                              View view) {
        onUpdateOrRetryClick(viewModel, diagnosis, scoreStr);
    }

    /**
     * With a complete selection it submits the species name (null when species info is missing),
     * method and results for re-diagnosis; otherwise it clears the view model and switches it to
     * camera mode. Each branch reports its own click event, and an invalid diagnosis does nothing.
     */
    private void onUpdateOrRetryClick(AiFlowerAssistantViewModel viewModel,
                                      DTOAiFlowerDiagnosis diagnosis,
                                      String scoreStr) {
        if (viewModel == null || !DTOBaseModel.isValidate(diagnosis)) {
            return;
        }

        if (canUpdateDiagnosis()) {
            Trace.i(TAG, "click update diagnosis, method=" + confirmMethod + ", resultList=" + confirmResultList);
            viewModel.submitConfirmInfo(
                    diagnosis.getSpeciesInfo() == null ? null : diagnosis.getSpeciesInfo().getSpeciesName(),
                    confirmMethod,
                    confirmResultList);
            EventReporter.report(new EventBuilder()
                    .setAction("click")
                    .setTarget("update")
                    .setPage("plantResultPage")
                    .setValue(scoreStr));
            return;
        }

        // Clearing before switching mode means the camera starts without the previous diagnosis
        // state.
        viewModel.clear();
        viewModel.setMode(AiFlowerAssistantViewModel.Mode.CAMERA);
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setTarget("retry")
                .setPage("plantResultPage")
                .setValue(scoreStr));
    }

    /**
     * The statement dialog may not appear if the activity is gone, but the click is still
     * reported.
     */
    private void onInformationClick(View view) {
        showStatementDialog();
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setTarget("information")
                .setPage("plantResultPage"));
    }

    /**
     * Tapping any tag scrolls to the score card; the tag name only goes into the event.
     */
    private void onTagClick(String tagName) {
        scrollToScoreCard();
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setTarget("tag")
                .setPage("plantResultPage")
                .setValue(tagName));
    }

    /**
     * Reported once per bind, with the score as value.
     */
    private void trackResultShown(String scoreStr) {
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setTarget("plantResult")
                .setPage("plantResultPage")
                .setValue(scoreStr));
    }

    /**
     * Does nothing when the how-to-do data is invalid or the hosting activity is no longer alive.
     */
    private void showHowToDoDialog(DTOAiFlowerDiagnosis.DTOAiFlowerHowToDo howToDo) {
        if (!DTOBaseModel.isValidate(howToDo)) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (!AppContextHolder.isActivityAlive(activity)) {
            return;
        }
        DialogUtil.showDialog(activity, AiFlowerImageDialog.newInstance(howToDo.getContent()));
    }

    private void showStatementDialog() {
        FragmentActivity activity = getActivity();
        if (!AppContextHolder.isActivityAlive(activity)) {
            return;
        }
        DialogUtil.showDialog(activity, new AIStatementDialog());
    }

    /**
     * Targets the scroll offset that places the score card just below the status bar plus title
     * bar, clamped to [0, maxScrollY]. Example: card top 600, header 204, content 2000 and
     * viewport 1500 give target 396 within a max of 500; a card near the top clamps to 0.
     */
    private int computeScrollYToScoreCard() {
        int targetScrollY = 0;
        FragmentActivity activity = getActivity();
        if (!AppContextHolder.isActivityAlive(activity) || mBinding == null) {
            return targetScrollY;
        }

        View scoreCard = mBinding.scoreContainer;
        int headerHeight = ScreenUtil.getStatusBarHeight(activity) + DensityUtil.dip2px(getContext(), TITLE_BAR_HEIGHT_DP);
        targetScrollY = scoreCard.getTop() - headerHeight;

        int maxScrollY = 0;
        FrameLayout scrollContainer = mBinding.scrollView;
        // With no child the max stays 0, so any positive target clamps to 0.
        if (scrollContainer.getChildCount() > 0) {
            int contentHeight = scrollContainer.getChildAt(0).getHeight();
            maxScrollY = Math.max(0, contentHeight - scrollContainer.getHeight());
        }
        if (targetScrollY < 0) {
            targetScrollY = 0;
        }
        if (targetScrollY > maxScrollY) {
            targetScrollY = maxScrollY;
        }
        Trace.d(TAG, "computeScrollYToScoreCardUnderTitleBar: scoreTop=" + scoreCard.getTop()
                + ", headerH=" + headerHeight
                + ", maxScrollY=" + maxScrollY
                + ", result=" + targetScrollY);
        return targetScrollY;
    }

    /**
     * Scrolls only for a positive target, so a clamped result of 0 leaves the scroll position
     * unchanged.
     */
    private void scrollToScoreCard() {
        if (mBinding == null || !isAdded()) {
            return;
        }

        int targetScrollY = computeScrollYToScoreCard();
        if (targetScrollY > 0) {
            Trace.i(TAG, "scrollToScoreCardUnderTitleBar: targetScrollY=" + targetScrollY);
            mBinding.scrollView.smoothScrollTo(0, targetScrollY);
        }
    }

    /**
     * Lets the host adjust its title bar as the header fades: bar visibility, title visibility and
     * whether the back icon is dark.
     */
    public interface ResultListener {
        void updateTitleBar(boolean show, boolean showTitle, boolean backIconIsDark);
    }
}
