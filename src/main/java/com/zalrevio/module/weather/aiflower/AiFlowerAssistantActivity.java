/*
 * Runs a plant-photo diagnosis flow in one container, swapping among camera, diagnosing,
 * unrecognized, illegal, timeout and result fragments according to the mode held by
 * AiFlowerAssistantViewModel. onViewInitialized injects the routing extras, resolves the area,
 * then observes the view model's uploading and mode live data. A photo from the camera fragment
 * goes to submitImage, and mode changes reach switchUi through the observer. The system back key
 * and the title bar's back button share handleBackPressed, which reports a quit event for the
 * current mode and then either finishes or sets the mode back to camera.
 */
package com.zalrevio.module.weather.aiflower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;


import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.widget.LoadingDialogToast;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityAiFlowerAssistantBinding;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.weather.aiflower.frag.AiFlowerCameraFragment;
import com.zalrevio.module.weather.aiflower.frag.AiFlowerDiagnosingFragment;
import com.zalrevio.module.weather.aiflower.frag.AiFlowerIllegalFragment;
import com.zalrevio.module.weather.aiflower.frag.AiFlowerResultFragment;
import com.zalrevio.module.weather.aiflower.frag.AiFlowerTimeoutFragment;
import com.zalrevio.module.weather.aiflower.frag.AiFlowerUnrecognizedFragment;
import com.zalrevio.utils.PageRouter;

@Route(path = "/ar/activity/aiFlowerAssistant")
public class AiFlowerAssistantActivity extends BaseActivity<ActivityAiFlowerAssistantBinding> {
    private static final String LOG_TAG = "AiFlowerAssistantAct";
    /**
     * Stays null if getViewModel returns nothing; every use checks for null, so back presses then
     * fall through to the default system handling.
     */
    private AiFlowerAssistantViewModel viewModel;
    /**
     * These three fields are public so the generated injector can assign them directly from the
     * launching intent.
     */
    @Autowired(name = "area")
    public DBMenuArea area;
    @Autowired(name = "areaId")
    public String areaId;
    @Autowired(name = "areaType")
    public int areaType;
    private BaseFragment currentFragment;
    /**
     * Set only while the loading dialog is showing, and reset to null once it is dismissed.
     */
    private LoadingDialogToast loadingDialog;

    @Override
    protected ActivityAiFlowerAssistantBinding inflateBinding() {
        return ActivityAiFlowerAssistantBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_ai_flower_assistant;
    }

    @Override
    public void onBackPressed() {
        // handleBackPressed returns false only when there is no view model, which is the only case
        // the system back handling runs.
        if (!handleBackPressed()) {
            super.onBackPressed();
        }
    }

    // Intermediate pages go back to the camera; the camera and result pages close the activity.
    private boolean handleBackPressed() {
        if (this.viewModel == null) {
            return false;
        }
        AiFlowerAssistantViewModel.Mode mode = this.viewModel.getMode();
        // The quit event is reported before any navigation, including when the user only returns
        // to the camera page.
        reportQuit(mode);
        // A null mode is handled the same way as the camera page.
        if (mode == null || mode == AiFlowerAssistantViewModel.Mode.CAMERA) {
            finish();
            return true;
        } else if (mode == AiFlowerAssistantViewModel.Mode.RESULT) {
            // The area's flag is posted on the event bus only when an area is known.
            if (this.area != null) {
                EventBus.getInstance().post(new EventHub.AreaFlagEvent(this.area.getAreaFlag()));
            }
            finish();
            return true;
        } else {
            Trace.d(LOG_TAG, "handleBackPressed, mode=" + mode);
            // Only the view model's mode is set here, and no fragment is started directly, so
            // showing the camera relies on the mode observer registered in onViewInitialized.
            this.viewModel.setMode(AiFlowerAssistantViewModel.Mode.CAMERA);
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.viewModel != null) {
            // Runs after super.onDestroy and only when a view model was obtained.
            this.viewModel.clear();
        }
    }

