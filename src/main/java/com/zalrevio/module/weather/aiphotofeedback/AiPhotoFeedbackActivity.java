/*
 * Hosts the photo feedback flow in a single container built in code, and swaps in a page fragment
 * for each mode that the shared AiPhotoFeedbackViewModel publishes. The camera page hands its
 * bitmap to the view model for upload; the view model then drives the mode and loading LiveData
 * this activity observes. Every non-camera page gets handleBack as its back callback. shownMode
 * records which page is up: switchUi ignores a repeat of it, and handleBack and onBackPressed
 * branch on it. The view model is cleared when back returns to the camera from most pages, and
 * when the activity finishes.
 */
package com.zalrevio.module.weather.aiphotofeedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.widget.CannotCancelLoadingDialogToast;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.module.weather.aiphotofeedback.frag.AbsFeedbackFragment;
import com.zalrevio.module.weather.aiphotofeedback.frag.BadResultFragment;
import com.zalrevio.module.weather.aiphotofeedback.frag.ErrorFragment;
import com.zalrevio.module.weather.aiphotofeedback.frag.GoodResultFragment;
import com.zalrevio.module.weather.aiphotofeedback.frag.IllegalFragment;
import com.zalrevio.module.weather.aiphotofeedback.frag.ManualSelectFragment;
import com.zalrevio.module.weather.aiphotofeedback.frag.NoResultFragment;
import com.zalrevio.module.weather.aiphotofeedback.frag.RecognizingFragment;
import com.zalrevio.module.weather.aiphotofeedback.frag.SubmitOkFragment;
import com.zalrevio.module.weather.camera.frag.CameraFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The photo weather feedback: the user photographs the sky, the photo is uploaded and recognized,
 * and the user confirms or corrects the weather. Each step (AiPhotoFeedbackViewModel.Mode) has its
 * page. Back goes from a step to the camera, from the manual choice to the result it corrects,
 * and from the camera or the thank-you page out.
 */
public class AiPhotoFeedbackActivity extends BaseActivity<ViewBinding> {

    private static final String TAG = "AiPhotoFeedbackActivity";
    /**
     * The extra keys are package-private, so other classes in this package can read them.
     */
    static final String EXTRA_AREA = "area";
    static final String EXTRA_REALTIME_WEATHER = "realtimeWeather";
    /**
     * The three shooting tips passed to the camera page.
     */
    private static final ArrayList<String> CAMERA_TIPS = new ArrayList<>(Arrays.asList(
            "请对准天空拍摄", "画面中尽量包含天空和云", "避免对着太阳拍摄"));

    private AiPhotoFeedbackViewModel viewModel;
    private DBMenuArea area;
    private String realtimeWeather;
    private int containerId;
    private CannotCancelLoadingDialogToast loadingDialog;
    private AiPhotoFeedbackViewModel.Mode shownMode;

    /**
     * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added. The area
     * goes in as a Serializable extra, and onHandleArguments reads it back with getSerializable.
     */
    public static void start(DBMenuArea area, String realtimeWeather) {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, AiPhotoFeedbackActivity.class);
        intent.putExtra(EXTRA_AREA, area);
        intent.putExtra(EXTRA_REALTIME_WEATHER, realtimeWeather);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentView() {
        // Returns 0 because onViewInitialized sets a FrameLayout built in code as the content
        // view.
        return 0;
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle bundle) {
        super.onHandleArguments(bundle);
        // A missing or wrong-typed extra leaves area null, and that null is still passed to the
        // view model.
        if (bundle.getSerializable(EXTRA_AREA) instanceof DBMenuArea) {
            area = (DBMenuArea) bundle.getSerializable(EXTRA_AREA);
        }
        realtimeWeather = bundle.getString(EXTRA_REALTIME_WEATHER);
    }

    @Override
    protected void onViewInitialized() {
        FrameLayout container = new FrameLayout(this);
        // A generated id lets fragments be placed into this layout-free container;
        // findFragmentById in onBackPressed uses the same id.
        container.setId(View.generateViewId());
        containerId = container.getId();
        setContentView(container);
        viewModel = AiPhotoFeedbackViewModel.getInstance(this);
        // With no view model, the activity closes before any observer or page is set up.
        if (viewModel == null) {
            finish();
            return;
        }
        viewModel.setAreaInfo(area, realtimeWeather);
        viewModel.getLoadingLiveData().observe(this, this::showLoading);
        viewModel.getModeLiveData().observe(this, this::switchUi);
        // Opens the camera directly. A CAMERA value that later comes from the mode LiveData is
        // skipped, because shownMode already matches it.
        switchUi(AiPhotoFeedbackViewModel.Mode.CAMERA);
    }

