package com.melvinex.core.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a short video, such as a guide clip, inside the view hierarchy. Being a TextureView it can
 * be scaled, faded and clipped like any other view. Playback waits until both the video is set and
 * the view's surface exists.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private Context videoContext;
    private Uri videoUri;
    private MediaPlayer player;
    private Surface surface;
    private boolean playRequested;
    private boolean prepared;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
        setOpaque(false);
    }

    /**
     * Sets the video to play; a different video than before drops the current player.
     */
    public void setVideo(Context context, Uri uri) {
        if (uri != null && uri.equals(videoUri) && player != null) {
            return;
        }
        releasePlayer();
        videoContext = context != null ? context.getApplicationContext() : getContext().getApplicationContext();
        videoUri = uri;
    }

    public void setVideoUri(Context context, Uri uri) {
        setVideo(context, uri);
    }

    public void play(Context context, Uri uri) {
        setVideo(context, uri);
    }

    /**
     * Starts the set video from the beginning, now or as soon as the surface is ready.
     */
    public void play() {
        playRequested = true;
        if (player != null) {
            if (prepared) {
                player.seekTo(0);
                player.start();
            }
            return;
        }
        preparePlayer();
    }

    public void start() {
        play();
    }

    public void startPlay() {
        play();
    }

    /**
     * Stops playback; the video stays set, so play() starts it again.
     */
    public void stop() {
        playRequested = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stopPlay() {
        stop();
    }

    /**
     * Stops playback and frees the player.
     */
    public void release() {
        playRequested = false;
        releasePlayer();
    }

    private void preparePlayer() {
        if (!playRequested || videoUri == null || surface == null || player != null) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        try {
            mediaPlayer.setDataSource(videoContext, videoUri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setOnPreparedListener(mp -> {
                if (player != mp) {
                    return;
                }
                prepared = true;
                if (playRequested) {
                    mp.start();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                releasePlayer();
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // an unreadable video shows nothing
            e.printStackTrace();
            releasePlayer();
        }
    }

    private void releasePlayer() {
        prepared = false;
        if (player != null) {
            MediaPlayer old = player;
            player = null;
            try {
                old.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        preparePlayer();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        releasePlayer();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
