/*
 * Runs a photo-capture screen: it gets camera permission, then sets up a preview with flash and
 * lens controls, an optional rotating tip banner and a brief mask after each shot, and passes the
 * resulting bitmap to a CameraListener. Tips travel through the arguments built in newInstance and
 * are read back in onHandleArguments. Setup happens only while permission is held: from
 * onInitializeView, from the permission callback or from onResume, and the started flag stops it
 * from running twice. onResume and onPause start and stop the preview and the banner, and
 * onDestroyView releases the camera.
 */
package com.zalrevio.module.weather.camera.frag;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.utils.CollectionUtil;
import com.google.android.cameraview.CameraView;
import com.zalrevio.R;
import com.zalrevio.databinding.FragmentCameraBinding;
import com.zalrevio.midware.advertise.bulletiboard.LooperView;
import com.zalrevio.module.weather.camera.utils.CameraPermissionCallback;
import com.zalrevio.module.weather.camera.utils.CameraPermissionManager;
import com.zalrevio.module.weather.camera.view.CameraTipAdapter;
import com.zalrevio.module.weather.camera.view.WeatherCameraView;
import com.zalrevio.sdkmanager.permission.PermissionType;

import java.util.ArrayList;
import java.util.List;

public class CameraFragment extends BaseFragment<FragmentCameraBinding> implements View.OnClickListener {

    private static final int LOOP_DURATION = 2500;
    private static final String TIPS_KEY = "tips";

    private CameraListener listener;

    private List<String> tips;

    /**
     * Set by setupCamera and never reset in this class, so the body of setupCamera runs at most
     * once per instance.
     */
    private boolean started = false;
    /**
     * Lets the first onResume skip the hint dialog, because that resume follows the permission
     * request already made in onInitializeView.
     */
    private boolean firstResume = true;

    private final CameraPermissionCallback permissionCallback = new CameraPermissionCallback() {
        @Override
        public void onGranted() {
            setupCamera();
        }

        @Override
        public void onDenied(boolean permanent) {
            // A permanent denial leaves the screen open; the next resume without permission shows
            // the settings hint dialog instead.
            if (!permanent) {
                close();
            }
        }
    };

    private void setupCamera() {
        if (mBinding == null) {
            return;
        }
        if (started) {
            return;
        }
        started = true;
        mBinding.cameraView.setFacingBack();
        mBinding.cameraView.setFlashOff();
        // Before this point only the close button is wired, so without permission the flash,
        // shutter and lens buttons do nothing.
        mBinding.ivFlash.setOnClickListener(this);
        mBinding.ivTakePicture.setOnClickListener(this);
        mBinding.ivChangeFacing.setOnClickListener(this);
        // Without tips the banner is hidden; its loop is started in onResume, not here.
        if (CollectionUtil.isAllNotEmpty(tips)) {
            mBinding.looperView.setVisibility(View.VISIBLE);
            final LooperView.BaseAdapter<String> adapter = new CameraTipAdapter();
            mBinding.looperView.setAdapter(adapter);
            mBinding.looperView.setLoopDuration(LOOP_DURATION);
            adapter.setData(tips);

        } else {
            mBinding.looperView.setVisibility(View.GONE);
        }
        mBinding.cameraView.setCameraViewCallback(new WeatherCameraView.CameraViewCallback() {
            @Override
            public void onPictureTaken(final CameraView cameraView) {
                // This callback only shows the capture mask; the bitmap arrives separately through
                // onBitmapOutput and goes to the listener.
                showHint();
            }

            @Override
            public void onBitmapOutput(final CameraView cameraView, final Bitmap data) {
                if (listener != null) {
                    listener.onPictureTaken(data);
                }
            }
        });
    }

    public static CameraFragment newInstance(final ArrayList<String> tips, final CameraListener listener) {
        CameraFragment fragment = new CameraFragment();
        final Bundle bundle = new Bundle();
        // A null or empty list is left out of the bundle, so onHandleArguments reads null and the
        // banner stays hidden.
        if (CollectionUtil.isAllNotEmpty(tips)) {
            bundle.putStringArrayList(TIPS_KEY, tips);
        }
        fragment.setArguments(bundle);
        // The listener is kept on the instance rather than in the bundle, so a fragment that the
        // system recreates has none until setListener is called again.
        fragment.setListener(listener);
        return fragment;
    }

