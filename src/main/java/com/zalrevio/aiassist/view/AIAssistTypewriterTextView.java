/*
 * Reveals text one character at a time and renders each growing prefix as Markdown through
 * Markwon. setTypingText loads the full text into textBuffer and either shows it at once or starts
 * typeRunnable. typeRunnable reposts itself on a main-thread handler every typingDelay ms and
 * advances typedIndex. When the text is marked incomplete, the loop keeps polling after it reaches
 * the end, so a later setTypingText call with longer text and the index reported so far can carry
 * the animation on. While typing, a global layout listener reports line-count changes, and
 * OnTypingListener receives index, line and end events.
 */
package com.zalrevio.aiassist.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melvinex.core.utils.AppContextHolder;

import io.noties.markwon.Markwon;

/**
 * 打字机效果的 TextView
 */
public class AIAssistTypewriterTextView extends AppCompatTextView
        implements ViewTreeObserver.OnGlobalLayoutListener {

    // 每个字出现的延迟（ms）越小，速度越快
    private static final long typingDelay = 25L;

    // 用于打字的完整内容
    private final StringBuilder textBuffer = new StringBuilder();

    // 当前打印到第几个字符
    private int typedIndex = 0;

    // 是否正在打字中
    private boolean typing = false;
    // 是否已经完成了
    private boolean complete = false;

    // 用于控制打字动画的 Handler
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Optional; every callback site checks it for null, so events are simply dropped while it is
     * unset.
     */
    private OnTypingListener typingListener;

    //记录上次行数
    private int lastLineCount = 0;

    // markwon
    private Markwon markwon;

    //------------------------------ 初始化方法 Start------------------------------

    public AIAssistTypewriterTextView(Context context) {
        this(context, null);
    }

    public AIAssistTypewriterTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIAssistTypewriterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * A null context falls back to the application context so Markwon can still be created.
     */
    private void init(Context context) {
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        markwon = Markwon.create(context);
        this.setEllipsize(TextUtils.TruncateAt.END);
        this.setSingleLine(false);
    }
    //------------------------------ 初始化方法 End------------------------------

    //------------------------- 核心方法 Start-------------------------------

// 定义一个 Runnable，用于控制逐字显示的循环任务
    private final Runnable typeRunnable = new Runnable() {
        // Each tick renders the prefix up to typedIndex, so the tick where typedIndex equals the
        // length shows the whole text. Example: "abc" with startIndex 1 and complete true shows
        // "a", "ab", "abc" 25 ms apart; the next tick finds index 4 past the end and calls
        // onTypingEnd without reposting. typing is not cleared at that point, so line-count
        // reporting continues and detaching still calls finishTyping.
        @Override
        public void run() {
            // 如果当前不处于打字模式，直接返回，停止打字动画
            if (!typing) {
                return;
            }

// 如果当前需要显示的字符数小于等于总文字长度，继续打字
            if (typedIndex <= textBuffer.length()) {
                // 显示已打出的部分，有 Markwon 时按 Markdown 渲染
                if (markwon != null) {
                    markwon.setMarkdown(AIAssistTypewriterTextView.this, textBuffer.subSequence(0, typedIndex).toString());
                } else {
                    setText(textBuffer.subSequence(0, typedIndex));
                }
                // 通知外部监听器当前索引

                if (typingListener != null) {
                    typingListener.onIndexChange(typedIndex);
                }

// 打字索引 +1，准备显示下一个字符
                typedIndex = typedIndex + 1;
// 延迟指定毫秒后再次执行打字动画任务
                handler.postDelayed(this, typingDelay);

            } else {
// 如果所有文字都已显示完毕
                if (!complete) {
// complete == false，说明内容还不完整，继续等待新内容
                    handler.postDelayed(this, typingDelay);
                } else {
// complete == true，代表打字动画已经真正结束，通知打字结束事件
                    if (typingListener != null) {
                        typingListener.onTypingEnd();
                    }
                }
            }
        }
    };


    // 通知打字结束（内部方法）
    private void notifyTypingEnd() {
        if (typingListener != null) {
            typingListener.onTypingEnd();
        }
    }

    /**
     * 设置要打印的文本内容以及自动打字字符索引
     *
     * @param text         要逐字显示的全文内容
     * @param startIndex   打字机起始显示字符索引
     * @param isComplete 内容是否已完整
     */
    public void setTypingText(CharSequence text, int startIndex, boolean isComplete) {
        // 先移除当前调度中的 typeRunnable 任务，避免多任务重叠
        handler.removeCallbacks(typeRunnable);

        // 清空当前的文本缓冲区
        textBuffer.setLength(0);
        // 将新的文字内容追加至字符缓冲区
        textBuffer.append(text);

        // 设置当前打字起始索引
        this.typedIndex = startIndex;
        // 设置是否完成打字标志，决定后续动画是否继续
        this.complete = isComplete;

        // startIndex must not be negative; a negative value reaches subSequence and throws.
        // isComplete is stored as complete: true lets the animation end, while false makes it
        // wait for more text.
        if (startIndex >= textBuffer.length()) {
            // 如果起始索引已经大于等于字符串长度，说明无需再执行打字动画
            typing = false;
            if (markwon != null) {
                markwon.setMarkdown(this, textBuffer.toString());
            } else {
                // 直接显示完整文本
                setText(textBuffer);
            }
            // Posted, not called directly, so the end callback arrives after setTypingText
            // returns. This path reports the end even when isComplete is false.
            post(this::notifyTypingEnd);
        } else {
            // 标记当前处于打字中
            typing = true;
// 清空已有文本显示
            setText("");
// 启动新的打字动画
            handler.post(typeRunnable);
        }
    }

// 完成打字动画立即显示全部文字
    public void finishTyping() {
        // Stops the loop and shows the whole buffer at once. It reports the final index as the
        // buffer length but does not call onTypingEnd.
        typing = false;
        handler.removeCallbacks(typeRunnable);
        // 直接显示完整文本
        if (markwon != null) {
            markwon.setMarkdown(this, textBuffer.toString());
        } else {
            // 直接显示完整文本
            setText(textBuffer.toString());
        }



        // 通知 currentIndex 为对应内容的长度
        if (typingListener != null) {
            typingListener.onIndexChange(textBuffer.length());
        }
    }

    //------------------------- 核心方法 End---------------------------------
    //---------------------- 回调 Start---------------------------

    /**
     * 打字机各回调函数
     *
     */
    public interface OnTypingListener {
        //回调字数索引
        void onIndexChange(int currentIndex);
        //行数
        void onLineCountChange(int lineCount);
        //结束
        void onTypingEnd();
    }

    //------------------------------ 监听器相关 Start--------------------------

    @Override
    protected void onAttachedToWindow() {
        // The layout listener is registered only while the view is attached and removed again on
        // detach.
        super.onAttachedToWindow();
        // 绑定监听器
        getViewTreeObserver().addOnGlobalLayoutListener(this);


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 如果还在打字，直接完成打字
        if (typing) {
            // finishTyping removes the pending runnable, so the main-thread handler stops
            // reposting it for a view that has left the window.
            finishTyping();
        }

        // 解除绑定
        getViewTreeObserver().removeOnGlobalLayoutListener(this);


    }

    @Override
    public void onGlobalLayout() {
        // Line counts are reported only while typing. lastLineCount is not reset by setTypingText,
        // so new text reports a change only when its line count differs from the last one seen.
        if (!typing) {
            return;
        }
        int currentLineCount = getLineCount();
        // 检测行数变化
        if (currentLineCount != lastLineCount) {
            if (typingListener != null) {
                typingListener.onLineCountChange(currentLineCount);
            }
            lastLineCount = currentLineCount;
        }

    }
    //------------------------------ 监听器相关 End--------------------------


    //------------------------------ setter/getter Start---------------------
    public void setTypingListener(OnTypingListener listener) {
        this.typingListener = listener;
    }


    //------------------------------ setter/getter End-----------------------

}
