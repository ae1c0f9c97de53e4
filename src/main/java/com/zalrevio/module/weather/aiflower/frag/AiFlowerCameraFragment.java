/*
 * Runs a plant photo capture screen that asks for camera permission, starts a back-facing preview,
 * and hands each captured or album-picked bitmap to the host through CameraListener. Permission
 * results reach startCamera through CameraPermissionManager and permissionCallback. The
 * cameraStarted flag lets onInitializeView, onResume and the grant callback all call startCamera
 * without wiring the view twice. Care info lives in AiFlowerAssistantViewModel, looked up from the
 * activity: the fill dialog writes it, tag deletion rewrites it without one key, and refreshTags
 * re-reads it to drive the tag strip.
 */
package com.zalrevio.module.weather.aiflower.frag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.cameraview.CameraView;
import com.zalrevio.R;
import com.zalrevio.databinding.FragmentAiFlowerCameraBinding;
import com.zalrevio.module.weather.aiflower.AiFlowerAssistantViewModel;
import com.zalrevio.module.weather.aiflower.dialog.AiFlowerHowToShootDialog;
import com.zalrevio.module.weather.aiflower.dialog.AiFlowerInfoFillDialog;
import com.zalrevio.module.weather.aiflower.utils.AiFlowerOptions;
import com.zalrevio.module.weather.aiflower.view.AiFlowerCameraGuideView;
import com.zalrevio.module.weather.camera.utils.CameraPermissionCallback;
import com.zalrevio.module.weather.camera.utils.CameraPermissionManager;
import com.zalrevio.module.weather.camera.view.WeatherCameraView;
import com.zalrevio.sdkmanager.permission.PermissionType;
import com.zalrevio.util.xstartactivityforresult.OnResultCallback;
import com.zalrevio.util.xstartactivityforresult.ActivityResultHelper;
import com.zalrevio.utils.BitmapUtils;

import java.util.List;

