package com.melvinex.core.framework;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBinding;

/**
 * Base of the app's dialogs. The content is the binding made by inflateBinding / createBinding
 * (whichever the subclass overrides), else the layout of getLayoutId() (or its other names) bound
 * to VB. The set-up hooks (initView / initViews / initDialog / setupViews) run while the view is
 * created, when the dialog exists but has no content yet, so they may still request window
 * features.
 */
public abstract class BaseDialogFragment<VB extends ViewBinding> extends DialogFragment {

    /** The binding; subclasses read it under any of these names. */
    protected VB binding;
    protected VB mBinding;
    protected VB viewBinding;
    protected View rootView;

    /** Status bar setup of the dialog's window; subclasses read it under any of these names. */
    protected StatusBarBuilder immersionBar;
    protected StatusBarBuilder statusBarHelper;
    protected StatusBarBuilder windowHelper;
    protected StatusBarBuilder systemBar;
    protected StatusBarBuilder dialogHelper;

    private Runnable onCloseCallback;

    public BaseDialogFragment() {
        immersionBar = new StatusBarBuilder(this::getDialogWindow);
        statusBarHelper = immersionBar;
        windowHelper = immersionBar;
        systemBar = immersionBar;
        dialogHelper = immersionBar;
    }

    private Window getDialogWindow() {
        Dialog dialog = getDialog();
        return dialog != null ? dialog.getWindow() : null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int theme = getDialogThemeRes();
        if (theme != 0) {
            setStyle(STYLE_NORMAL, theme);
        }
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
            int layoutId = getLayoutId();
            if (layoutId == 0) {
                return super.onCreateView(inflater, container, savedInstanceState);
            }
            view = inflater.inflate(layoutId, container, false);
            created = BindingInflater.bind(
                    BindingInflater.resolveBindingClass(getClass(), BaseDialogFragment.class, 0), view);
        }
        binding = created;
        mBinding = created;
        viewBinding = created;
        rootView = view;
        initView();
        initViews();
        initDialog();
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    // ---- content ----

    @LayoutRes
    protected int getLayoutId() {
        return getLayoutResId();
    }

    @LayoutRes
    protected int getLayoutResId() {
        return getLayoutRes();
    }

    @LayoutRes
    protected int getLayoutRes() {
        return provideContentView();
    }

    @LayoutRes
    protected int provideContentView() {
        return 0;
    }

    protected VB inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return createBinding(inflater, container);
    }

    protected VB createBinding(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * A dialog theme for this dialog, or 0 for the default.
     */
    @StyleRes
    protected int getDialogThemeRes() {
        return 0;
    }

    // ---- set-up hooks ----

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initDialog() {
    }

    protected void setupViews() {
    }

    /**
     * Runs whenever the dialog closes, however it was closed.
     */
    public void setOnCloseCallback(Runnable callback) {
        this.onCloseCallback = callback;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onCloseCallback != null) {
            onCloseCallback.run();
        }
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }
}
