package com.melvinex.core.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.viewbinding.ViewBinding;

/**
 * Base of the app's compound views. While it is constructed it reads its XML attributes (the
 * attribute hooks), fills itself with its content and hands the content's root to the view hooks.
 * The content is the binding made by createBinding / inflateBinding / createViewBinding (whichever
 * the subclass overrides, which must attach it to this view), else the layout of
 * getInflatedLayout() inflated into this view and bound to VB.
 */
public abstract class BaseFrameLayout<VB extends ViewBinding> extends FrameLayout {

    /** The binding; subclasses read it under any of these names. */
    protected VB binding;
    protected VB mBinding;
    protected VB viewBinding;
    protected VB mViewBinding;
    protected View rootView;

    public BaseFrameLayout(Context context) {
        this(context, null);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs, defStyleAttr);
        setupContent();
    }

    private void setupContent() {
        VB created = createBinding();
        View root;
        if (created != null) {
            root = created.getRoot();
            if (root.getParent() == null && root != this) {
                addView(root);
            }
        } else {
            int layoutId = getInflatedLayout();
            if (layoutId == 0) {
                return;
            }
            int before = getChildCount();
            getLayoutInflater().inflate(layoutId, this, true);
            // A <merge> layout puts several children here; its binding binds to this view.
            root = getChildCount() == before + 1 ? getChildAt(before) : this;
            created = BindingInflater.bind(
                    BindingInflater.resolveBindingClass(getClass(), BaseFrameLayout.class, 0), root);
        }
        binding = created;
        mBinding = created;
        viewBinding = created;
        mViewBinding = created;
        rootView = root;
        initView(root);
        initViews(root);
        bindViews(root);
        bindRoot(root);
        onViewCreated(root);
        onInflated(root);
        onViewInflated(root);
        onViewInitialized(root);
        onBindingReady(root);
        onBindViews(root);
        setupViews(root);
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }

    /**
     * The layout inflated into this view when no binding is created; 0 for none.
     */
    @LayoutRes
    protected int getInflatedLayout() {
        return 0;
    }

    protected VB createBinding() {
        return inflateBinding();
    }

    protected VB inflateBinding() {
        return createViewBinding();
    }

    protected VB createViewBinding() {
        return null;
    }

    public VB getBinding() {
        return binding;
    }

    // ---- attribute hooks, run before the content is made ----

    protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    protected void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    protected void readStyleAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    // ---- view hooks, run once the content exists, with its root ----

    protected void initView(View root) {
    }

    protected void initViews(View root) {
    }

    protected void bindViews(View root) {
    }

    protected void bindRoot(View root) {
    }

    protected void onViewCreated(View root) {
    }

    protected void onInflated(View root) {
    }

    protected void onViewInflated(View root) {
    }

    protected void onViewInitialized(View root) {
    }

    protected void onBindingReady(View root) {
    }

    protected void onBindViews(View root) {
    }

    protected void setupViews(View root) {
    }
}