public class AiFlowerCameraFragment extends BaseFragment<FragmentAiFlowerCameraBinding>
        implements View.OnClickListener {

    private static final String TAG = "AiFlowerCameraFragment";

    /**
     * Built in setupTagList, which only runs inside startCamera, so it stays null until the camera
     * has started; refreshTags checks for that.
     */
    private BaseQuickAdapter<AiFlowerOptions.TagItem, BaseViewHolder> tagAdapter;

    /**
     * True only until the end of the first onResume, so that pass skips the permission hint dialog
     * while the request from onInitializeView is still pending.
     */
    private boolean firstResume = true;

    /**
     * Set to true by the first startCamera call that gets past the binding check; later calls
     * return at once.
     */
    private boolean cameraStarted = false;

    /**
     * Receives bitmaps and title bar changes; every use is null-checked, so with no listener a
     * picture is dropped without error.
     */
    private CameraListener cameraListener;

    /**
     * The listener is stored in a field rather than in the fragment arguments.
     */
    public static AiFlowerCameraFragment newInstance(CameraListener listener) {
        AiFlowerCameraFragment fragment = new AiFlowerCameraFragment();
        fragment.setCameraListener(listener);
        return fragment;
    }

    /**
     * Matched against the request code passed back to the album result callback in openAlbum.
     */
    private static final int REQUEST_PICK_IMAGE = 10101;

    /**
     * A grant starts the camera; a temporary denial shows a toast; a permanent denial does nothing
     * here, and onResume offers the hint dialog later.
     */
    private final CameraPermissionCallback permissionCallback = new CameraPermissionCallback() {
        @Override
        public void onGranted() {
            startCamera();
        }

        @Override
        public void onDenied(boolean deniedForever) {
            if (!deniedForever) {
                showPermissionDenied();
            }
        }
    };

    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_flower_camera;
    }

    @Override
    protected FragmentAiFlowerCameraBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentAiFlowerCameraBinding.inflate(inflater,container,false);
    }

    public void setCameraListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    /**
     * viewBinding is null outside the view lifecycle, so late clicks are ignored.
     */
    @Override
    public void onClick(View v) {
        if (viewBinding == null || v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_flash) {
            toggleFlash();
        } else if (id == R.id.iv_take_picture) {
            // The result comes back later through the CameraViewCallback set in startCamera:
            // onPictureTaken shows the shutter mask, then onBitmapOutput passes the bitmap on.
            viewBinding.cameraView.takePicture();
            //增加拍照统计
            EventReporter.report(new EventBuilder().setAction("click").setPosition("photo").setPageName("plantPhotoPage"));
        } else if (id == R.id.ll_album) {
            openAlbum();
            EventReporter.report(new EventBuilder().setAction("click").setPosition("photoAlbum").setPageName("plantPhotoPage"));
        } else if (id == R.id.tv_top_guide || id == R.id.iv_top_guide) {
            showHowToShoot();
            EventReporter.report(new EventBuilder().setAction("click").setPosition("photoTips").setPageName("plantPhotoPage"));
        } else if (id == R.id.tv_improve_accuracy) {
            showInfoFillDialog();
            EventReporter.report(new EventBuilder().setAction("click").setPosition("improveAccuracy").setPageName("plantPhotoPage"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the callbacks CameraPermissionManager holds as pending, so a late permission
        // result does not call permissionCallback on a destroyed fragment.
        CameraPermissionManager.clearPendingCallbacks();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewBinding != null) {
            // Stops the guide overlay and frees the camera before the binding the views belong to
            // is dropped.
            viewBinding.guideOverlay.cancel();
            viewBinding.cameraView.release();
        }
    }



    @Override
    protected void onInitializeView(View rootView) {
        super.onInitializeView(rootView);
        if (viewBinding == null) {
            return;
        }

        statusBarHelper.setTitleBar(viewBinding.topBarLayout).setDarkFont(true).apply();
        // With permission already granted the preview starts at once; otherwise the request's
        // grant leads to startCamera through permissionCallback.
        if (CameraPermissionManager.hasCameraPermission()) {
            startCamera();
        } else {
            CameraPermissionManager.requestCameraPermission(this, permissionCallback, PermissionType.CAMERA_FOR_AI_FLOWER);
        }

        //增加拍照浏览的统计
        EventReporter.report(new EventBuilder().setAction("show").setPosition("photo").setPageName("plantPhotoPage"));
    }

    @Override
    public void onPause() {
        super.onPause();

        if (viewBinding != null) {
            viewBinding.cameraView.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraPermissionManager.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Trace: on first launch without permission, onInitializeView requests it, and this first
        // pass does nothing but clear firstResume. After a temporary denial, the toast shows. On a
        // later return with permission, startCamera runs, then cameraView.onResume. On a later
        // return without permission, the hint dialog is offered instead.
        if (CameraPermissionManager.hasCameraPermission()) {
            if (!cameraStarted) {
                // startCamera runs before cameraView.onResume so that facing, flash and callback
                // are set before the preview resumes.
                startCamera();
            }
            if (viewBinding != null) {
                viewBinding.cameraView.onResume();
            }
        } else if (!firstResume) {
            CameraPermissionManager.showPermissionHintDialog(getActivity(), permissionCallback);
        }
        firstResume = false;
    }

    /**
     * A temporary denial leaves the page open without a preview and says why.
     */
    private void showPermissionDenied() {
        ToastUtils.show("未获得相机权限，无法拍照");
    }

    /**
     * Sets up the camera and all page controls in one pass; it needs a live binding and runs its
     * body only once.
     */
    private void startCamera() {
        if (viewBinding == null) {
            return;
        }
        if (cameraStarted) {
            return;
        }
        // The flag is set before any wiring, so a call made during setup returns instead of wiring
        // again.
        cameraStarted = true;

        viewBinding.cameraView.setFacingBack();
        viewBinding.cameraView.setFlashOff();

        // onPictureTaken fires at capture and only flashes the mask; onBitmapOutput carries the
        // image to the host.
        viewBinding.cameraView.setCameraViewCallback(new WeatherCameraView.CameraViewCallback() {
            @Override
            public void onBitmapOutput(CameraView cameraView, Bitmap bitmap) {
                if (cameraListener != null) {
                    cameraListener.onPictureTaken(bitmap);
                }
            }

            @Override
            public void onPictureTaken(CameraView cameraView) {
                showCaptureFeedback();
            }
        });
        viewBinding.flashLayout.setOnClickListener(this);
        viewBinding.takePictureImage.setOnClickListener(this);
        viewBinding.albumLayout.setOnClickListener(this);
        viewBinding.topGuideText.setOnClickListener(this);
        viewBinding.topGuideImage.setOnClickListener(this);
        viewBinding.improveAccuracyText.setOnClickListener(this);

        // The dismiss listener is set before showGuideIfNeeded starts the overlay so that closing
        // it is reported. The adapter is built before refreshTags so the tags have somewhere to
        // go.
        setupGuideListener();
        setupTouchListener();
        showGuideIfNeeded();
        setupTagList();
        refreshTags();
    }

    /** 引导 Overlay 触摸：点击则消失 */
    private boolean dismissGuideOnTouch(View view, MotionEvent event) {
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            AiFlowerCameraGuideView guideOverlay = viewBinding.guideOverlay;
            if (guideOverlay != null && guideOverlay.isRunning()) {
                guideOverlay.dismiss();
            }
        }
        return false;
    }

    /** 引导关闭：上报埋点并恢复标题栏 */
    private void onGuideDismissed(boolean clickDismiss) {
        if (clickDismiss) {
            EventReporter.report(new EventBuilder()
                    .setAction("click")
                    .setPosition("photoGuide")
                    .setPageName("photoGuidePage"));
        }
        if (cameraListener != null) {
            cameraListener.updateTitleBar(true, true, true);
        }
    }

    /** 信息填写成功：写入 ViewModel，刷新标签 */
    private void onInfoFilled(AiFlowerOptions.CareInfo careInfo) {
        if (AppContextHolder.isActivityAlive(getActivity())) {
            AiFlowerAssistantViewModel vm = AiFlowerAssistantViewModel.getViewModel(getActivity());
            if (vm == null) {
                return;
            }
            vm.setClinicInfo(careInfo);
            refreshTags();
        }
    }

    /** 信息入口点击：显示填写弹窗 */
    private void onInfoClick(View v) {
        showInfoFillDialog();
    }

    /** 隐藏拍照反馈 */
    private void hideCaptureFeedback() {
        if (viewBinding != null) {
            viewBinding.cameraMask.setVisibility(View.GONE);
        }
    }

    private void openAlbum() {
        if (getActivity() == null) {
            return;
        }
        // Picks from the shared external image collection and delivers the chosen item's Uri
        // through ActivityResultHelper rather than through this fragment's own onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        ActivityResultHelper.startForResult(getActivity(), intent, REQUEST_PICK_IMAGE,
                new OnResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // A wrong request code, a cancel, or a result without data is logged and
                        // ignored.
                        if (requestCode != REQUEST_PICK_IMAGE
                                || resultCode != Activity.RESULT_OK || data == null) {
                            Trace.i(TAG, "openAlbum onActivityResult skip: requestCode="
                                    + requestCode + ", resultCode=" + resultCode);
                            return;
                        }
                        Uri uri = data.getData();
                        if (uri == null) {
                            Trace.w(TAG, "openAlbum onActivityResult uri is null");
                            return;
                        }
                        Trace.i(TAG, "openAlbum onActivityResult uri=" + uri + ", decode from uri");
                        // If decoding returns null, it is only logged. If the bitmap decodes but
                        // no listener is set, it is dropped.
                        Bitmap bitmap = BitmapUtils.decodeBitmapFromUri(getContext(), uri);
                        if (bitmap != null && cameraListener != null) {
                            cameraListener.onPictureTaken(bitmap);
                        } else if (bitmap == null) {
                            Trace.w(TAG, "openAlbum onActivityResult decode bitmap null for uri=" + uri);
                        }
                    }
                });
    }

    /**
     * Removal goes through the view model: withoutTag derives new care info lacking the tag's key,
     * which is stored back before the strip is refreshed.
     */
    private void removeTag(@NonNull AiFlowerOptions.TagItem tagItem) {
        if (!AppContextHolder.isActivityAlive(getActivity())) {
            return;
        }
        AiFlowerAssistantViewModel vm = AiFlowerAssistantViewModel.getViewModel(getActivity());
        if (vm == null) {
            return;
        }
        AiFlowerOptions.CareInfo updated = AiFlowerOptions.withoutTag(
                vm.getClinicInfo(),
                tagItem.key
        );
        vm.setClinicInfo(updated);
        Trace.i(TAG, "removeSelectedTag key=" + tagItem.key
                + ", hasAnySelection=" + updated.hasContent());
        refreshTags();
        EventReporter.report(new EventBuilder()
                .setAction("close")
                .setPosition("tag")
                .setPageName("plantPhotoPage")
                .setExtra(tagItem.label));
    }

    /**
     * Example: with no tags, the improve-accuracy entry shows and the list hides; with one or more
     * tags, the list shows them and the entry hides.
     */
    private void refreshTags() {
        if (viewBinding == null || !AppContextHolder.isActivityAlive(getActivity())) {
            return;
        }
        AiFlowerAssistantViewModel vm = AiFlowerAssistantViewModel.getViewModel(getActivity());
        if (vm == null) {
            return;
        }
        List<AiFlowerOptions.TagItem> tags = AiFlowerOptions.getSummaryTags(vm.getClinicInfo());
        boolean hasData = !tags.isEmpty();
        viewBinding.improveAccuracyText.setVisibility(hasData ? View.GONE : View.VISIBLE);
        viewBinding.selectedInfoList.setVisibility(hasData ? View.VISIBLE : View.GONE);
        // Before startCamera has built the adapter, only visibility is updated.
        if (tagAdapter != null) {
            tagAdapter.setNewData(tags);
        }
    }

    private void setupTouchListener() {
        if (viewBinding == null) {
            return;
        }
        viewBinding.getRoot().setOnTouchListener(this::dismissGuideOnTouch);
    }

    /**
     * The shown-once flag is read and set through static methods on the view model, so the check
     * does not depend on this fragment instance.
     */
    private void showGuideIfNeeded() {
        if (viewBinding == null) {
            return;
        }
        if (AiFlowerAssistantViewModel.isCameraGuideShown()) {
            Trace.d(TAG, "引导已展示过，跳过");
            return;
        }
        if (cameraListener != null) {
            // Hides the title while the overlay runs; onGuideDismissed shows it again.
            cameraListener.updateTitleBar(true, false, true);
        }
        viewBinding.guideOverlay.start();
        // Marked as soon as the overlay starts, so leaving the page mid-guide still counts as
        // shown.
        AiFlowerAssistantViewModel.markCameraGuideShown();
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setPosition("plantPhoto")
                .setPageName("photoGuidePage"));
    }

    private void setupGuideListener() {
        if (viewBinding == null) {
            return;
        }
        viewBinding.guideOverlay.setOnGuideDismissListener(this::onGuideDismissed);
    }

    private void setupTagList() {
        if (viewBinding == null) {
            return;
        }
        // Each bound row captures its own tagItem: tapping the label opens the fill dialog and
        // tapping the delete icon removes just that tag.
        tagAdapter = new BaseQuickAdapter<AiFlowerOptions.TagItem, BaseViewHolder>(R.layout.item_ai_flower_selected_info_tag) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, AiFlowerOptions.TagItem tagItem) {
                if (tagItem == null) {
                    return;
                }
                helper.setText(R.id.tv_tag_text, tagItem.label);

                // 点击标签文字 - 打开填写弹窗
                helper.getView(R.id.tv_tag_text).setOnClickListener(v -> {
                    showInfoFillDialog();
                    // 埋点：选择标签
                    EventReporter.report(new EventBuilder()
                            .setAction("click")
                            .setPosition("tag")
                            .setPageName("plantPhotoPage")
                            .setExtra(tagItem.label));
                });

                // 点击删除图标 - 删除标签
                helper.getView(R.id.iv_delete).setOnClickListener(v -> {
                    removeTag(tagItem);
                });
            }
        };

        // The tags scroll in one horizontal row.
        viewBinding.selectedInfoList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        viewBinding.selectedInfoList.setAdapter(tagAdapter);

        // 点击整个 RecyclerView 区域也可以打开填写弹窗
        viewBinding.selectedInfoList.setOnClickListener(v -> onInfoClick(v));
    }

    /**
     * Shows the mask as a shutter flash for 100 ms; hideCaptureFeedback checks the binding again
     * in case the view is destroyed before the delay ends.
     */
    private void showCaptureFeedback() {
        if (viewBinding == null) {
            return;
        }
        viewBinding.cameraMask.setVisibility(View.VISIBLE);
        viewBinding.cameraMask.postDelayed(() -> hideCaptureFeedback(), 100L);
    }

    private void showHowToShoot() {
        // getChildFragmentManager needs the fragment attached, so both the attachment and the
        // activity are checked first.
        if (!isAdded() || !AppContextHolder.isActivityAlive(getActivity())) {
            return;
        }
        new AiFlowerHowToShootDialog().show(getChildFragmentManager(), "AiFlowerHowToShootDialog");
    }

    private void showInfoFillDialog() {
        if (!isAdded() || !AppContextHolder.isActivityAlive(getActivity())) {
            return;
        }
        AiFlowerAssistantViewModel vm = AiFlowerAssistantViewModel.getViewModel(getActivity());
        if (vm == null) {
            return;
        }
        // The dialog is given the current info to fill in, and its result returns through
        // onInfoFilled, which saves it and refreshes the tags.
        AiFlowerInfoFillDialog dialog = AiFlowerInfoFillDialog.newInstance(vm.getClinicInfo(), careInfo -> {
            onInfoFilled(careInfo);
        });
        dialog.show(getChildFragmentManager(), "AiFlowerInfoFillDialog");
    }

    private void toggleFlash() {
        if (viewBinding == null) {
            return;
        }
        // The current state is read from the camera view, not tracked here, and the icon is set to
        // match the new state.
        if (viewBinding.cameraView.isFlashOn()) {
            viewBinding.flashImage.setImageResource(R.drawable.ic_aiflower_flash_off);
            viewBinding.cameraView.setFlashOff();
        } else {
            viewBinding.flashImage.setImageResource(R.drawable.ic_aiflower_flash_on);
            viewBinding.cameraView.setFlashOn();
        }
    }

    /**
     * The host gets capture and album bitmaps through onPictureTaken. It gets title bar
     * visibility, title display and back icon tint through updateTitleBar.
     */
    public interface CameraListener {
        void onPictureTaken(Bitmap bitmap);

        void updateTitleBar(boolean show, boolean showTitle, boolean backIconIsDark);
    }


}
