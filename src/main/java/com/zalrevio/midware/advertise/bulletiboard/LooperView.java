/*
 * Rotates pages built by an adapter one at a time inside a SafeViewFlipper with a slide animation.
 * XML attributes set the slide direction, animation length and interval. The BaseAdapter holds the
 * items, and when its data changes the observer rebuilds the flipper with one view per item and
 * restarts rotation. Each loop step rebuilds the animations from the current size, flips to the
 * next page, reports the new position to the adapter and reposts itself, so the adapter's current
 * item follows what is shown. Clicks on the flipper become item clicks for the displayed position.
 */
package com.zalrevio.midware.advertise.bulletiboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.melvinex.core.utils.Trace;
import com.zalrevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告栏View
 *
 */

public class LooperView extends RelativeLayout {

    //动画类型
    private static final int ANIM_SLIDE_UP = 0;
    private static final int ANIM_SLIDE_DOWN = 1;
    private static final int ANIM_SLIDE_LEFT = 2;
    private static final int ANIM_SLIDE_RIGHT = 3;
    //默认动画时间
    private static final int DEFAULT_ANIM_DURATION = 300;
    //轮播间隔时间
    private static final int DEFAULT_LOOP_DURATION = 3000;
    /**
     * Values outside 0 to 3 match no case in setupAnimations, so the flipper gets no animations.
     */
    private int animType = ANIM_SLIDE_UP;
    //轮播动画执行时间
    private int animDuration = DEFAULT_ANIM_DURATION;

    /**
     * Milliseconds between flips; zero or less turns rotation off in startLoop.
     */
    private long loopDuration = DEFAULT_LOOP_DURATION;

    private Animation inAnimation;
    private Animation outAnimation;

    private SafeViewFlipper flipper;
    private BaseAdapter adapter;

    public LooperView(Context context) {
        this(context, null);
    }

