package com.melvinex.core.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

/**
 * Base of the app's fragments. The arguments go to onHandleArguments (never null) in onCreate.
 * The view is the binding made by inflateBinding / createBinding / createViewBinding (whichever
 * the subclass overrides), else the layout of provideContentView() bound to VB. Once the view
 * exists, the data hooks (onInitializeData / onInitData / onFirstLoad) run the first time, then
 * onInitializeView(view).
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {

    /** The binding; subclasses read it under any of these names. */
    protected VB binding;
    protected VB mBinding;
    protected VB viewBinding;
    protected VB mViewBinding;
    protected View rootView;

    /** The hosting activity's status bar setup; subclasses read it under any of these names. */
    protected StatusBarBuilder mStatusBarBuilder;
    protected StatusBarBuilder statusBarHelper;
    protected StatusBarBuilder statusBar;
    protected StatusBarBuilder immersionBar;

    private boolean dataInitialized;

    public BaseFragment() {
        mStatusBarBuilder = new StatusBarBuilder(() -> getActivity() != null ? getActivity().getWindow() : null);
        statusBarHelper = mStatusBarBuilder;
        statusBar = mStatusBarBuilder;
        immersionBar = mStatusBarBuilder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        onHandleArguments(arguments != null ? arguments : new Bundle());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        VB created = inflateBinding(inflater, container);
        View view;
        if (created != null) {
            view = created.getRoot();
        } else {
            int layoutId = provideContentView();
            if (layoutId == 0) {
                return super.onCreateView(inflater, container, savedInstanceState);
            }
            view = inflater.inflate(layoutId, container, false);
            created = BindingInflater.bind(BindingInflater.resolveBindingClass(getClass(), BaseFragment.class, 0), view);
        }
        setBinding(created);
        rootView = view;
        return view;
    }

    private void setBinding(VB value) {
        binding = value;
        mBinding = value;
        viewBinding = value;
        mViewBinding = value;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!dataInitialized) {
            dataInitialized = true;
            onInitializeData();
            onInitData();
            onFirstLoad();
        }
        onInitializeView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @LayoutRes
    protected int provideContentView() {
        return 0;
    }

    protected VB inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return createBinding(inflater, container);
    }

    protected VB createBinding(LayoutInflater inflater, ViewGroup container) {
        return createViewBinding(inflater, container);
    }

    protected VB createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected void onHandleArguments(@NonNull Bundle arguments) {
    }

    protected void onInitializeData() {
    }

    protected void onInitData() {
    }

    protected void onFirstLoad() {
    }

    protected void onInitializeView(View view) {
    }

    public View getRootView() {
        return rootView;
    }

    public boolean isFragmentAlive() {
        FragmentActivity activity = getActivity();
        return isAdded() && !isDetached() && activity != null && !activity.isFinishing();
    }

    /**
     * Whether the fragment is attached and still has its view.
     */
    public boolean isViewAlive() {
        return getView() != null && isFragmentAlive();
    }

    public boolean isViewAvailable() {
        return isViewAlive();
    }

    public boolean isViewValid() {
        return isViewAlive();
    }

    public boolean isPageAvailable() {
        return isViewAlive();
    }

    /**
     * Starts the activity, with the extras, from this fragment's context.
     */
    protected void launchScreen(Class<? extends Activity> activityClass, Bundle extras) {
        if (getContext() == null) {
            return;
        }
        ActivityStarter.openActivity(getContext(), activityClass, false, extras);
    }

    // ---- back key, asked by the host ----

    /**
     * Whether this fragment wants to handle the back key itself.
     */
    public boolean interceptBackPressed() {
        return shouldInterceptBack() || consumeBackPress();
    }

    public boolean shouldInterceptBack() {
        return false;
    }

    public boolean consumeBackPress() {
        return false;
    }

    /**
     * Handles the back key; true when this fragment consumed it.
     */
    public boolean handleBackPressed() {
        onBackPressed();
        return true;
    }

    public void onBackPressed() {
    }

    protected void closePage() {
        goBack();
    }

    protected void performBack() {
        goBack();
    }

    protected void finishPage() {
        goBack();
    }

    protected void close() {
        goBack();
    }

    /**
     * Leaves the page: pops this fragment off its back stack, or finishes the host activity.
     */
    public void goBack() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (isAdded() && getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }
}