    @Override
    protected void performDataRequest() {
    }

    @Override
    protected void onViewInitialized() {
        this.mStatusBarBuilder.setTitleBar(this.binding.titleBar).apply();
        // Injection must come before the area lookup below, because it fills area, areaId and
        // areaType from the intent.
        ARouter.getInstance().inject(this);
        if (this.area == null) {
            // Without a serialized area, the area is looked up by areaId and areaType. Callers of
            // start() pass only the area, so for them this lookup runs only if that area was null.
            this.area = AreaModel.getInstance().getMenuArea(new AreaModel.AreaBuilder().setAreaId(this.areaId).setAreaType(this.areaType));
        }
        this.viewModel = AiFlowerAssistantViewModel.getViewModel(this);
        if (this.viewModel != null) {
            // Observers are registered before setMenuArea, so any updates that call triggers are
            // already observed.
            this.viewModel.getUploadingLiveData().observe(this, uploading -> showLoading(uploading));
            this.viewModel.getModeLiveData().observe(this, mode -> switchUi(mode));
            this.viewModel.setMenuArea(this.area);
        }
        this.binding.titleText.setText(R.string.ai_flower_title);
        this.binding.backButton.setOnClickListener(view -> onBackClick(view));
        // The camera page is shown directly at startup rather than waiting for a mode update.
        switchUi(AiFlowerAssistantViewModel.Mode.CAMERA);
    }

    private void onBackClick(View view) {
        handleBackPressed();
    }

    private void showLoading(boolean show) {
        if (show) {
            // Each true value creates and shows a fresh dialog and stores it so a later false can
            // dismiss it.
            this.loadingDialog = ToastUtils.createLoadingDialog("处理中...");
            this.loadingDialog.show(getSupportFragmentManager(), "AiFlowerAssistantLoading");
            return;
        }
        if (this.loadingDialog != null) {
            // dismissAllowingStateLoss lets the dialog close even after the activity's state has
            // been saved.
            this.loadingDialog.dismissAllowingStateLoss();
            this.loadingDialog = null;
        }
    }

    /**
     * The intent is built on the application context and carries only the area extra, so areaId
     * and areaType keep their default values.
     */
    public static void start(DBMenuArea area) {
        Intent intent = new Intent(AppContextHolder.getContext(), AiFlowerAssistantActivity.class);
        intent.putExtra("area", area);
        PageRouter.startIntent(AppContextHolder.getContext(), intent);
    }

    /**
     * Each mode maps to its own page name for the quit click event, and a null mode is reported as
     * the camera page.
     */
    private void reportQuit(AiFlowerAssistantViewModel.Mode mode) {
        if (mode == null || mode == AiFlowerAssistantViewModel.Mode.CAMERA) {
            EventReporter.report(new EventBuilder().setType("click").setPosition("quit").setPageName("plantPhotoPage"));
        } else if (mode == AiFlowerAssistantViewModel.Mode.DIAGNOSING) {
            EventReporter.report(new EventBuilder().setType("click").setPosition("quit").setPageName("plantScanPage"));
        } else if (mode == AiFlowerAssistantViewModel.Mode.UNRECOGNIZED) {
            EventReporter.report(new EventBuilder().setType("click").setPosition("quit").setPageName("plantScanFailPage"));
        } else if (mode == AiFlowerAssistantViewModel.Mode.ILLEGAL) {
            EventReporter.report(new EventBuilder().setType("click").setPosition("quit").setPageName("plantUnrecognizedPage"));
        } else if (mode == AiFlowerAssistantViewModel.Mode.TIMEOUT) {
            EventReporter.report(new EventBuilder().setType("click").setPosition("quit").setPageName("plantTimeoutPage"));
        } else if (mode == AiFlowerAssistantViewModel.Mode.RESULT) {
            EventReporter.report(new EventBuilder().setType("click").setPosition("quit").setPageName("plantResultPage"));
        }
    }

