// Stand-in for the maker's environment-switcher SDK
// (com.mobile2345.env.framework.FragmentContainerActivity): an activity that shows one fragment,
// made from the class it is started with and given the extras as its arguments.
package com.mobile2345.env.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class FragmentContainerActivity extends FragmentActivity {

    private static final String EXTRA_FRAGMENT = "fragment_class";
    private static final String EXTRA_ARGUMENTS = "fragment_arguments";

    public static void start(Context context, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
        intent.putExtra(EXTRA_ARGUMENTS, arguments);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        String fragmentClass = getIntent().getStringExtra(EXTRA_FRAGMENT);
        if (savedInstanceState == null && fragmentClass != null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), fragmentClass);
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGUMENTS));
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
