/*
 * Shows the status of the streaming voice chat and turns taps into block or retry requests.
 * setState maps each StreamVADState to the visibility of the wave layout, stop icon and wave view,
 * plus a status text and colour, then stores the state. A tap on the status layout is read against
 * the stored state: THINKING or ANSWERING calls onBlock, ERROR calls onRetry, and any other state
 * does nothing.
 */
package com.zalrevio.aiassist.view.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.ColorUtil;
import com.zalrevio.databinding.ViewAiAssistStreamVoiceLayoutBinding;

public class StreamVoiceStateView extends BaseFrameLayout<ViewAiAssistStreamVoiceLayoutBinding> {
    private FrameLayout waveLayout;
    private ImageView stopIcon;
    private StreamVoiceWaveView waveView;
    private TextView statusText;
    /**
     * Starts as IDLE, so taps before the first setState call do nothing.
     */
    private StreamVADState currentState = StreamVADState.IDLE;
    private StreamStatusClickListener clickListener;


    public StreamVoiceStateView(Context context) {
        super(context);
    }


    @Override
    protected int getInflatedLayout() {
        return 0;
    }

    @Override
    protected void initView(View view) {
        waveLayout = binding.waveLayout;
        stopIcon = binding.stopIcon;
        waveView = binding.waveView;
        statusText = binding.statusText;
        binding.statusLayout.setOnClickListener(this::onStatusClick);
    }

    @Override
    protected ViewAiAssistStreamVoiceLayoutBinding createBinding() {
        return ViewAiAssistStreamVoiceLayoutBinding.inflate(getLayoutInflater(), this, true);
    }

    public void setState(StreamVADState state) {
        // IDLE and ERROR hide only the wave layout and leave stopIcon and waveView as they were.
        // Each state that shows the layout sets both of them itself.
        if (state == StreamVADState.IDLE) {
            waveLayout.setVisibility(GONE);
            statusText.setText("连接中...");
            statusText.setTextColor(ColorUtil.parseColor("#555555"));
        } else if (state == StreamVADState.PREPARED) {
            waveLayout.setVisibility(VISIBLE);
            stopIcon.setVisibility(GONE);
            waveView.setMute(false);
            waveView.setVisibility(VISIBLE);
            statusText.setText("你可以开始说话");
            statusText.setTextColor(ColorUtil.parseColor("#555555"));
        } else if (state == StreamVADState.ASKING) {
            waveLayout.setVisibility(VISIBLE);
            stopIcon.setVisibility(GONE);
            waveView.setMute(false);
            waveView.setVisibility(VISIBLE);
            statusText.setText("我正在听...");
            statusText.setTextColor(ColorUtil.parseColor("#555555"));
        } else if (state == StreamVADState.THINKING || state == StreamVADState.ANSWERING) {
            waveLayout.setVisibility(VISIBLE);
            stopIcon.setVisibility(VISIBLE);
            waveView.setVisibility(GONE);
            statusText.setText("点击打断我");
            statusText.setTextColor(ColorUtil.parseColor("#555555"));
        } else if (state == StreamVADState.ERROR) {
            waveLayout.setVisibility(GONE);
            statusText.setText("点击重新连接");
            statusText.setTextColor(ColorUtil.parseColor("#FF2C47"));
        } else if (state == StreamVADState.MUTE) {
            waveLayout.setVisibility(VISIBLE);
            stopIcon.setVisibility(GONE);
            waveView.setMute(true);
            waveView.setVisibility(VISIBLE);
            statusText.setText("你已静音");
            statusText.setTextColor(ColorUtil.parseColor("#FF2C47"));
        }
        // Stored even when no branch matched, so a null or unlisted state leaves the views
        // unchanged but still disables tap handling.
        this.currentState = state;
    }

    public void setCurrentVolume(Float volume) {
        // Does nothing until waveView has been bound in initView.
        if (waveView != null) {
            waveView.setCurrentVolume(volume);
        }
    }

    private void onStatusClick(View view) {
        if (currentState == StreamVADState.ANSWERING || currentState == StreamVADState.THINKING) {
            if (clickListener != null) {
                clickListener.onBlock();
            }
        } else if (currentState == StreamVADState.ERROR) {
            if (clickListener != null) {
                clickListener.onRetry();
            }
        }
    }

    public void setStreamStatusClickListener(StreamStatusClickListener listener) {
        this.clickListener = listener;
    }

    public interface StreamStatusClickListener {
        void onBlock();

        void onRetry();
    }

    public StreamVoiceStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StreamVoiceStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
