/*
 * Shows the bottom strip of the report: an update time, a weather summary that rotates when there
 * are several, and a scrolling city list. Each of the three views forwards its tap to an
 * AIReportView.OnClickListener. setData stores the summaries, restarts their rotation, passes the
 * cities on and formats the time as HH:mm. Rotation runs on a main-looper handler and is stopped
 * by pauseSummary and by detaching from the window. startSummaryRotation restarts both the
 * rotation and the city scroll.
 */
package com.zalrevio.aireport.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aireport.bean.DTOAIReportCityInfo;
import com.zalrevio.databinding.ViewAiReportBottomInfoBinding;

import java.util.List;

public class AIReportBottomInfoView extends FrameLayout {

    private ViewAiReportBottomInfoBinding binding;

    private TextView timeTextView;
    private TextView summaryTextView;
    private AIReportScrollCityView scrollCityView;

    private Handler handler;

    private Runnable summaryRunnable;

    private int summaryIndex;

    private List<String> summaries;

    private AIReportView.OnClickListener clickListener;

    public AIReportBottomInfoView(@NonNull Context context) {
        this(context, null);
    }

    public AIReportBottomInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIReportBottomInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor chains to this one, so the binding, the views and the handler exist before
     * any public method is used.
     */
    public AIReportBottomInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = ViewAiReportBottomInfoBinding.inflate(inflater, this, true);

        timeTextView = binding.time;
        summaryTextView = binding.summary;
        scrollCityView = binding.scrollCity;

        timeTextView.setOnClickListener(this::onTimeClick);
        summaryTextView.setOnClickListener(this::onWeatherSummaryClick);
        scrollCityView.setOnClickListener(this::onScrollCityClick);

        // A main-looper handler, so the rotation runnable changes the TextView on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    private void onTimeClick(View view) {
        if (clickListener != null) {
            clickListener.onClickUpdateTime();
        }
    }

    private void onWeatherSummaryClick(View view) {
        if (clickListener != null) {
            clickListener.onCLickWeatherSummary();
        }
    }

    private void onScrollCityClick(View view) {
        if (clickListener != null) {
            clickListener.onClickScrollCity();
        }
    }

    /**
     * 更新当前摘要文本
     */
    private void updateSummary() {
        // Stopping first keeps at most one rotation runnable queued, and each call starts again
        // from the first summary.
        stopSummaryRotation();

        if (CollectionUtil.isAllNotEmpty(summaries)) {
            if (summaries.size() == 1) { // 只有一条数据，不执行轮播逻辑
                // A single summary is set once, and no runnable is posted.
                summaryTextView.setText(StringUtil.orDefault(summaries.get(0), ""));
            } else {
                summaryIndex = 0;
                summaryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The list is the one setData received, not a copy. If it has been emptied
                        // when a tick runs, the tick returns without reposting and rotation ends.
                        if (summaries.isEmpty()) { // 执行轮播逻辑时列表已经为空的话不执行轮播
                            return;
                        }
                        summaryTextView.setText("");
                        summaryTextView.setText(StringUtil.orDefault(summaries.get(summaryIndex), ""));
                        summaryTextView.setSelected(true);
                        summaryTextView.animate().alpha(1.0f).setDuration(200).setStartDelay(200).start();
                        // The index wraps with the current size. For example, three summaries show
                        // 0, 1, 2, 0 and so on.
                        summaryIndex = (summaryIndex + 1) % summaries.size();
                        // Each later summary follows 10,000 ms after the one before; the first
                        // appears at once because of the plain post below.
                        handler.postDelayed(this, 10_000);
                    }
                };

                handler.post(summaryRunnable);
            }

        } else {
            summaryTextView.setText("");
        }
    }

    /**
     * 停止摘要轮播
     */
    private void stopSummaryRotation() {
        if (handler != null && summaryRunnable != null) {
            handler.removeCallbacks(summaryRunnable);
        }
        // Clearing the reference means a later stop has nothing to remove until updateSummary
        // creates a new runnable.
        summaryRunnable = null;
        summaryIndex = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSummaryRotation();
    }

    public void pauseSummary() {
        stopSummaryRotation();
        // Pausing stops the summary rotation and the city scroll together; startSummaryRotation
        // restarts both.
        scrollCityView.pauseScroll();
    }

    public void startSummaryRotation() {
        updateSummary();
        scrollCityView.startScroll();
    }

    public void setData(List<DTOAIReportCityInfo> cityInfoList, List<String> summaries, long time) {
        this.summaries = summaries;

        updateSummary();

        scrollCityView.setData(cityInfoList);

        // A time of zero or less leaves the previous text in the time view unchanged.
        if (time > 0) {
            String updateTime = DateUtil.formatMillis(DateUtil.toMillis2(time), "HH:mm");
            timeTextView.setText(updateTime);
        }
    }

    public void setClickListener(AIReportView.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