    private void showCameraFragment() {
        this.currentFragment = AiFlowerCameraFragment.newInstance(new AiFlowerCameraFragment.CameraListener() {
            @Override
            public void onPictureTaken(Bitmap bitmap) {
                if (AiFlowerAssistantActivity.this.viewModel != null) {
                    AiFlowerAssistantActivity.this.viewModel.submitImage(bitmap);
                }
            }

            @Override
            public void updateTitleBar(boolean show, boolean showTitle, boolean backIconIsDark) {
                // Title bar requests from the camera fragment apply only while the mode is still
                // CAMERA, so a late callback cannot change the bar of a page shown afterwards.
                if (AiFlowerAssistantActivity.this.viewModel != null && AiFlowerAssistantActivity.this.viewModel.getMode() == AiFlowerAssistantViewModel.Mode.CAMERA) {
                    AiFlowerAssistantActivity.this.updateTitleBar(show, showTitle, backIconIsDark);
                }
            }
        });
        startFragment(this.currentFragment, R.id.fl_container);
        // The camera page shows the bar and title with the dark back icon.
        updateTitleBar(true, true, true);
    }

    private void switchUi(AiFlowerAssistantViewModel.Mode mode) {
        Trace.d(LOG_TAG, "switchUi mode=" + mode);
        switch (mode) {
            case CAMERA:
                showCameraFragment();
                return;
            case DIAGNOSING:
                showDiagnosingFragment();
                return;
            case UNRECOGNIZED:
                showUnrecognizedFragment();
                return;
            case ILLEGAL:
                showIllegalFragment();
                return;
            case TIMEOUT:
                showTimeoutFragment();
                return;
            case RESULT:
                showResultFragment();
                return;
            default:
                return;
        }
    }

    private void showDiagnosingFragment() {
        this.currentFragment = AiFlowerDiagnosingFragment.newInstance();
        startFragment(this.currentFragment, R.id.fl_container);
        // The diagnosing, unrecognized, illegal and timeout pages all show the bar without a title
        // and use the white back icon.
        updateTitleBar(true, false, false);
    }

    private void showIllegalFragment() {
        this.currentFragment = AiFlowerIllegalFragment.newInstance();
        startFragment(this.currentFragment, R.id.fl_container);
        updateTitleBar(true, false, false);
    }

    private void showTimeoutFragment() {
        this.currentFragment = AiFlowerTimeoutFragment.newInstance();
        startFragment(this.currentFragment, R.id.fl_container);
        updateTitleBar(true, false, false);
    }

    private void showResultFragment() {
        this.currentFragment = AiFlowerResultFragment.newInstance(new AiFlowerResultFragment.ResultListener() {
            @Override
            public void updateTitleBar(boolean show, boolean showTitle, boolean backIconIsDark) {
                // Unlike the camera listener, the result fragment's requests are applied without
                // checking the current mode.
                AiFlowerAssistantActivity.this.updateTitleBar(show, showTitle, backIconIsDark);
            }
        });
        startFragment(this.currentFragment, R.id.fl_container);
        // The result page starts with the bar and title hidden; the fragment can show them later
        // through its listener.
        updateTitleBar(false, false, false);
    }

    private void showUnrecognizedFragment() {
        this.currentFragment = AiFlowerUnrecognizedFragment.newInstance();
        startFragment(this.currentFragment, R.id.fl_container);
        updateTitleBar(true, false, false);
    }

    private void updateTitleBar(boolean show, boolean showTitle, boolean backIconIsDark) {
        // The null check skips the update when the view binding is not available.
        if (this.binding != null) {
            // Invisible views keep their layout space, so the container does not shift.
            this.binding.titleBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            this.binding.titleText.setVisibility(showTitle ? View.VISIBLE : View.INVISIBLE);
            // The dark flag selects the black back icon, and otherwise the white one is used.
            this.binding.backButton.setImageResource(backIconIsDark ? R.drawable.nav_ic_back_black : R.drawable.nav_ic_back_white);
        }
    }
}
