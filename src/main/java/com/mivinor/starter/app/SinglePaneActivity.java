/*
 * Base activity that hosts a single fragment from createFragment in R.id.rootContainer under the
 * tag "single_pane". The intent's data URI and extras are merged into the fragment's arguments. On
 * recreation the fragment restored by the fragment manager is found by tag instead of being added
 * again.
 */
package com.mivinor.starter.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mivinor.starter.R;

public abstract class SinglePaneActivity<P extends nucleus.presenter.Presenter> extends StarterActivity<P> {

    private Fragment fragment;

    protected abstract Fragment createFragment();

    protected int getLayoutId() {
        return R.layout.support_ui_singlepane_empty;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        if (getIntent().hasExtra(Intent.EXTRA_TITLE)) {
            setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        }

        // When the intent has no title extra, keeps the activity's current title.
        String title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        setTitle(title != null ? title : getTitle());

        // Only on first creation; after recreation the fragment manager has already restored the
        // fragment.
        if (savedInstanceState == null) {
            fragment = createFragment();

            Bundle intentArgs = bundleFromIntent(getIntent());
            Bundle fragmentArgs = fragment.getArguments();
            // putAll lets intent values replace arguments the fragment set under the same keys.
            if (fragmentArgs != null) {
                fragmentArgs.putAll(intentArgs);
            } else {
                fragment.setArguments(intentArgs);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.rootContainer, fragment, "single_pane").commit();
        } else {
            // refetch from fragment manager on recreation.
            fragment = getSupportFragmentManager().findFragmentByTag("single_pane");
        }
    }

    public Fragment getFragment() {
        return fragment;
    }
}
