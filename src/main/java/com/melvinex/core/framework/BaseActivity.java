package com.melvinex.core.framework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * Base of the app's activities. onCreate runs, in this order: window and status bar features,
 * the intent extras (onHandleArguments, never null), the content (the binding from
 * inflateBinding(), else the layout of provideContentView(), bound to VB when VB names a binding
 * class), onViewInitialized() and performDataRequest(). The time between resume and pause is
 * passed to onPageShowTime.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    protected VB binding;
    protected Context mContext;
    protected StatusBarBuilder mStatusBarBuilder;

    /** When the page last resumed (ms), or 0; cleared when the shown time is reported. */
    protected long resumeTimestamp;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver finishReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mStatusBarBuilder = new StatusBarBuilder(this::getWindow);
        onConfigWindowFeatureAndStatusBar();
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        onHandleArguments(extras != null ? extras : new Bundle());
        setupContentView();
        onViewInitialized();
        performDataRequest();
    }

    private void setupContentView() {
        binding = inflateBinding();
        if (binding != null) {
            setContentView(binding.getRoot());
            return;
        }
        int layoutId = provideContentView();
        if (layoutId != 0) {
            View root = getLayoutInflater().inflate(layoutId, null, false);
            setContentView(root);
            binding = BindingInflater.bind(BindingInflater.resolveBindingClass(getClass(), BaseActivity.class, 0), root);
        }
    }

    /**
     * The content layout; used when inflateBinding() gives no binding.
     */
    @LayoutRes
    protected abstract int provideContentView();

    protected VB inflateBinding() {
        return null;
    }

    /**
     * Before the content is set: the place to request window features.
     */
    protected void onConfigWindowFeatureAndStatusBar() {
    }

    protected void onHandleArguments(@NonNull Bundle bundle) {
    }

    protected abstract void onViewInitialized();

    protected abstract void performDataRequest();

    /**
     * How long the page was shown, from resume to pause, in milliseconds.
     */
    protected void onPageShowTime(long millis) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTimestamp = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (resumeTimestamp > 0) {
            long shown = System.currentTimeMillis() - resumeTimestamp;
            resumeTimestamp = 0;
            if (shown > 0) {
                onPageShowTime(shown);
            }
        }
    }

    /**
     * Shows the fragment in the given container, replacing what it held.
     */
    public void startFragment(Fragment fragment, @IdRes int containerId) {
        if (fragment == null || isFinishing()) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (finishReceiver != null) {
            try {
                unregisterReceiver(finishReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            finishReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Runs the task on the main thread; tasks still pending when the page is destroyed are
     * dropped.
     */
    public void handlerPost(Runnable task) {
        handler.post(task);
    }

    public void handlerPostDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Finishes this page when the app sends the finish broadcast of the given page class, action
     * {@link #getFinishAction(Context, Class)}.
     */
    protected void registerFinishWhenBroadcast(Class<? extends Activity> pageClass) {
        if (finishReceiver != null || pageClass == null) {
            return;
        }
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        IntentFilter filter = new IntentFilter(getFinishAction(this, pageClass));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, filter);
        }
    }

    public static String getFinishAction(Context context, Class<? extends Activity> pageClass) {
        return context.getPackageName() + ".action.FINISH." + pageClass.getName();
    }

    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }
}
