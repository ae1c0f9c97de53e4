/*
 * Plays local background videos with two stacked players that take turns, cross-fading from the
 * visible one to the one just started. setData picks one of two modes. In the first, the scene's
 * whole list plays in sequence, and the last video repeats once the list runs out. In the second,
 * a timer swaps a single-video list every switchDuration ms. A video becomes a file named by its
 * MD5 plus ".mp4" inside videoBgFolderPath. Player callbacks drive the sequence: near completion
 * triggers the next play, and render start triggers the fade. pausePlay and resumePlay freeze and
 * continue both the players and the timer, keeping the time that remains.
 */
package com.zalrevio.aireport.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aireport.bean.DTOAIReportSubScene;
import com.zalrevio.aireport.bean.DTOFile;
import com.zalrevio.aireport.videobg.player.IVideoPlayerCallback;
import com.zalrevio.aireport.videobg.player.LocalVideoPlayerView;
import com.zalrevio.databinding.ViewAiReportBgBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AIReportBgView extends BaseFrameLayout<ViewAiReportBgBinding> {
    private static final String logTag = "AIReportBgView";

    /**
     * The two players overlap in the layout; isUsingPlayer1 records which one is the visible,
     * current player.
     */
    private LocalVideoPlayerView player1;
    private LocalVideoPlayerView player2;
    /**
     * The playlist in use, refilled by updateVideoList; currentVideoIndex points into it.
     */
    private List<DTOFile> videoNameList = new ArrayList<>();
    private int currentVideoIndex = 0;
    private boolean isUsingPlayer1 = true;
    // 视频资源的父文件夹
    private String videoBgFolderPath;
    /**
     * The most recent fade is kept so onDetachedFromWindow can cancel it if it is still running.
     */
    private AnimatorSet crossFadeAnimator = null;

    // 定时切换相关字段
    private long switchDuration;
    /**
     * The index in bgVideoList of the background now shown in timed mode. It starts at 0 because
     * setData shows the first entry itself, and the runnable increments it before reading.
     */
    private int currentBgIndex;
    /**
     * The elapsedRealtime at which the current timed period began. A value of 0 means no timer is
     * active, which pausePlay and resumePlay test for.
     */
    private long switchStartTime;
    /**
     * A main-looper handler, so the timer runnable touches the players on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable switchBgRunnable = new Runnable() {
        @Override
        public void run() {
            currentBgIndex++;
            if (CollectionUtil.isValidListIndex(bgVideoList, currentBgIndex)) {
                DTOFile dtoFile = bgVideoList.get(currentBgIndex);
                // An invalid entry is skipped, but the timer is still restarted below, so the
                // previous background stays for another full period.
                if (DTOBaseModel.isValidate(dtoFile)) {
                    Trace.info("SplitSubSceneVideoBg", "自动计时切换到第" + currentBgIndex + "背景：" + dtoFile);
                    setInnerData(VideoListWrapper.wrapInList(dtoFile));
                }
                switchStartTime = SystemClock.elapsedRealtime();
                handler.postDelayed(this, switchDuration);
            } else {
                // Past the end of the list the timer stops, and the last shown background keeps
                // playing.
                resetState();
            }
        }
    };

    private List<DTOFile> bgVideoList;
    private long remainingSwitchTime;
    /**
     * Set only when pausePlay has stored remainingSwitchTime, so resumePlay reposts the runnable
     * just once per pause.
     */
    private boolean isSwitchPaused;

    public AIReportBgView(@NonNull Context context) {
        this(context, null);
    }

    public AIReportBgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected int getInflatedLayout() {
        return 0;
    }

    @Override
    protected void onViewInitialized(View view) {
        player1 = binding.player1;
        player2 = binding.player2;
        resetPlayersAlpha();
        Trace.info(logTag, "onInitializeCompleted");
    }

    @Override
    protected @NonNull ViewAiReportBgBinding inflateBinding() {
        return ViewAiReportBgBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 释放资源
        if (player1 != null) {
            // Callbacks are cleared as well, so a player can no longer call back into this view
            // after release.
            player1.release();
            player1.setCallback(null);
        }
        if (player2 != null) {
            player2.release();
            player2.setCallback(null);
        }

        if (crossFadeAnimator != null && crossFadeAnimator.isRunning()) {
            crossFadeAnimator.cancel();
        }
        handler.removeCallbacks(switchBgRunnable);
    }

    public void pausePlay() {
        Trace.info(logTag, "pausePlay");

        if (player1 != null) {
            player1.pause();
        }
        if (player2 != null) {
            player2.pause();
        }

        // 如果有定时切换任务，则暂停定时器，并记录剩余时间
        if (bgVideoList != null && switchDuration > 0 && switchStartTime > 0) {
            handler.removeCallbacks(switchBgRunnable);
            // 计算剩余时间
            long elapsed = SystemClock.elapsedRealtime() - switchStartTime;
            remainingSwitchTime = Math.max(0, switchDuration - elapsed);
            isSwitchPaused = true;
            Trace.info("SplitSubSceneVideoBg", "暂停定时器，已消耗" + elapsed + "ms，剩余" + remainingSwitchTime + "ms");
        }
    }

    public void resumePlay() {
        Trace.info(logTag, "resumePlay: isUsingPlayer1=" + isUsingPlayer1);
        // Only the visible player is resumed; the hidden one stays paused.
        if (isUsingPlayer1) {
            player1.resume();
        } else {
            player2.resume();
        }

        // 如果有定时切换任务，则恢复定时器，使用剩余时间
        if (bgVideoList != null && switchDuration > 0 && switchStartTime > 0 && isSwitchPaused) {
            isSwitchPaused = false;
            // The start time is moved back by the time already used. With 7000 ms remaining of
            // 10000, it becomes now minus 3000, so a second pause still measures from the original
            // start of the period.
            switchStartTime = SystemClock.elapsedRealtime() - (switchDuration - remainingSwitchTime);
            handler.postDelayed(switchBgRunnable, remainingSwitchTime);
            Trace.info("SplitSubSceneVideoBg", "恢复定时器，定时：" + remainingSwitchTime + "ms");
        }
    }

    /*
     * 同父背景文件夹内进行切换
     * */
    public void setData(DTOAIReportSubScene subScene) {
        // Any earlier timer and timed list are cleared first, so switching scenes never leaves a
        // stale switch pending.
        resetState();
        if (subScene == null) {
            setInnerData(null);
        } else if (subScene.getVideoBgDuration() > 0 && CollectionUtil.isValidListIndex(subScene.getBgVideoList(), 0)) {
            Trace.info("SplitSubSceneVideoBg", "需要自动计时切换背景，切换时长：" + subScene.getVideoBgDuration());
            switchDuration = subScene.getVideoBgDuration();
            bgVideoList = subScene.getBgVideoList();
            switchStartTime = SystemClock.elapsedRealtime();
            // 第一个先显示
            setInnerData(VideoListWrapper.wrapInList(bgVideoList.get(0)));
            // The first swap is scheduled one full duration after the first video is shown.
            handler.postDelayed(switchBgRunnable, subScene.getVideoBgDuration());
        } else {
            setInnerData(subScene.getBgVideoList());
        }
    }

    private void resetState() {
        bgVideoList = null;
        currentBgIndex = 0;
        switchDuration = 0L;
        switchStartTime = 0L;
        remainingSwitchTime = 0L;
        isSwitchPaused = false;
        handler.removeCallbacks(switchBgRunnable);
    }

    public void setVideoBgFolderPath(String videoBgFolderPath) {
        Trace.info(logTag, "setVideoBgFolderPath: " + videoBgFolderPath);
        this.videoBgFolderPath = videoBgFolderPath;
    }

    /*
     * 更新视频资源名称列表
     * */
    private void updateVideoList(List<DTOFile> inputVideoList) {
        // The entries are copied into the view's own list, and playback restarts at index 0.
        videoNameList.clear();
        videoNameList.addAll(inputVideoList);
        currentVideoIndex = 0;
        Trace.info(logTag, "updateVideoList: " + inputVideoList.size() + " videos, path: " + videoBgFolderPath);
    }

    private void setInnerData(List<DTOFile> bgVideoNameList) {
        Trace.info(logTag, "setData: bgVideoNameList size = " + (bgVideoNameList == null ? "null" : bgVideoNameList.size()));

        // Without a folder no path can be built, so both players fade out and stop instead of
        // playing.
        if (!StringUtil.isValid(videoBgFolderPath)) {
            Trace.warn(logTag, "mVideoBgFolderPath is invalid ");
            fadeOutPlayers();
            return;
        }

        if (!CollectionUtil.isAllNotEmpty(bgVideoNameList)) {
            Trace.warn(logTag, "bgVideoNameList is invalid ");
            resumePlay();
            return;
        }
        Trace.info("SplitSubSceneVideoBg", "开始播放视频背景：" + bgVideoNameList);
        // New data always starts from the first video of the new list on the hidden player.
        updateVideoList(bgVideoNameList);
        playNextVideo("new data.");
    }

    private void fadeOutPlayers() {
        crossFadeAnimator = new AnimatorSet();
        crossFadeAnimator.playTogether(
                ObjectAnimator.ofFloat(player1, View.ALPHA, player1.getAlpha(), 0f),
                ObjectAnimator.ofFloat(player2, View.ALPHA, player2.getAlpha(), 0f)
        );
        // After the 1000 ms fade both players are stopped, which leaves them fully transparent.
        crossFadeAnimator.setDuration(1000);
        crossFadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                player1.stop();
                player2.stop();
            }
        });
        crossFadeAnimator.start();
    }

    private void playNextVideo(String from) {
        Trace.info(logTag, "playNextVideo: from = " + from);

        if (!CollectionUtil.isAllNotEmpty(videoNameList)) {
            Trace.warn(logTag, "playNextVideo: mVideoNameList is invalid");
            return;
        }

        boolean isLoop = false;

        // Past the end, a single-video list replays index 0, and a longer list replays its last
        // entry. Example: for three videos the index goes 0, 1, 2, and then stays at 2. isLoop
        // then lengthens the fade.
        if (currentVideoIndex >= videoNameList.size()) {
            Trace.info(logTag, "playNextVideo: reached the end, mVideoNameList size = " + videoNameList.size() + "  , mCurrentVideoIndex = " + currentVideoIndex);
            if (videoNameList.size() == 1) {
                currentVideoIndex = 0; // 只有一个视频时，播放下标不用更新
            } else {
                currentVideoIndex = videoNameList.size() - 1;
            }
            isLoop = true;
        }

        // 检查当前索引的视频路径是否有效
        String videoPath = getVideoPath(currentVideoIndex);
        if (!StringUtil.isValid(videoPath)) {
            // 如果当前视频无效且还有更多视频，递增索引并递归调用
            if (currentVideoIndex < videoNameList.size() - 1) {
                Trace.warn(logTag, "playNextVideo: Invalid video path at index " + currentVideoIndex);
                currentVideoIndex++;
                playNextVideo("invalid video path.");
                return;
            }
        }

        String log = "playNextVideo: index=" + currentVideoIndex
                + "  , from = " + from
                + "  , mIsUsingPlayer1 = " + isUsingPlayer1
                + "  , isLoopPlay = " + isLoop;

        Trace.info(logTag, log);

        // The new video goes to the hidden player. The visible one keeps playing until the new one
        // renders and the fade swaps them.
        LocalVideoPlayerView currentPlayer = isUsingPlayer1 ? player1 : player2;
        LocalVideoPlayerView nextPlayer = isUsingPlayer1 ? player2 : player1;

        // 设置回调
        setPlayerCallback(currentPlayer, nextPlayer, isLoop);

        nextPlayer.play(videoPath);
    }

    private void resetPlayersAlpha() {
        // 只有 player1 需要显示
        player1.setAlpha(1.0f);
        player2.setAlpha(0.0f);
        player1.setVisibility(View.VISIBLE);
        player2.setVisibility(View.VISIBLE);
    }


    /*
     * 获取指定索引的视频路径，并检查其合法性。
     * @param index 要获取视频路径的索引。
     * @return 返回有效的视频路径，如果路径无效，则返回 null。
     * */
    private String getVideoPath(int index) {
        if (CollectionUtil.isAllNotEmpty(videoNameList) && index < videoNameList.size()) {
            // The file name is built from the entry's MD5 plus ".mp4" under videoBgFolderPath. A
            // path is returned only when that file exists and can be read.
            String videoRelativePath = videoNameList.get(index).getFileMd5() + ".mp4";
            if (TextUtils.isEmpty(videoRelativePath)) {
                return null;
            }
            String videoAbsolutePath = videoBgFolderPath + "/" + videoRelativePath;

            File videoFile = new File(videoAbsolutePath);
            if (videoFile.exists() && videoFile.canRead()) {
                return videoAbsolutePath;
            }
            Trace.warn(logTag, "getVideoPath: video file not exists or cannot read: " + videoAbsolutePath);
        }
        return null;
    }

    private void setPlayerCallback(LocalVideoPlayerView currentPlayer, LocalVideoPlayerView nextPlayer, boolean isLoop) {
        // The callback is bound to the player being started, and it captures which player was
        // current when the call was made.
        IVideoPlayerCallback callback = new IVideoPlayerCallback() {
            @Override
            public void onPrepared() {
                Trace.info(logTag, "onPrepared() ... ");
            }

            @Override
            public void onPlaying() {
                Trace.info(logTag, "onPlaying() ... ");
            }

            @Override
            public void onNearCompletion() {
                Trace.info(logTag, "onNearCompletion() ... ");
                // 提前准备下一个视频
                LocalVideoPlayerView activePlayer = isUsingPlayer1 ? player1 : player2;
                // The next video is started before this one ends, so it is already rendering when
                // the switch happens.
                if (nextPlayer.getId() == activePlayer.getId()) {
                    currentVideoIndex++;
                    playNextVideo("on near completion.");
                }
            }

            @Override
            public void onRenderStart() {
                Trace.info(logTag, "onRenderStart() ... ");
                // 视频画面真正开始渲染时切换透明度，避免闪烁
                crossFade(currentPlayer, nextPlayer, isLoop);
            }

            @Override
            public void onCompleted() {
                Trace.info(logTag, "onCompleted() ... ");
            }

            @Override
            public void onError(String errorMsg) {
                Trace.info(logTag, "onError() ... " + errorMsg);
            }

            @Override
            public void onPaused() {
                Trace.info(logTag, "onPaused() ... ");
            }
        };

        nextPlayer.setCallback(callback);
    }

    private void crossFade(final LocalVideoPlayerView currentPlayer, final LocalVideoPlayerView nextPlayer, boolean isLoop) {
        // 调整 nextPlayer 的 Z 轴顺序，确保在 currentPlayer 之上
        nextPlayer.setAlpha(0f);
        nextPlayer.bringToFront();
        // The outgoing player's callback is removed, so its own near-completion or render events
        // no longer advance the playlist.
        currentPlayer.setCallback(null);

        // From here on, the player just faded in counts as current, and the next playNextVideo
        // targets the other one.
        isUsingPlayer1 = !isUsingPlayer1;

        Trace.info(logTag, "crossFade: nextPlayer.id =" + nextPlayer.getId());

        crossFadeAnimator = new AnimatorSet();
        crossFadeAnimator.playTogether(
                ObjectAnimator.ofFloat(nextPlayer, View.ALPHA, nextPlayer.getAlpha(), 1f),
                ObjectAnimator.ofFloat(currentPlayer, View.ALPHA, currentPlayer.getAlpha(), 0f)
        );

        // A repeat of the last or only video fades over 1200 ms instead of 1000 ms.
        crossFadeAnimator.setDuration(isLoop ? 1200 : 1000); // 设置动画持续时间
        crossFadeAnimator.start();
    }
}