    private void showHint() {
        if (mBinding == null) {
            return;
        }
        // 拍照后短暂显示遮罩
        mBinding.captureMask.setVisibility(View.VISIBLE);
        // The mask stays up for 100 ms. hideHint checks mBinding again because the view may be
        // destroyed before the delayed call runs.
        mBinding.captureMask.postDelayed(this::hideHint, 100);
    }

    private void hideHint() {
        if (mBinding != null) {
            mBinding.captureMask.setVisibility(View.GONE);
        }
    }

    private void switchFacing() {
        if (mBinding == null) {
            return;
        }
        if (mBinding.cameraView.isFacingBack()) {
            mBinding.cameraView.setFacingFront();
        } else {
            mBinding.cameraView.setFacingBack();
        }
    }

    private void toggleFlash() {
        if (mBinding == null) {
            return;
        }
        // The icon shows the new state: if flash was on, it switches to off with the off icon, and
        // the reverse.
        if (mBinding.cameraView.isFlashOn()) {
            mBinding.ivFlash.setImageResource(R.drawable.ic_camera_flash_off);
            mBinding.cameraView.setFlashOff();
        } else {
            mBinding.ivFlash.setImageResource(R.drawable.ic_camera_flash_on);
            mBinding.cameraView.setFlashOn();
        }
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_camera;
    }

    @Override
    protected FragmentCameraBinding createBinding(final LayoutInflater inflater, final ViewGroup container) {
        return FragmentCameraBinding.inflate(inflater, container, false);
    }

    public void setListener(final CameraListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final View v) {
        if (v == null) {
            return;
        }
        final int id = v.getId();
        // iv_close is the only id wired in onInitializeView; the other three are wired only in
        // setupCamera.
        if (id == R.id.iv_close) {
            close();
        } else if (id == R.id.iv_flash) {
            toggleFlash();
        } else if (id == R.id.iv_change_facing) {
            switchFacing();
        } else if (id == R.id.iv_take_picture) {
            if (mBinding != null) {
                mBinding.cameraView.takePicture();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Done in onDestroy rather than onDestroyView, so a pending permission request survives a
        // view being rebuilt.
        CameraPermissionManager.clearPendingCallbacks();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBinding != null) {
            mBinding.looperView.stopLoop();
            // Stops the banner loop and releases the camera together with the view; onPause has
            // already paused the preview.
            mBinding.cameraView.release();
        }
    }

    @Override
    protected void onHandleArguments(@NonNull final Bundle args) {
        super.onHandleArguments(args);
        tips = args.getStringArrayList(TIPS_KEY);
    }

    @Override
    protected void onInitializeView(final View view) {
        super.onInitializeView(view);
        if (mBinding != null) {
            immersionBar.setTitleBar(mBinding.statusBarView).setDarkFont(false).apply();
            mBinding.ivClose.setOnClickListener(this);
        }
        if (CameraPermissionManager.hasCameraPermission()) {
            setupCamera();
        } else {
            CameraPermissionManager.requestCameraPermission(this, permissionCallback,
                    PermissionType.CAMERA_FOR_AI_PHOTO_FEEDBACK);
        }
        // A show event is reported each time the view is set up, whether or not permission is
        // held.
        EventReporter.report(new EventBuilder().setType("show").setModule("photo").setPage("photoPage"));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBinding != null) {
            mBinding.cameraView.onPause();
            mBinding.looperView.stopLoop();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result and this fragment to the manager, which is how the request made in
        // onInitializeView reaches its result.
        CameraPermissionManager.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CameraPermissionManager.hasCameraPermission()) {
            // Covers permission granted in system settings while the screen was in the background:
            // setup runs here if it has not run yet.
            if (!started) {
                setupCamera();
            }
            if (mBinding != null) {
                mBinding.cameraView.onResume();
                mBinding.looperView.startLoop();
            }
        } else {
            if (!firstResume) {
                // On any later resume that still lacks permission, for example after coming back
                // from settings still denied, the hint dialog is shown again with the same
                // callback.
                CameraPermissionManager.showPermissionHintDialog(getActivity(), permissionCallback);
            }
        }
        firstResume = false;
    }

    public interface CameraListener {
        void onPictureTaken(Bitmap bitmap);
    }
}
