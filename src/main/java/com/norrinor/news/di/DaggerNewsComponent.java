/*
 * Builds NewsViewModel instances for the news screen from dependencies held by a CommonComponent,
 * with NewsModule supplying the PagesAPI from the shared Retrofit. A caller gets a Builder from
 * builder(), must pass commonComponent, and then calls build(). Nothing is cached: each
 * getNewsViewModel call asks commonComponent again for NorrinorAPI, AppState and Retrofit, and
 * makes a fresh PagesAPI.
 */
package com.norrinor.news.di;

import com.norrinor.core.di.CommonComponent;
import com.norrinor.news.NewsViewModel;
import com.norrinor.news.network.PagesAPI;

import dagger.internal.Preconditions;

public final class DaggerNewsComponent implements NewsComponent {
  private final CommonComponent commonComponent;

  private final DaggerNewsComponent self;

  private final NewsModule newsModule;

  private DaggerNewsComponent(NewsModule newsModuleParam, CommonComponent commonComponent) {
    this.self = this;
    this.commonComponent = commonComponent;
    this.newsModule = newsModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public NewsViewModel getNewsViewModel() {
    // checkNotNullFromComponent throws NullPointerException if commonComponent returns null for a
    // dependency, so a missing binding fails here rather than inside the view model.
    return new NewsViewModel(Preconditions.checkNotNullFromComponent(commonComponent.getNorrinorAPI()), createPagesAPI(), Preconditions.checkNotNullFromComponent(commonComponent.getAppState()));
  }

  private PagesAPI createPagesAPI() {
    return NewsModule_ProvideNewsAPIFactory.create(newsModule, Preconditions.checkNotNullFromComponent(commonComponent.getRetrofit()));
  }

  public static final class Builder {
    private NewsModule newsModule;

    private CommonComponent commonComponent;

    private Builder() {
    }

    public NewsComponent build() {
      if (newsModule == null) {
        this.newsModule = new NewsModule();
      }
      Preconditions.checkBuilderRequirement(commonComponent, CommonComponent.class);
      return new DaggerNewsComponent(newsModule, commonComponent);
    }

    public Builder commonComponent(CommonComponent commonComponent) {
      this.commonComponent = Preconditions.checkNotNull(commonComponent);
      return this;
    }
  }
}
