/*
 * Maps Android lifecycle events and hide/show changes onto page callbacks onPageStart,
 * onPageResume, onPagePause and onPageStop. The standard lifecycle methods are final and forward
 * only when neither this fragment nor any BaseTabNavigationFragment ancestor is hidden.
 * onHiddenChanged drives start plus resume or pause plus stop directly and passes the flag on to
 * the fragments from getTabFragments. Resume stores a timestamp, and pause turns the elapsed time
 * into one onPageDurationReported call.
 */
package com.zalrevio.homepage;

import androidx.annotation.CallSuper;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.statistics.page.UserStateListener;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.Trace;
import com.biz2345.shell.sdk.CloudSdkManager;
import com.zalrevio.activity.NewMainActivity;

import java.util.List;

public abstract class BaseTabNavigationFragment<T extends ViewBinding> extends BaseFragment<T> {

    public interface OnTabChangeListener {
        void preNotifyChange();
    }

    /**
     * Start of the current visible interval in milliseconds. A value of 0 means no interval is
     * open.
     */
    private long resumeTimeMillis;

    public static void logPageEvent(String info) {
        Trace.d("TAB_Fragment", info);
    }

    @CallSuper
    protected void onTabVisibilityChanged(boolean hidden) {
        if (!hidden) {
            startAndResume();
        } else {
            pauseAndStop();
        }
        // Passes the same hidden flag to every other non-null fragment returned by
        // getTabFragments.
        notifySiblings(hidden);
    }

    private void notifySiblings(boolean hidden) {
        List<BaseTabNavigationFragment> list = getTabFragments();
        if (CollectionUtil.isAllNotEmpty(list)) {
            for (BaseTabNavigationFragment fragment : list) {
                if (this != fragment && fragment != null) {
                    fragment.onTabVisibilityChanged(hidden);
                }
            }
        }
    }

    /**
     * The default returns null, so siblings are only notified when a subclass supplies the list.
     */
    protected List<BaseTabNavigationFragment> getTabFragments() {
        return null;
    }

    private void pauseAndStop() {
        onPagePause();
        onPageStop();
    }

    private void startAndResume() {
        onPageStart();
        onPageResume();
    }

    /**
     * Walks up through the parents that are BaseTabNavigationFragment. Example: a shown child
     * inside a hidden parent returns true, so its own lifecycle calls skip the page callbacks.
     */
    private boolean isInHiddenTransaction() {
        if (getParentFragment() instanceof BaseTabNavigationFragment) {
            BaseTabNavigationFragment parentFragment = (BaseTabNavigationFragment) getParentFragment();
            return isHidden() || parentFragment.isInHiddenTransaction();
        }
        return isHidden();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onTabVisibilityChanged(hidden);
    }

    @Override
    public final void onPause() {
        BaseTabNavigationFragment.logPageEvent(getClass().getSimpleName() + " onPause ... isInHiddenTransaction(): " + isInHiddenTransaction());
        // A hidden page already received onPagePause through onHiddenChanged, and this check stops
        // it being paused and timed a second time.
        if (!isInHiddenTransaction()) {
            onPagePause();
            // UserStateListener is only told about lifecycle-driven pauses and resumes, never
            // about hide/show changes.
            UserStateListener.onPageEnd(getClass().getSimpleName());
        }
        super.onPause();
    }

    @CallSuper
    public void onPagePause() {
        logPageEvent(getClass().getSimpleName() + " onPagePause... ");
        // The cloud SDK is notified only when the host is NewMainActivity, and the class's
        // canonical name is passed as the page key.
        if (getActivity() instanceof NewMainActivity) {
            CloudSdkManager.onFragmentPause(getContext(), getClass().getCanonicalName());
        }
        flushPageDuration();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // super.onResume runs first, and the page callbacks follow only when the page is actually
        // visible.
        if (!isInHiddenTransaction()) {
            onPageResume();
            UserStateListener.onPageStart(getClass().getSimpleName());
        }
    }

    @CallSuper
    public void onPageResume() {
        logPageEvent(getClass().getSimpleName() + " onPageResume... ");
        if (getActivity() instanceof NewMainActivity) {
            CloudSdkManager.onFragmentResume(getContext(), getClass().getCanonicalName());
        }
        recordResumeTime();
    }

    @Override
    public final void onStart() {
        super.onStart();
        logPageEvent(getClass().getSimpleName() + " onStart ... isInHiddenTransaction(): " + isInHiddenTransaction());
        if (!isInHiddenTransaction()) {
            onPageStart();
        }
    }

    @Override
    public final void onStop() {
        // onPageStop runs before super.onStop, mirroring onStart, where onPageStart runs after
        // super.onStart.
        if (!isInHiddenTransaction()) {
            onPageStop();
        }
        super.onStop();
    }

    @CallSuper
    public void onPageStop() {
        logPageEvent(getClass().getSimpleName() + " onPageStop... ");
    }

    @CallSuper
    public void onPageStart() {
        logPageEvent(getClass().getSimpleName() + " onPageStart... ");
    }

    /**
     * 覆写此方法进行时长上报
     */
    protected void onPageDurationReported(long duration) {
    }

    /**
     * Opens a new timing interval the same way recordResumeTime does, for callers outside
     * subclasses.
     */
    public void recordStartTime() {
        this.resumeTimeMillis = System.currentTimeMillis();
    }

    protected void recordResumeTime() {
        this.resumeTimeMillis = System.currentTimeMillis();
    }

    protected void flushPageDuration() {
        // Example: resumed at 1000 and paused at 4500 reports 3500 and resets the field to 0, so a
        // second flush reports nothing. A zero or negative difference is not reported.
        if (this.resumeTimeMillis != 0) {
            long duration = System.currentTimeMillis() - this.resumeTimeMillis;
            if (duration > 0) {
                onPageDurationReported(duration);
            }
            this.resumeTimeMillis = 0;
        }
    }
}