    @Override
    protected void performDataRequest() {
    }

    public AiPhotoFeedbackViewModel.Mode getShownMode() {
        return shownMode;
    }

    private void switchUi(AiPhotoFeedbackViewModel.Mode mode) {
        // Null and the mode already shown are ignored, so repeated LiveData values do not rebuild
        // the page.
        if (mode == null || mode == shownMode) {
            return;
        }
        Trace.d(TAG, "switchUi mode=" + mode);
        AbsFeedbackFragment.BackListener back = this::handleBack;
        Fragment fragment;
        switch (mode) {
            case CAMERA:
                // The camera page gets the picture callback instead of the back listener; back on
                // it takes the super path in onBackPressed.
                fragment = CameraFragment.newInstance(CAMERA_TIPS, this::onPictureTaken);
                break;
            case RECOGNIZING:
                fragment = RecognizingFragment.newInstance(back);
                break;
            case ERROR:
                fragment = ErrorFragment.newInstance(back);
                break;
            case ILLEGAL:
                fragment = IllegalFragment.newInstance(back);
                break;
            case GOOD_RESULT:
                fragment = GoodResultFragment.newInstance(back);
                break;
            case BAD_RESULT:
                fragment = BadResultFragment.newInstance(back);
                break;
            case NO_RESULT:
                fragment = NoResultFragment.newInstance(back);
                break;
            case MANUAL_SELECT:
                fragment = ManualSelectFragment.newInstance(back);
                break;
            case SUBMIT_OK:
                fragment = SubmitOkFragment.newInstance(back);
                break;
            // Any other mode leaves shownMode and the page unchanged.
            default:
                return;
        }
        // Set only after a fragment was built, so shownMode always names the page in the
        // container.
        shownMode = mode;
        startFragment(fragment, containerId);
    }

    private void onPictureTaken(Bitmap bitmap) {
        if (viewModel == null) {
            return;
        }
        // On a null bitmap the user sees a toast and stays on the camera page, and nothing is
        // uploaded.
        if (bitmap == null) {
            ToastUtils.show("拍照失败，请重试");
            return;
        }
        viewModel.uploadBitmap(bitmap);
    }

    /**
     * Back from the page of the current step.
     */
    private void handleBack() {
        // With no view model or no shown page there is nothing to step back to, so the activity
        // closes.
        if (viewModel == null || shownMode == null) {
            finish();
            return;
        }
        switch (shownMode) {
            case CAMERA:
            case SUBMIT_OK:
                finish();
                break;
            case MANUAL_SELECT:
                // Returns to the page the manual choice came from, e.g. BAD_RESULT, or to the
                // camera when there is none or it is MANUAL_SELECT itself.
                AiPhotoFeedbackViewModel.Mode previous = viewModel.getPreviousMode();
                viewModel.setMode(previous == null || previous == AiPhotoFeedbackViewModel.Mode.MANUAL_SELECT
                        ? AiPhotoFeedbackViewModel.Mode.CAMERA : previous);
                break;
            default:
                // Recognising, error, illegal and result pages drop the step data before going
                // back to the camera.
                viewModel.clear();
                viewModel.setMode(AiPhotoFeedbackViewModel.Mode.CAMERA);
                break;
        }
    }

    /**
     * The page of the step handles the back key (and reports it) where it can.
     */
    @Override
    public void onBackPressed() {
        // On the camera page, or before any page is shown, the system back runs and closes the
        // activity.
        if (shownMode == null || shownMode == AiPhotoFeedbackViewModel.Mode.CAMERA) {
            super.onBackPressed();
            return;
        }
        Fragment current = getSupportFragmentManager().findFragmentById(containerId);
        // A step page handles back first; any other fragment falls straight to handleBack.
        if (current instanceof AbsFeedbackFragment) {
            ((AbsFeedbackFragment<?>) current).onBackPressed();
        } else {
            handleBack();
        }
    }

    private void showLoading(Boolean loading) {
        // Boolean.TRUE.equals treats null as false. Only one dialog exists at a time, so a
        // repeated true is ignored.
        if (Boolean.TRUE.equals(loading)) {
            if (loadingDialog == null) {
                loadingDialog = ToastUtils.createLoadingDialog("处理中...");
                loadingDialog.show(getSupportFragmentManager(), "AiPhotoFeedbackLoading");
            }
        } else if (loadingDialog != null) {
            // Allowing state loss keeps a dismiss after onSaveInstanceState from throwing, and
            // nulling the field lets the next true build a new dialog.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a real finish clears the view model; a destroy with isFinishing false, such as a
        // configuration change, keeps its state.
        if (viewModel != null && isFinishing()) {
            viewModel.clear();
        }
    }
}
