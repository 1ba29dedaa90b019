/*
 * Builds TeamListPresenter instances from the API client held by an application-wide AppComponent,
 * through a builder that must be given that AppComponent before build is called.
 */
package com.norrinor.ui.tournament.teamList;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerTeamListComponent implements TeamListComponent {
    private final AppComponent appComponent;

    private final DaggerTeamListComponent self = this;

    private DaggerTeamListComponent(AppComponent appComponentParam) {

        this.appComponent = appComponentParam;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public TeamListPresenter createPresenter() {
        // Each call makes a new presenter; checkNotNull throws NullPointerException if the
        // AppComponent returns a null API client.
        return new TeamListPresenter(Preconditions.checkNotNull(appComponent.getProManagerAPI()));
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder setAppComponent(AppComponent appComponent) {
            // A null AppComponent is rejected here with NullPointerException.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public TeamListComponent build() {
            // Throws IllegalStateException when setAppComponent was never called.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerTeamListComponent(appComponent);
        }
    }
}
