/*
 * Builds the search screen's injector from an application-wide component and fills in the
 * dependencies of the two search fragments. A caller gets a Builder, supplies the AppComponent,
 * then calls build(), which throws if appComponent was never supplied. inject(SearchFragment) sets
 * the fragment's app state directly. inject(SearchPageFragment) creates a view-model factory from
 * the app component's ProManagerAPI and AppState on each call. Every value taken from the app
 * component passes a null check, so a null dependency throws here rather than later.
 */
package com.norrinor.ui.search;

import androidx.lifecycle.ViewModelProvider;

import com.norrinor.application.AppComponent;
import com.norrinor.ui.search.page.SearchPageFragment;
import com.norrinor.ui.search.page.SearchPageFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerSearchComponent implements SearchComponent {
  private final AppComponent appComponent;

  private final DaggerSearchComponent self = this;

  private DaggerSearchComponent(AppComponent appComponentParam) {

    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  private ViewModelProvider.Factory createPageFactory() {
    return SearchFragmentModule_ProvideSearchPageFragmentViewModelFactoryFactory.create(Preconditions.checkNotNull(appComponent.getProManagerAPI()), Preconditions.checkNotNull(appComponent.getAppState()));
  }

  @Override
  public void inject(SearchFragment searchFragment) {
    injectSearchFragment(searchFragment);
  }

  @Override
  public void inject(SearchPageFragment searchPageFragment) {
    injectSearchPageFragment(searchPageFragment);
  }

  private SearchFragment injectSearchFragment(SearchFragment instance) {
    SearchFragment_MembersInjector.injectAppState(instance, Preconditions.checkNotNull(appComponent.getAppState()));
    return instance;
  }

  private SearchPageFragment injectSearchPageFragment(SearchPageFragment instance) {
    SearchPageFragment_MembersInjector.injectViewModelFactory(instance, createPageFactory());
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // Rejecting null here means build() only has to detect a missing call, not a null argument.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public SearchComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSearchComponent(appComponent);
    }
  }
}
