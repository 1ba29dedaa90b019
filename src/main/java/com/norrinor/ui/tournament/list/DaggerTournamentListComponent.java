/*
 * Connects the tournament list screens to objects held by the app-wide AppComponent. A caller gets
 * a Builder, passes a non-null AppComponent, then calls build. Each inject call then fills either
 * the activity's app state or the fragment's ViewModel factory through the member injector
 * helpers. Nothing is cached here: every injection reads from AppComponent again.
 */
package com.norrinor.ui.tournament.list;

import androidx.lifecycle.ViewModelProvider;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerTournamentListComponent implements TournamentListComponent {
  /**
   * The only source of dependencies. It is set once by the private constructor, which only build
   * calls after checking it.
   */
  private final AppComponent appComponent;

  private final DaggerTournamentListComponent self = this;

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(TournamentListFragment fragment) {
    injectFragment(fragment);
  }

  @Override
  public void inject(TournamentListActivity activity) {
    injectActivity(activity);
  }

  private DaggerTournamentListComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  private TournamentListActivity injectActivity(TournamentListActivity instance) {
    // Throws a NullPointerException if AppComponent returns no app state, so the activity never
    // receives null.
    TournamentListActivity_MembersInjector.injectAppState(instance, Preconditions.checkNotNull(appComponent.getAppState()));
    return instance;
  }

  private TournamentListFragment injectFragment(TournamentListFragment instance) {
    TournamentListFragment_MembersInjector.injectViewModelFactory(instance, provideViewModelFactory());
    return instance;
  }

  /**
   * Calls the module's factory method on every call and caches no result, passing the API client
   * and app state after null checks.
   */
  private ViewModelProvider.Factory provideViewModelFactory() {
    return TournamentListModule_ProvideTournamentListViewModelFactoryFactory.proxyProvideTournamentListViewModelFactory(
        Preconditions.checkNotNull(appComponent.getProManagerAPI()), Preconditions.checkNotNull(appComponent.getAppState()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public TournamentListComponent build() {
      // Throws if setAppComponent was never called, so no component can exist without its
      // AppComponent.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerTournamentListComponent(appComponent);
    }
  }
}
