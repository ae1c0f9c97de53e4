/*
 * Wraps a CameraView in a frame layout, sizes its preview to the screen width and drives capture.
 * takePicture fires the camera, and the captured bytes arrive in onPictureTaken. That handler
 * stops the camera and passes the bytes to a ComposePicRunnable through ThreadUtils.execute. The
 * runnable rotates, crops and scales the picture to this view's size, then reports through
 * composePicCallback, which forwards the bitmap to the CameraViewCallback. The isTakingPicture
 * flag ties these steps together: takePicture ignores calls while it is set, and a finished or
 * cancelled compose, release or onResume clears it.
 */
package com.zalrevio.module.weather.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.ThreadUtils;
import com.melvinex.core.utils.Trace;
import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.BitmapUtil;
import com.google.android.cameraview.CameraView;
import com.google.android.cameraview.Constants;
import com.zalrevio.R;

import java.lang.ref.WeakReference;

public class WeatherCameraView  extends BaseFrameLayout {

    public static final String TAG =  "WeatherCameraView";

    private CameraView cameraView;

    private CameraViewCallback callback;

    private ComposePicRunnable composePicRunnable;

    /**
     * Set by takePicture and onPause; cleared by a finished or cancelled compose, by release and
     * by onResume.
     */
    private boolean isTakingPicture = false;

    private int previewWidth;
    private int previewHeight;

    /**
     * Kept as a field so that the runnable's WeakReference has a strong owner for as long as this
     * view lives. onCancel only clears the flag, so a cancelled compose sends nothing to the outer
     * callback.
     */
    private final ComposePicRunnable.ComposePicCallback composePicCallback = new ComposePicRunnable.ComposePicCallback() {
        @Override
        public void onCancel() {
            isTakingPicture = false;
        }

        @Override
        public void onFinish(boolean fail, Bitmap showBitmap) {
            // Forwards even a null bitmap, which the runnable sends when decoding fails or the
            // view has no size.
            if (callback != null) {
                callback.onBitmapOutput(cameraView, showBitmap);
            }

            isTakingPicture = false;
        }
    };

    public WeatherCameraView(@NonNull Context context) {
        this(context, null);
    }

