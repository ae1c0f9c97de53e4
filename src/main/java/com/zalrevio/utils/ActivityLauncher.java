/*
 * Builds and fires an explicit Intent through one process-wide instance, so all callers share the
 * pending intent and animations. Calls must go setTargetActivity, then any of putExtra, addFlags,
 * applyOptions and setTransition, then start or startFromActivity. setTargetActivity and both
 * launch methods call reset, so anything set before setTargetActivity is dropped and nothing
 * carries into the next launch. LaunchOptions collects extras and animations ahead of time, and
 * applyOptions replays them through putExtra's type dispatch.
 */
package com.zalrevio.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.StringUtil;

import io.reactivex.annotations.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActivityLauncher {

    /**
     * Extras are kept untyped here; their types are only checked when applyOptions replays them
     * through ActivityLauncher.putExtra.
     */
    static class LaunchOptions {
        Map<String, Object> extras = new HashMap<>();
        int flags = 0;

        private int enterAnim = -1;
        private int exitAnim = -1;


        private LaunchOptions() {
        }

        public static LaunchOptions create() {
            return new LaunchOptions();
        }

        /**
         * 启动目标页面携带参数.
         * 可以传入对象为：Bundle、char、String、short、int、long、float、double、
         * byte、boolean、Parcelable及其子类、serializable.
         */
        public LaunchOptions putExtra(String name, Object value) {
            // Empty names and null values are dropped; values of any other type are stored
            // unchecked.
            if (StringUtil.isNotEmpty(name) && value != null) {
                extras.put(name, value);
            }
            return this;
        }


        /**
         * {@link Intent#addFlags(int)}
         */
        public LaunchOptions addFlags(int flags) {
            // Flags accumulate by bitwise OR: adding 0x1 then 0x4 leaves 0x5.
            this.flags |= flags;
            return this;
        }

        /**
         * 仅支持startActivity中使用，并且目前只支持两个{@link Activity#overridePendingTransition(int, int)}的两个动画
         */
        public LaunchOptions setEnterAnim(int enterAnim) {
            this.enterAnim = enterAnim;
            return this;
        }

        /**
         * 仅支持startActivity中使用，并且目前只支持两个{@link Activity#overridePendingTransition(int, int)}的两个动画
         */
        public LaunchOptions setExitAnim(int exitAnim) {
            this.exitAnim = exitAnim;
            return this;
        }
    }


    private Intent intent;

    private int enterAnim = -1;
    private int exitAnim = -1;

    private ActivityLauncher() {
    }

    /**
     * Clears the pending launch; animations return to 0, not to the initial -1.
     */
    private void reset() {
        intent = null;
        exitAnim = 0;
        enterAnim = 0;
    }


    private static volatile ActivityLauncher instance;

    /**
     * Double-checked locking: volatile publishes the fully built instance, and the second check
     * inside the lock stops two threads from each creating one.
     */
    public static ActivityLauncher getInstance() {
        if (instance == null) {
            synchronized (ActivityLauncher.class) {
                if (instance == null) {
                    instance = new ActivityLauncher();
                }
            }
        }
        return instance;
    }

    public ActivityLauncher setTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public ActivityLauncher setTargetActivity(@NonNull Class<? extends BaseActivity> clz) {
        // Resetting first discards extras, flags and a transition set earlier. A null class leaves
        // no intent, so later builder calls and launches do nothing.
        reset();
        if (clz == null) {
            return this;
        }
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(AppContext.getContext(), clz);
        return this;
    }

    /**
     * 启动目标Activity
     */
    public void start() {
        if (intent != null) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // it is added when missing; this path applies no transition animation.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != Intent.FLAG_ACTIVITY_NEW_TASK) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            PageRouter.startIntent(AppContext.getContext(), intent);
        }
        reset();
    }

    /**
     * 启动目标Activity携带参数
     *
     * @param value 支持的value包括Bundle、char、String、short、int、long、float、double、
     *              byte、boolean、Parcelable及其子类、serializable
     */
    public ActivityLauncher putExtra(String name, Object value) {
        try {
            // Nothing is stored before setTargetActivity creates the intent; null and unsupported
            // values match no branch and are skipped silently.
            if (intent != null && StringUtil.isNotEmpty(name)) {
                // Bundle comes before Parcelable and String before Serializable because each also
                // implements the later type, which would otherwise catch it first.
                if (value instanceof Bundle) {
                    intent.putExtra(name, (Bundle) value);
                } else if (value instanceof Character) {
                    intent.putExtra(name, (char) value);
                } else if (value instanceof String) {
                    intent.putExtra(name, (String) value);
                } else if (value instanceof Short) {
                    intent.putExtra(name, (short) value);
                } else if (value instanceof Integer) {
                    intent.putExtra(name, (int) value);
                } else if (value instanceof Long) {
                    intent.putExtra(name, (long) value);
                } else if (value instanceof Float) {
                    intent.putExtra(name, (float) value);
                } else if (value instanceof Double) {
                    intent.putExtra(name, (double) value);
                } else if (value instanceof Byte) {
                    intent.putExtra(name, (byte) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra(name, (boolean) value);
                } else if (value instanceof Parcelable) {
                    intent.putExtra(name, (Parcelable) value);
                } else if (value instanceof Serializable) {
                    intent.putExtra(name, (Serializable) value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    /**
     * 从指定的Activity启动代页面
     */
    public void startFromActivity(Activity activity) {
        if (intent != null && activity != null) {
            PageRouter.startIntent(activity, intent);
            // overridePendingTransition must follow the start call to animate this switch with the
            // current enter and exit values.
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
        reset();
    }


    /**
     * 为启动参数添加flag
     */
    public ActivityLauncher addFlags(int flags) {
        if (intent != null) {
            intent.addFlags(flags);
        }
        return this;
    }


    public ActivityLauncher applyOptions(LaunchOptions options) {
        // Extras go through putExtra, so a target must already be set. Animations are copied only
        // when at least one extra exists, and they replace any setTransition values.
        if (options != null && options.extras != null && !options.extras.isEmpty()) {
            Iterator<Map.Entry<String, Object>> iterator = options.extras.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                if (next != null) {
                    putExtra(next.getKey(), next.getValue());//注意有效校验，value是不是支持的类型
                }
            }
            this.enterAnim = options.enterAnim;
            this.exitAnim = options.exitAnim;
        }
        return this;
    }

}
