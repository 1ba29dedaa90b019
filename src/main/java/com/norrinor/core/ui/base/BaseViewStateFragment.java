/*
 * Applies the same lifecycle wiring as the other base fragments to Mosby view-state fragments.
 * FragmentArgs fills arguments in onCreate, Icepick restores before the getLayoutId layout is
 * inflated and saves after the parent, ButterKnife binds in onViewCreated and unbinds in
 * onDestroyView, and the concrete class is logged as a screen.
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
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.hannesdorfmann.mosby.mvp.viewstate.MvpViewStateFragment;

import icepick.Icepick;

public abstract class BaseViewStateFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpViewStateFragment<V, P> {
    private Unbinder unbinder;
    protected FirebaseAnalyticsHelper analyticsHelper;

    private void initAnalytics() {
        analyticsHelper = CommonInjector.getCommonComponent().getFirebaseAnalyticsHelper();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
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

        // Arguments are injected here, before onCreateView restores Icepick state, so both kinds
        // of field are set by the time setupViews runs.
        FragmentArgs.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Icepick.restoreInstanceState(this, savedInstanceState);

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
        // Icepick writes its annotated fields into the same bundle the parent just filled, which
        // onCreateView reads back later.
        Icepick.saveInstanceState(this, outState);
    }

    protected abstract int getLayoutId();
}
