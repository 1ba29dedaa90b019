/*
 * Base for Mosby MVP fragments that adds the shared wiring. It covers FragmentArgs injection in
 * onCreate, Icepick save and restore around the view, and inflation of the layout named by
 * getLayoutId. ButterKnife bindings live from onViewCreated to onDestroyView, and a screen log is
 * keyed by the concrete class.
 */
package com.norrinor.core.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norrinor.core.di.CommonInjector;
import com.norrinor.core.utils.FirebaseAnalyticsHelper;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import icepick.Icepick;

@FragmentWithArgs
public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> {
    private Unbinder unbinder;
    protected FirebaseAnalyticsHelper analyticsHelper;

    private void initAnalytics() {
        analyticsHelper = CommonInjector.getCommonComponent().getFirebaseAnalyticsHelper();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The helper comes from the common component and is fetched again on every view creation;
        // the null check below covers a component that returns none.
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

        // Returns the inflated but unattached view for the fragment manager to place; because
        // Icepick restores first, restored fields are ready before any view code runs.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    protected abstract int getLayoutId();
}
