/*
 * Gives Mosby's loading-content-error view-state fragments the same lifecycle wiring as the other
 * base fragments. Arguments are injected in onCreate, Icepick state is restored before inflating
 * getLayoutId, ButterKnife binds views after the view is created and unbinds them on destroy, and
 * the concrete class is logged as a screen.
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
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.MvpLceViewStateFragment;

import icepick.Icepick;

@FragmentWithArgs
public abstract class BaseLceViewStateFragment<CV extends View, M, V extends MvpLceView<M>, P extends MvpPresenter<V>> extends MvpLceViewStateFragment<CV, M, V, P> {
    private Unbinder unbinder;
    protected FirebaseAnalyticsHelper analyticsHelper;

    private void initAnalytics() {
        analyticsHelper = CommonInjector.getCommonComponent().getFirebaseAnalyticsHelper();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initAnalytics();
        setupViews();

        // The Mosby parent does its own view setup only after the subclass hook has run, and
        // ButterKnife binding follows both.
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

        // Runs after super.onCreate so argument fields are filled before any later lifecycle step
        // reads them.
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
        // Pairs with the bind in onViewCreated and releases the bindings made for the view being
        // destroyed.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    protected abstract int getLayoutId();
}
