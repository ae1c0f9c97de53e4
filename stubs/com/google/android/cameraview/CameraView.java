// Stand-in for the cameraview library (com.google.android.cameraview.CameraView). There is no
// camera here: the view keeps its facing, flash and focus settings, and while started, takePicture
// hands its callbacks a JPEG picture (a plain grey frame in the preview's aspect ratio) on the main
// thread. A tap moves the focus mark there and reports the focus as done.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    /**
     * The short side of the pictures, in pixels.
     */
    private static final int PICTURE_SHORT_SIDE = 960;

    private final List<Callback> callbacks = new ArrayList<>();
    private AbsFocusView focusView;
    private boolean autoFocus;
    private boolean started;
    private int facing;
    private int flash;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void addFocusUI(AbsFocusView focusView) {
        if (this.focusView != null) {
            removeView(this.focusView);
        }
        this.focusView = focusView;
        addView(focusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (getWidth() > 0 && getHeight() > 0) {
            focusView.initFocusArea(getWidth(), getHeight());
        }
    }

    /**
     * 0 is the back camera, 1 the front one.
     */
    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    /**
     * 0 is off, 2 is on.
     */
    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    /**
     * Does nothing unless the camera is started.
     */
    public void takePicture() {
        if (!started) {
            return;
        }
        AspectRatio ratio = Constants.DEFAULT_ASPECT_RATIO;
        int longSide = PICTURE_SHORT_SIDE * Math.max(ratio.getX(), ratio.getY()) / Math.min(ratio.getX(), ratio.getY());
        Bitmap picture = Bitmap.createBitmap(PICTURE_SHORT_SIDE, longSide, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        picture.recycle();
        final byte[] data = out.toByteArray();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onPictureTaken(this, data);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (focusView != null) {
            focusView.initFocusArea(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!autoFocus || focusView == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            focusView.moveToPosition(event.getX(), event.getY());
            focusView.startFocus();
            focusView.focusSuccess();
        }
        return true;
    }

    /**
     * Told when a picture is taken.
     */
    public abstract static class Callback {

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