    public LooperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LooperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init(context);
    }

    private void init(Context context) {

    }

    /**
     * 创建并添加viewFlipper
     */
    private void initFlipper() {
        // A new flipper is built on every data change, after onChanged has removed the old one,
        // and the click listener is attached again each time.
        flipper = new SafeViewFlipper(getContext());
        flipper.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
        addView(flipper);
        flipper.setOnClickListener(v -> onFlipperClick(v));
    }

    /**
     * 读取自定义属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Looper);

        // getInt limits the loop duration attribute to int range before it is widened to the long
        // field.
        animType = array.getInt(R.styleable.Looper_animation_type, ANIM_SLIDE_UP);
        animDuration = array.getInt(R.styleable.Looper_animation_duration, DEFAULT_ANIM_DURATION);
        loopDuration = array.getInt(R.styleable.Looper_loop_duration, DEFAULT_LOOP_DURATION);

        array.recycle();
    }

    /**
     * viewFlipper的点击事件
     */
    private void onFlipperClick(View view) {
        if (flipper != null && adapter != null) {
            // The displayed child index serves as the adapter position because onChanged adds
            // exactly one child per item, in order.
            int curPosition =flipper.getDisplayedChild();
            if (adapter != null) {
                adapter.performItemClick(curPosition);
            }
        }
    }


    /**
     * 设置动画,默认向上
     */
    private void setupAnimations() {

        // Sizes are read on every step, so the slide distance follows the current size; e.g. at a
        // height of 60 px, slide up moves the new page from 60 to 0 and the old one from 0 to -60.
        switch (animType) {
            case ANIM_SLIDE_DOWN:
                inAnimation = new TranslateAnimation(0, 0, -getHeight(), 0);
                inAnimation.setDuration(animDuration);

                outAnimation = new TranslateAnimation(0, 0, 0, getHeight());
                outAnimation.setDuration(animDuration);
                break;
            case ANIM_SLIDE_LEFT:
                inAnimation = new TranslateAnimation(getWidth(), 0, 0, 0);
                inAnimation.setDuration(animDuration);

                outAnimation = new TranslateAnimation(0, -getWidth(), 0, 0);
                outAnimation.setDuration(animDuration);
                break;
            case ANIM_SLIDE_RIGHT:
                inAnimation = new TranslateAnimation(-getWidth(), 0, 0, 0);
                inAnimation.setDuration(animDuration);

                outAnimation = new TranslateAnimation(0, getWidth(), 0, 0);
                outAnimation.setDuration(animDuration);
                break;
            case ANIM_SLIDE_UP:
                inAnimation = new TranslateAnimation(0, 0, getHeight(), 0);
                inAnimation.setDuration(animDuration);

                outAnimation = new TranslateAnimation(0, 0, 0, -getHeight());
                outAnimation.setDuration(animDuration);
                break;
        }

        if (inAnimation != null && flipper != null) {
            flipper.setInAnimation(inAnimation);
        }

        if (outAnimation != null && flipper != null) {
            flipper.setOutAnimation(outAnimation);
        }
    }

    /**
     * 通知adapter当前显示的位置
     */
    private void notifyCurrentItemSwitch() {
        if (adapter != null && flipper != null) {
            int currentPosition = flipper.getDisplayedChild();
            if (adapter != null) {
                adapter.setCurrentPosition(currentPosition);
            }
        }
    }

    /**
     * Each step waits loopDuration plus animDuration, so the defaults give 3300 ms per cycle, 300
     * of them spent sliding; the first step from startLoop waits only loopDuration.
     */
    public Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            setupAnimations();
            if (flipper!=null) {
                flipper.showNext();
            }
            notifyCurrentItemSwitch();
            postDelayed(this, loopDuration + animDuration);
        }
    };

    /**
     * 轮播开始
     */
    public void startLoop() {
        // With fewer than two items or no positive interval there is nothing to rotate, so any
        // pending step is cancelled instead.
        if (loopDuration <= 0 || adapter == null || adapter.getCount() <= 1) {
            stopLoop();
            return;
        }
        // Removing the pending step first keeps repeated starts from stacking several loops that
        // would flip too often.
        stopLoop();
        Trace.d("LooperView startAnim : "+loopDuration+",count:"+adapter.getCount());
        this.postDelayed(loopRunnable, loopDuration);
    }

    /**
     * 轮播结束
     */
    public void stopLoop() {
        Trace.d("LooperView stopAnim");
        removeCallbacks(loopRunnable);
    }

    /**
     * Rebuilds every page from scratch; the new flipper shows its first child, so the adapter's
     * current position becomes 0, and its current item becomes null when there are no items.
     */
    public DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (adapter != null) {
                removeAllViews();
                initFlipper();
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (flipper!=null) {
                        flipper.addView(adapter.createView(flipper, i));
                    }
                }
                notifyCurrentItemSwitch();
                if (loopDuration > 0 && adapter.getCount() > 1) {
                    startLoop();
                } else {
                    stopLoop();
                }
            }
        }
    };

    /**
     * Detaches from the previous adapter so its changes no longer rebuild this view; the new
     * adapter is used without a null check, and nothing is built until its data changes.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataObserver);
    }

    public void setLoopDuration(long loopDuration) {
        this.loopDuration = loopDuration;
    }

    /**
     * Holds its own copy of the items, the current position and item, and the two listeners;
     * setData notifies registered observers, which is how LooperView learns to rebuild.
     */
    public abstract static class BaseAdapter<T> {

        public interface OnItemSwitchListener<T> {
            void onItemSwitch(T item, int curPostion);
        }

        public interface OnItemClickListener<T> {
            void onItemClick(T item, int curPosition);
        }

        private final DataSetObservable observable = new DataSetObservable();

        private int currentPosition;
        private T currentItem;
        private List<T> items;

        private OnItemClickListener<T> clickListener;
        private OnItemSwitchListener<T> switchListener;

        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public T getCurrentItem() {
            return currentItem;
        }

        /**
         * Out-of-range positions and a missing list give null instead of throwing.
         */
        public T getItem(int position) {
            if (items != null && position < items.size() && position >= 0) {
                return items.get(position);
            } else {
                return null;
            }
        }

        public int getCount() {
            return items == null ? 0 : items.size();
        }

        public abstract View createView(ViewGroup parent, int position);

        /**
         * The click listener still runs when the position has no item, receiving null.
         */
        public void performItemClick(int curPosition) {
            T item = getItem(curPosition);
            if (clickListener != null) {
                clickListener.onItemClick(item, curPosition);
            }
        }

        /**
         * The switch listener fires on every call, even if the position is unchanged.
         */
        public void setCurrentPosition(int currentPosition) {
            currentItem = getItem(currentPosition);
            this.currentPosition = currentPosition;
            if (switchListener != null) {
                switchListener.onItemSwitch(currentItem, currentPosition);
            }
        }

        public void notifyDataChanged() {
            observable.notifyChanged();
        }

        /**
         * A null list clears all items; the elements are copied, so later changes to the caller's
         * list are not seen until setData runs again.
         */
        public void setData(List<T> list) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataChanged();
        }

        public void setOnItemClickListener(OnItemClickListener<T> listener) {
            this.clickListener = listener;
        }

        public void setOnItemSwitchListener(OnItemSwitchListener<T> listener) {
            this.switchListener = listener;
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }
    }

}
