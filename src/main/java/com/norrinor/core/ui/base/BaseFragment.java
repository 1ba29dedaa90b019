/*
 * Base for plain fragments that wires shared libraries into the lifecycle. FragmentArgs fills
 * argument fields in onCreate, and Icepick restores state before the subclass layout from
 * getLayoutId is inflated. ButterKnife binds views once the view exists and unbinds them when it
 * is destroyed, and each screen is logged to analytics by its concrete class.
 */
package com.norrinor.core.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norrinor.core.di.CommonInjector;
import com.norrinor.core.utils.FirebaseAnalyticsHelper;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import icepick.Icepick;

@FragmentWithArgs
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    protected FirebaseAnalyticsHelper analyticsHelper;

    private void initAnalytics() {
        analyticsHelper = CommonInjector.getCommonComponent().getFirebaseAnalyticsHelper();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // setupViews runs before ButterKnife.bind, so overrides cannot rely on bound view fields,
        // though the analytics helper is already set.
        initAnalytics();
        setupViews();

        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        // Log screen to analytics.
        if (analyticsHelper != null) {
            analyticsHelper.logScreen(this.getClass());
        }
    }

    protected void setupViews() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentArgs.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Icepick.restoreInstanceState(this, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned only in onViewCreated, so this relies on that having run for the
        // current view.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    protected abstract int getLayoutId();
}
