/*
 * A TextureView that owns a LocalVideoPlayer, gives it a Surface built from its texture, and
 * resizes itself so the video covers the parent's inner area without distortion. When the texture
 * becomes available it wraps it in a Surface, passes it to the player and hooks the MediaPlayer's
 * size listener. Each reported video size and each change of the view's size recomputes a cover
 * scale and writes it into centred FrameLayout params. The playback methods forward to the player,
 * and release frees both the player and the Surface.
 */
package com.zalrevio.aireport.videobg.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LocalVideoPlayerView extends TextureView {
    private LocalVideoPlayer player;
    /**
     * Owned by this view: replaced when a new texture arrives and released in release().
     */
    private Surface surface;

    // 视频原始尺寸（从 onVideoSizeChanged 获取）
    private int videoWidth = 0;
    /**
     * Both stay 0 until the MediaPlayer reports a size, which blocks layout updates until then.
     */
    private int videoHeight = 0;

    public LocalVideoPlayerView(Context context) {
        this(context, null);
    }

    public LocalVideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The player exists from construction, but the Surface is attached only once
        // onSurfaceTextureAvailable fires.
        initPlayer();
    }

    private void initPlayer() {
        player = new LocalVideoPlayer();

        // 绑定 Surface（视频渲染载体）
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // A new texture arrives after the old one is destroyed, so the stale Surface is
                // freed before wrapping the new one.
                if (surface != null) {
                    surface.release();
                }
                surface = new Surface(surfaceTexture);
                player.setSurface(surface);
                // Hooked here, and again on each new texture, each time replacing the previous
                // size listener.
                setVideoSizeListener();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {}

            // The Surface built on this texture stays in the field until the next
            // onSurfaceTextureAvailable or release().
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning true lets the view release the SurfaceTexture.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}
        });
    }

    /**
     * 监听视频尺寸变化并更新 View 尺寸
     */
    private void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        updateLayoutSize();
    }

    private void setVideoSizeListener() {
        if (player == null) {
            return;
        }
        MediaPlayer mediaPlayer = player.getMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> onVideoSizeChanged(mp, width, height));
        }
    }

    /**
     * 核心逻辑：根据当前 View 尺寸和视频比例，更新 LayoutParams 实现等比缩放
     */
    private void updateLayoutSize() {
        // 等待视频尺寸返回后更新布局
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        // Zero before the first layout pass; onSizeChanged retries once the view has a size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // The parent's inner area is the cover target, since this view may already be enlarged.
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            int parentWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            int parentHeight = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
            // Falls back to the view's own size when the parent has no measured inner area yet.
            if (parentWidth > 0 && parentHeight > 0) {
                viewWidth = parentWidth;
                viewHeight = parentHeight;
            }
        }
        // Taking the larger ratio fills the area and crops the overflow. Example: area 1080x1920,
        // video 1920x1080 gives max(0.5625, 1.7778) = 1.7778, a target of 3413x1920.
        float scale = Math.max(viewWidth / videoWidth, viewHeight / videoHeight);

        // 计算缩放后的目标尺寸
        int targetWidth = Math.round(videoWidth * scale);
        int targetHeight = Math.round(videoHeight * scale);

        // 更新 LayoutParams 使 View 大小固定为缩放后的尺寸（实现等比缩放）
        ViewGroup.LayoutParams params = getLayoutParams();
        // Only FrameLayout params are resized and centred; under any other params the view keeps
        // the size its layout gives it.
        if (params != null && params instanceof FrameLayout.LayoutParams) {
            params.width = targetWidth;
            params.height = targetHeight;
            // 设置布局参数使 View 居中
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
            // The new size triggers onSizeChanged, which recomputes from the unchanged parent area
            // and arrives at the same target, so the layout settles.
            setLayoutParams(params);
        }
    }

    public void pause() {
        if (player != null) player.pause();
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public void play(String videoPath) {
        if (player != null) player.play(videoPath);
    }

    public void release() {
        if (player != null) {
            // The player field is not cleared, so later calls still reach the released player.
            player.release();
            if (surface != null) {
                surface.release();
                surface = null;
            }
        }
    }

    public void resume() {
        if (player != null) player.resume();
    }

    public void seekTo(long position) {
        if (player != null) player.seekTo(position);
    }

    public void stop() {
        if (player != null) player.stop();
    }

    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 当 View 大小变化时，重新计算缩放
        updateLayoutSize();
    }

    public void setCallback(IVideoPlayerCallback callback) {
        // Forwarded at once, so it can be set before or after play.
        if (player != null) player.setCallback(callback);
    }

}
