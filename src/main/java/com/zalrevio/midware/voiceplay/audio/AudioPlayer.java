/*
 * Plays one audio source, either a file path or an asset descriptor, through a single MediaPlayer.
 * The player is created on the first start and prepared synchronously. Setting a source clears the
 * other source and the prepared flag, so the next start resets the player and loads the new
 * source. Volume and looping are remembered and applied both at once and on every prepare. The
 * prepared and paused flags gate pause, resume, stop and the position queries, and each change of
 * state goes to the optional listener. release drops both the player and the listener, so a later
 * start builds a new player with no listener.
 */
package com.zalrevio.midware.voiceplay.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.melvinex.core.utils.Trace;

/**
 * 音频播放器：播放一个本地文件或 assets 里的音频，可设音量与循环，并把状态告诉 AudioPlayerListener。
 * A thin wrapper over MediaPlayer; a source that cannot be played ends in onError.
 */
public class AudioPlayer {

    private static final String TAG = "AudioPlayer";

    private MediaPlayer mediaPlayer;
    private AudioPlayerListener listener;
    private String filePath;
    private AssetFileDescriptor assetSource;
    private float volume = 1f;
    private boolean looping;
    private boolean prepared;
    private boolean paused;

    public void setPlayListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        this.assetSource = null;
        // Clearing prepared makes the next start go through prepare, which resets the existing
        // player before giving it this path.
        prepared = false;
    }

    public void setAssetSource(AssetFileDescriptor assetSource) {
        this.assetSource = assetSource;
        this.filePath = null;
        prepared = false;
    }

    public void setDataSource(AssetFileDescriptor assetSource) {
        setAssetSource(assetSource);
    }

    public void setVolume(float volume) {
        // Kept even when no player exists yet, because prepare applies it again after every reset.
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void play() {
        start();
    }

    public void start() {
        startFrom(0);
    }

    /**
     * Plays from the given position in milliseconds.
     */
    public void startFrom(int position) {
        if (!prepare()) {
            return;
        }
        // Seeks only when needed. A start from 0 on a player already at 0 skips seekTo, while a
        // start from 0 after playback has moved the position rewinds it. A negative position is
        // clamped to 0, both here and in onStart.
        if (position > 0 || mediaPlayer.getCurrentPosition() != 0) {
            mediaPlayer.seekTo(Math.max(position, 0));
        }
        mediaPlayer.start();
        paused = false;
        if (listener != null) {
            listener.onStart(Math.max(position, 0));
        }
    }

    private boolean prepare() {
        // A prepared player is reused as it is, so repeated starts don't reload the source.
        if (prepared && mediaPlayer != null) {
            return true;
        }
        if (filePath == null && assetSource == null) {
            notifyError("no audio source");
            return false;
        }
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                // A player that was used before must be reset to idle before setDataSource may be
                // called again.
                mediaPlayer.reset();
            }
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            if (assetSource != null) {
                mediaPlayer.setDataSource(assetSource.getFileDescriptor(), assetSource.getStartOffset(), assetSource.getLength());
            } else {
                mediaPlayer.setDataSource(filePath);
            }
            mediaPlayer.setLooping(looping);
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setOnCompletionListener(mp -> {
                if (listener != null) {
                    listener.onComplete();
                }
            });
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener. Clearing prepared makes the next start prepare again.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                prepared = false;
                notifyError("play error " + what + "/" + extra);
                return true;
            });
            // Blocks the calling thread until the source is ready. A failure lands in the catch
            // and is reported through onError.
            mediaPlayer.prepare();
            prepared = true;
            return true;
        } catch (Exception e) {
            prepared = false;
            notifyError("prepare failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * @return true when playing audio was paused
     */
    public boolean pause() {
        if (mediaPlayer == null || !prepared || !mediaPlayer.isPlaying()) {
            return false;
        }
        mediaPlayer.pause();
        paused = true;
        if (listener != null) {
            listener.onPause();
        }
        return true;
    }

    /**
     * @return true when paused audio went on playing
     */
    public boolean resume() {
        if (mediaPlayer == null || !prepared || !paused) {
            return false;
        }
        mediaPlayer.start();
        paused = false;
        if (listener != null) {
            listener.onResume();
        }
        return true;
    }

    public void stop() {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        try {
            // A stopped MediaPlayer must be prepared again before it can start, which is why
            // prepared is cleared below. An IllegalStateException is only logged, and the flags
            // and listener are updated anyway.
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            Trace.w(TAG, "stop: " + e.getMessage());
        }
        prepared = false;
        paused = false;
        if (listener != null) {
            listener.onStop();
        }
    }

    /**
     * Back to no source prepared; the source stays set, so start plays it again from the start.
     */
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        prepared = false;
        paused = false;
    }

    public void release() {
        if (mediaPlayer != null) {
            // With the reference set to null, a later start builds a fresh player. The listener is
            // also dropped, so it has to be set again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        paused = false;
        listener = null;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /**
     * In milliseconds.
     */
    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * The played part in percent, 0 to 100.
     */
    public int getProgress() {
        if (mediaPlayer == null || !prepared || mediaPlayer.getDuration() <= 0) {
            return 0;
        }
        // Multiplies in long so the product can't overflow int. For example, 45000 ms into a
        // 180000 ms track gives 45000 * 100 / 180000 = 25.
        return (int) (mediaPlayer.getCurrentPosition() * 100L / mediaPlayer.getDuration());
    }

    private void notifyError(String error) {
        Trace.e(TAG, error);
        if (listener != null) {
            listener.onError(error);
        }
    }
}
