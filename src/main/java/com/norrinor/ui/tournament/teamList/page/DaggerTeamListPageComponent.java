/*
 * Builds TeamListPagePresenter instances from the API client held by an application-wide
 * AppComponent, through a builder that must be given that AppComponent before build is called.
 */
package com.norrinor.ui.tournament.teamList.page;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerTeamListPageComponent implements TeamListPageComponent {
    private final AppComponent appComponent;

    private final DaggerTeamListPageComponent self = this;

    private DaggerTeamListPageComponent(AppComponent appComponentParam) {

        this.appComponent = appComponentParam;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public TeamListPagePresenter createPresenter() {
        // Each call makes a new presenter; checkNotNull throws NullPointerException if the
        // AppComponent returns a null API client.
        return new TeamListPagePresenter(Preconditions.checkNotNull(appComponent.getProManagerAPI()));
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public TeamListPageComponent build() {
            // Throws IllegalStateException when setAppComponent was never called; setAppComponent
            // itself rejects null.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerTeamListPageComponent(appComponent);
        }
    }
}
