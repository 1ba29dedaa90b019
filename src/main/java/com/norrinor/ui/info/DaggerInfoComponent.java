/*
 * Provides InfoComponent on top of an AppComponent. The Builder has to receive a non-null
 * AppComponent before build. getPresenter then makes each presenter from that component's
 * NorrinorAPI.
 */
package com.norrinor.ui.info;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerInfoComponent implements InfoComponent {
    private final AppComponent appComponent;

    private final DaggerInfoComponent component;

    private DaggerInfoComponent(AppComponent appComponentParam) {
        this.component = this;
        this.appComponent = appComponentParam;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns a new InfoPagePresenter on every call, built on the app component's NorrinorAPI.
     */
    @Override
    public InfoPagePresenter getPresenter() {
        // checkNotNull throws NullPointerException if the app component hands back a null API, so
        // the presenter never gets a null api.
        return new InfoPagePresenter(
            Preconditions.checkNotNull(
                appComponent.getNorrinorAPI()));
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponentBuilderParam) {
            this.appComponent = Preconditions.checkNotNull(appComponentBuilderParam);
            return this;
        }

        public InfoComponent build() {
            // Throws IllegalStateException when appComponent(...) was never called, so build can't
            // make a component without its source.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerInfoComponent(appComponent);
        }
    }
}
