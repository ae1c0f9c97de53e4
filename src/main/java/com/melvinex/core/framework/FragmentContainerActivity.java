/*
 * Opens a screen that shows one fragment. start() puts the fragment's class name and optional
 * arguments into the intent. onViewInitialized then finds or builds a container view and commits
 * the fragment into it. After a configuration change, the fragment the manager restored is reused
 * instead of adding a second one, and the activity finishes when no fragment can be created. A
 * BaseFragment may take the back press before the activity does.
 */
package com.melvinex.core.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * Hosts one fragment, given by class and arguments in start(). A subclass may give its own layout
 * (with a container view whose id is named "activity_container") and its own fragment through
 * createFragmentInstance(); without a layout the fragment fills the screen.
 */
public class FragmentContainerActivity<VB extends ViewBinding> extends BaseActivity<VB> {

    public static final String EXTRA_FRAGMENT_CLASS = "fragment_container_class";
    public static final String EXTRA_FRAGMENT_ARGS = "fragment_container_args";

    private static final String CONTAINER_ID_NAME = "activity_container";

    private Fragment fragment;
    private int containerId;

    /**
     * Does nothing when context or fragmentClass is null. The class travels as its name, which
     * createFragmentInstance turns back into an instance through the fragment factory.
     */
    public static void start(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        if (context == null || fragmentClass == null) {
            return;
        }
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.getName());
        if (args != null) {
            intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        }
        ActivityStarter.start(context, intent);
    }

    @Override
    protected int provideContentView() {
        // Returning 0 means no layout, so findContainerId builds its own FrameLayout when binding
        // is also null.
        return 0;
    }

    @Override
    protected void onViewInitialized() {
        containerId = findContainerId();
        Fragment existing = getSupportFragmentManager().findFragmentById(containerId);
        if (existing != null) {
            // Restored by the fragment manager after a configuration change.
            fragment = existing;
            return;
        }
        // Subclasses may override this; a null result finishes the activity without adding
        // anything.
        fragment = createFragmentInstance();
        if (fragment == null) {
            finish();
            return;
        }
        // commitNow adds the fragment synchronously, so findFragmentById and getFragment see it as
        // soon as this method returns.
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commitNow();
    }

    @Override
    protected void performDataRequest() {
    }

    /**
     * The hosted fragment: by default the class named in the intent, with its arguments.
     */
    protected Fragment createFragmentInstance() {
        Intent intent = getIntent();
        String className = intent != null ? intent.getStringExtra(EXTRA_FRAGMENT_CLASS) : null;
        if (className == null) {
            return null;
        }
        try {
            // Any failure in instantiate, such as an unknown class name, is caught here. It ends
            // in a null result and the activity finishing.
            Fragment created = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), className);
            Bundle args = intent.getBundleExtra(EXTRA_FRAGMENT_ARGS);
            if (args != null) {
                created.setArguments(args);
            }
            return created;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Fragment getFragment() {
        return fragment;
    }

    private int findContainerId() {
        // The container is chosen in this order: a ViewGroup with the id named
        // "activity_container" in the current layout; otherwise, with neither binding nor layout,
        // a new full-screen FrameLayout; otherwise the window's content frame.
        int namedId = getResources().getIdentifier(CONTAINER_ID_NAME, "id", getPackageName());
        if (namedId != 0 && findViewById(namedId) instanceof ViewGroup) {
            return namedId;
        }
        if (binding == null && provideContentView() == 0) {
            FrameLayout container = new FrameLayout(this);
            // The named id is used when that resource exists; otherwise an id is generated.
            container.setId(namedId != 0 ? namedId : View.generateViewId());
            setContentView(container);
            return container.getId();
        }
        return android.R.id.content;
    }

    @Override
    public void onBackPressed() {
        // A BaseFragment that intercepts the back press handles it itself, and the activity's
        // default back handling is skipped.
        if (fragment instanceof BaseFragment && ((BaseFragment<?>) fragment).interceptBackPressed()) {
            ((BaseFragment<?>) fragment).handleBackPressed();
            return;
        }
        super.onBackPressed();
    }
}