    public WeatherCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherCameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_weather_camera;
    }

    private void setupCamera(){
        if (cameraView == null) {
            return;
        }

        cameraView.setAutoFocus(true);
        cameraView.addFocusUI(new CameraFocusView(getContext()));
        cameraView.addCallback(new CameraView.Callback() {

            @Override
            public void onPictureTaken(CameraView cameraView, byte[] data) {

                if (callback != null) {
                    callback.onPictureTaken(cameraView);
                }

                super.onPictureTaken(cameraView, data);
                // Only the newest compose job is kept: a previous one still running is told to
                // stop. The new one takes this view's current width and height as the output size.
                if (composePicRunnable != null) {
                    composePicRunnable.cancel();
                }
                composePicRunnable = new ComposePicRunnable(data, getWidth(), getHeight(), composePicCallback);
                ThreadUtils.execute(composePicRunnable);
                // Stopping here freezes the preview after the shot; onResume is the only method in
                // this class that starts it again.
                if (WeatherCameraView.this.cameraView != null) {
                    WeatherCameraView.this.cameraView.stop();
                }

            }
        });
    }

    /**
     * Example: a 1080x2400 screen gives 16*1080 = 17280, which is not greater than 9*2400 = 21600,
     * so it gets 16:9 and a height of 1080*16/9 = 1920. A 1536x2048 screen gives 24576 > 18432, so
     * it gets 4:3 and a height of 2048. The shared static Constants.DEFAULT_ASPECT_RATIO is set
     * here, and initView calls this before inflating the layout.
     */
    private void updatePreviewSize() {
        int screenW = ScreenUtil.getScreenWidth(getContext());
        int screenH = ScreenUtil.getScreenHeight(getContext());
        // Screens wider than 9:16 get a 4:3 preview, the others 16:9
        if(16 * screenW > 9 *screenH){
            previewWidth = screenW;
            previewHeight = screenW * 4 / 3;
            Constants.DEFAULT_ASPECT_RATIO = AspectRatio.of(4, 3);
        }else {
            previewWidth = screenW;
            previewHeight = screenW * 16 / 9;
            Constants.DEFAULT_ASPECT_RATIO = AspectRatio.of(16, 9);
        }
    }

    @Override
    protected void initView(View root) {
        updatePreviewSize();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_weather_camera, this, false);
        addView(view);

        cameraView = view.findViewById(R.id.camera_view);
        // The preview is always the full screen width, with its height taken from the ratio chosen
        // above.
        ViewGroup.LayoutParams layoutParams = cameraView.getLayoutParams();
        layoutParams.width = previewWidth;
        layoutParams.height = previewHeight;
        cameraView.setLayoutParams(layoutParams);
        setupCamera();
    }

    public void setCameraViewCallback(CameraViewCallback callback) {
        this.callback = callback;
    }

    public void release() {
        if (composePicRunnable != null) {
            composePicRunnable.cancel();
        }

        if (cameraView != null) {
            cameraView.stop();
        }

        isTakingPicture = false;
    }

    public boolean isFlashOn(){
        // Compares against the same value 2 that setFlashOn writes, so the two must change
        // together.
        return cameraView != null && cameraView.getFlash() == 2;
    }

    public boolean isFacingBack(){
        // A missing cameraView counts as back-facing; otherwise this matches the 0 that
        // setFacingBack writes.
        return cameraView == null || cameraView.getFacing() == 0;
    }

    public void setFacingBack() {
        if (cameraView != null) {
            cameraView.setFacing(0);
        }
    }

    public void setFlashOff() {
        if (cameraView != null) {
            cameraView.setFlash(0);
        }
    }

    public void setFacingFront() {
        if (cameraView != null) {
            cameraView.setFacing(1);
        }
    }

    public void setFlashOn() {
        if (cameraView != null) {
            cameraView.setFlash(2);
        }
    }

    public void takePicture() {
        if (cameraView != null && !isTakingPicture) {
            cameraView.takePicture();
            isTakingPicture = true;
        }
    }

    /**
     * Marking a capture as in progress while the camera is stopped makes takePicture ignore calls
     * until onResume clears the flag.
     */
    public void onPause(){
        if (cameraView != null) {
            cameraView.stop();
            isTakingPicture = true;
        }
    }

    public void onResume(){
        if (cameraView != null) {
            cameraView.start();
            isTakingPicture = false;
        }
    }


    /**
     * Holds the raw capture bytes and the target size. cancel() may be called from another thread,
     * hence the volatile flag, which is checked before each costly bitmap step. Each normal exit
     * reports through the weakly held callback, and the report is skipped if that callback has
     * been collected.
     */
    public static class ComposePicRunnable implements Runnable {

        private final byte[] data;
        private volatile boolean cancelled;
        private final int viewHeight;
        private final int viewWidth;
        private final WeakReference<ComposePicCallback> callbackRef;

        public ComposePicRunnable(byte[] data, int viewWidth, int viewHeight, ComposePicCallback composePicCallback) {
            this.data = data;
            this.cancelled = false;
            this.viewHeight = viewHeight;
            this.viewWidth = viewWidth;
            callbackRef = new WeakReference<>(composePicCallback);
        }

        public void cancel() {
            this.cancelled = true;
        }

        @Override
        public void run() {

            if (data == null || cancelled) {
                Trace.d(TAG, " Compose  Pic cancel");
                ComposePicCallback callback =  callbackRef.get();
                if (callback != null) {
                    callback.onCancel();
                }
                return;
            }

            // Rotation by the angle BitmapUtil reads from the data is applied first, so the crop
            // below works on the turned image.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            int orientation = BitmapUtil.getOrientation(data);
            if (orientation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(orientation);
                if (cancelled) {
                    Trace.d(TAG, " Compose  Pic cancel");
                    ComposePicCallback callback =  callbackRef.get();
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }
                bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            // A failed decode or an unmeasured view ends with onFinish and a null bitmap rather
            // than with onCancel.
            if (bitmap == null || viewWidth <=0 || viewHeight <= 0) {
                ComposePicCallback callback =  callbackRef.get();
                if (callback != null) {
                    callback.onFinish(false, null);
                }
                return;
            }

            Trace.d(TAG,  " camera bitmap h = " + bitmap.getHeight()
                    + "  w = " +bitmap.getWidth());
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            if (bitmapWidth > 0 && bitmapHeight > 0) {
                // Crop the picture to the view's aspect ratio and scale it to the view size
                float imageRatio = (bitmapHeight * 1.0f) /(bitmapWidth * 1.0f);
                float showRatio = (viewHeight * 1.0f) /(viewWidth * 1.0f);
                Trace.d(TAG,  " cropBitmap create start view h = " + viewHeight
                        + "  w = " +viewWidth);
                Bitmap cropBitmap;
                // The picture is taller than the view, so the full width is kept and the top rows
                // are taken from y = 0. Example: picture 1080x2400 (ratio 2.22) and view 1080x1920
                // (ratio 1.78) give cropHeight = 1920*1080/1080 = 1920 and a scale of 1.0.
                if (imageRatio > showRatio) {
                    int cropHeight = viewHeight * bitmapWidth / viewWidth;
                    float scale = viewWidth * 1.0f / bitmapWidth;
                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    if (cancelled) {
                        Trace.d(TAG, " Compose  Pic cancel");
                        ComposePicCallback callback =  callbackRef.get();
                        if (callback != null) {
                            callback.onCancel();
                        }
                        return;
                    }
                    cropBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
                            cropHeight, matrix, true);

                    Trace.d(TAG,  " cropBitmap create success h = " + cropBitmap.getHeight()
                            + "  w = " +cropBitmap.getWidth());
                } else {
                    // The picture is wider than the view, so the full height is kept and the crop
                    // is centred horizontally. Example: picture 3000x4000 (ratio 1.33) and view
                    // 1080x1920 (ratio 1.78) give cropWidth = 1080*4000/1920 = 2250, a left edge
                    // of (3000-2250)/2 = 375 and a scale of 1920/4000 = 0.48, producing 1080x1920.
                    int cropWidth = viewWidth * bitmapHeight / viewHeight;
                    float scale = viewHeight * 1.0f / bitmapHeight;
                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    if (cancelled) {
                        Trace.d(TAG, " Compose  Pic cancel");
                        ComposePicCallback callback =  callbackRef.get();
                        if (callback != null) {
                            callback.onCancel();
                        }
                        return;
                    }
                    cropBitmap = Bitmap.createBitmap(bitmap, (bitmapWidth - cropWidth)/ 2,0,
                            cropWidth, bitmapHeight, matrix, true);

                    Trace.d(TAG,  " cropBitmap create success h = " + cropBitmap.getHeight()
                            + "  w = " +cropBitmap.getWidth());
                }

                // Bitmap.createBitmap can hand back its source when nothing changes, so only a
                // distinct source is recycled and the result stays usable.
                if (cropBitmap != bitmap) {
                    bitmap.recycle();
                }

                if (cancelled) {
                    Trace.d(TAG, " Compose  Pic cancel");
                    ComposePicCallback callback =  callbackRef.get();
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }

                ComposePicCallback callback =  callbackRef.get();
                Trace.d(TAG, "cropped bitmap: " + cropBitmap.getWidth() + "x" + cropBitmap.getHeight());
                if (callback != null) {
                    callback.onFinish(false, cropBitmap);
                }
            } else {
                // A decoded bitmap with zero width or height reports onCancel, unlike the null
                // case above.
                ComposePicCallback callback =  callbackRef.get();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        }

        /**
         * onCancel covers stopped or empty work; onFinish carries the output bitmap, which may be
         * null. Every call in this class passes false for fail.
         */
        public interface ComposePicCallback {

            void onCancel();

            void onFinish(boolean fail, Bitmap showBitmap);
        }

    }

    /**
     * onPictureTaken fires as soon as the camera returns data, before composing starts.
     * onBitmapOutput follows only when composing finishes, not when it is cancelled.
     */
    public interface CameraViewCallback {
        void onPictureTaken(CameraView cameraView);
        void onBitmapOutput(CameraView cameraView, Bitmap composeBitmap);
    }
}
