/*
 * Plays one sound at a time and relays its events to listeners. play and playAsset stop what runs,
 * move the listeners queued by addListener into the current set, and build a fresh AudioPlayer
 * through newPlayer, which releases the previous one and deletes the previous downloaded temporary
 * file. Player events reach dispatch through dispatcher: the state listener hears each one, then
 * the current listeners. A stop, completion or error empties the current set and deletes the
 * temporary file, so addListener must come before the play it is meant for.
 */
package com.zalrevio.module.floatwindow;

import android.content.res.AssetFileDescriptor;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.midware.voiceplay.audio.AudioPlayer;
import com.zalrevio.midware.voiceplay.audio.AudioPlayerListener;
import com.zalrevio.midware.voiceplay.download.VoiceFile;
import com.zalrevio.midware.voiceplay.download.VoiceFileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Plays one piece of speech at a time for the app (the float window's guides, the assistant's
 * answers): a voice file that is downloaded first, or an audio file of the assets. The state
 * listener hears every playing; a listener given with addListener hears the next playing until it
 * stops, completes or fails.
 */
public class VoicePlayerManager {

    private static final String TAG = "VoicePlayerManager";
    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile VoicePlayerManager instance;

    private AudioPlayer player;
    private AudioPlayerListener audioStateListener;
    /** Listeners of the next playing. */
    private final List<AudioPlayerListener> pendingListeners = new ArrayList<>();
    /** Listeners of the current playing. */
    private final List<AudioPlayerListener> playingListeners = new ArrayList<>();
    private Disposable downloadDisposable;
    /** Downloaded voice file of the current playing that is not kept for later. */
    private File tempVoiceFile;

    private VoicePlayerManager() {
    }

    public static VoicePlayerManager getInstance() {
        if (instance == null) {
            synchronized (VoicePlayerManager.class) {
                if (instance == null) {
                    instance = new VoicePlayerManager();
                }
            }
        }
        return instance;
    }

    public void setAudioStateListener(AudioPlayerListener listener) {
        this.audioStateListener = listener;
    }

    public void addListener(AudioPlayerListener listener) {
        if (listener != null) {
            pendingListeners.add(listener);
        }
    }

    /**
     * Downloads the voice (kept for later when the file asks for it) and plays it.
     */
    public void play(VoiceFile voiceFile) {
        // Stopping first sends any cancelled download's onStop to the listeners of the old
        // playing, before takePendingListeners replaces them.
        stop();
        takePendingListeners();
        // A missing voice or an empty url still ends this playing: its listeners get onError and
        // are dropped.
        if (voiceFile == null || !StringUtil.isNotEmpty(voiceFile.getUrl())) {
            dispatchError("no voice url");
            return;
        }
        downloadDisposable = VoiceFileDownloader.download(AppContextHolder.getContext(), voiceFile.getUrl(), voiceFile.getMd5(),
                new VoiceFileDownloader.Callback() {
                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Cleared so that a later stop does not report onStop for a download that
                        // already finished.
                        downloadDisposable = null;
                        AudioPlayer audioPlayer = newPlayer();
                        audioPlayer.setFilePath(file.getAbsolutePath());
                        audioPlayer.start();
                        // Set only after newPlayer, because newPlayer deletes the previous
                        // temporary file; set earlier, this new file would be the one deleted.
                        if (!voiceFile.isCache()) {
                            tempVoiceFile = file;
                        }
                    }

                    @Override
                    public void onError(String reason) {
                        downloadDisposable = null;
                        dispatchError("download failed: " + reason);
                    }
                });
    }

    /**
     * Plays an audio file of the assets.
     *
     * @param interrupt whether what plays now is stopped first
     */
    public void playAsset(String assetName, boolean interrupt) {
        // Without interrupt, a sound already playing wins and this call does nothing, so the
        // queued listeners keep waiting for a later playing.
        if (interrupt) {
            stop();
        } else if (player != null && player.isPlaying()) {
            return;
        }
        takePendingListeners();
        AssetFileDescriptor descriptor;
        try {
            descriptor = AppContextHolder.getContext().getAssets().openFd(assetName);
        } catch (Exception e) {
            // A missing asset is reported like any other failure, ending the playing for the
            // listeners just taken.
            Trace.w(TAG, "asset " + assetName + ": " + e);
            dispatchError("no asset " + assetName);
            return;
        }
        AudioPlayer audioPlayer = newPlayer();
        audioPlayer.setAssetSource(descriptor);
        audioPlayer.start();
    }

    /**
     * Replaces rather than appends: listeners of an earlier playing that never ended are dropped
     * without an event.
     */
    private void takePendingListeners() {
        playingListeners.clear();
        playingListeners.addAll(pendingListeners);
        pendingListeners.clear();
    }

    private void deleteTempVoiceFile() {
        if (tempVoiceFile != null) {
            if (!tempVoiceFile.delete()) {
                Trace.w(TAG, "cannot delete " + tempVoiceFile);
            }
            tempVoiceFile = null;
        }
    }

    /**
     * Only one player lives at a time; its listener is dispatcher, so every player event goes
     * through dispatch.
     */
    private AudioPlayer newPlayer() {
        if (player != null) {
            player.release();
        }
        deleteTempVoiceFile();
        player = new AudioPlayer();
        player.setPlayListener(dispatcher);
        return player;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    /**
     * Stops the playing, or the download before it.
     */
    public void stop() {
        // A download still running has no player yet, so its listeners are told onStop here; only
        // a started player is stopped below.
        if (downloadDisposable != null) {
            downloadDisposable.dispose();
            downloadDisposable = null;
            dispatch(AudioPlayerListener::onStop, true);
        }
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Stops and lets go of the player and every listener.
     */
    public void release() {
        stop();
        if (player != null) {
            player.release();
            player = null;
        }
        deleteTempVoiceFile();
        pendingListeners.clear();
        playingListeners.clear();
        audioStateListener = null;
    }

    private interface Event {
        void send(AudioPlayerListener listener);
    }

    /**
     * Works on a copy so listeners may call play or addListener from their callback. For ending
     * events the set is emptied before sending, so a listener that starts a new playing in
     * onComplete keeps the new playing's listeners.
     */
    private void dispatch(Event event, boolean ends) {
        if (audioStateListener != null) {
            event.send(audioStateListener);
        }
        List<AudioPlayerListener> listeners = new ArrayList<>(playingListeners);
        if (ends) {
            playingListeners.clear();
            deleteTempVoiceFile();
        }
        for (AudioPlayerListener listener : listeners) {
            event.send(listener);
        }
    }

    private void dispatchError(String error) {
        dispatch(listener -> listener.onError(error), true);
    }

    private final AudioPlayerListener dispatcher = new AudioPlayerListener() {
        @Override
        public void onStart(int startTime) {
            dispatch(listener -> listener.onStart(startTime), false);
        }

        @Override
        public void onPause() {
            dispatch(AudioPlayerListener::onPause, false);
        }

        @Override
        public void onResume() {
            dispatch(AudioPlayerListener::onResume, false);
        }

        @Override
        public void onStop() {
            dispatch(AudioPlayerListener::onStop, true);
        }

        @Override
        public void onComplete() {
            dispatch(AudioPlayerListener::onComplete, true);
        }

        @Override
        public void onError(String error) {
            dispatch(listener -> listener.onError(error), true);
        }
    };
}
