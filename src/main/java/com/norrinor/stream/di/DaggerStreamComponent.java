/*
 * Builds a component that fills a StreamPageViewModel's fields: the Norrinor API and app state
 * come straight from the CommonComponent, and a StreamRepository is assembled from the
 * StreamModule together with the shared Retrofit and AppState. Callers go through builder(), must
 * supply a CommonComponent (the StreamModule falls back to a new instance), call build(), and then
 * call inject for each view model.
 */
package com.norrinor.stream.di;

import com.norrinor.core.di.CommonComponent;
import com.norrinor.stream.network.StreamAPI;
import com.norrinor.stream.network.StreamRepository;
import com.norrinor.stream.page.StreamPageViewModel;
import com.norrinor.stream.page.StreamPageViewModel_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerStreamComponent implements StreamComponent {
  private final CommonComponent commonComponent;

  private final StreamModule streamModule;

  private final DaggerStreamComponent component = this;

  private DaggerStreamComponent(StreamModule streamModuleParam, CommonComponent commonComponentParam) {
    this.commonComponent = commonComponentParam;
    this.streamModule = streamModuleParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(StreamPageViewModel target) {
    injectStreamPageViewModel(target);
  }

  /**
   * This component keeps no cached copy of anything, so each call asks the module for a new
   * StreamAPI and StreamRepository; a null returned from CommonComponent throws here, at injection
   * time.
   */
  private StreamPageViewModel injectStreamPageViewModel(StreamPageViewModel instance) {
    StreamPageViewModel_MembersInjector.injectNorrinorAPI(instance, Preconditions.checkNotNullFromComponent(commonComponent.getNorrinorAPI()));
    StreamPageViewModel_MembersInjector.injectAppState(instance, Preconditions.checkNotNullFromComponent(commonComponent.getAppState()));
    StreamPageViewModel_MembersInjector.injectStreamRepository(instance, provideStreamRepository());
    return instance;
  }

  private StreamAPI streamAPI() {
    // Retrofit is read from CommonComponent on every call, and a null from it throws before the
    // module ever receives it.
    return StreamModule_ProvideStreamAPIFactory.provideStreamAPI(streamModule, Preconditions.checkNotNullFromComponent(commonComponent.getRetrofit()));
  }

  private StreamRepository provideStreamRepository() {
    return StreamModule_ProvideStreamRepositoryFactory.provideStreamRepository(streamModule, streamAPI(), Preconditions.checkNotNullFromComponent(commonComponent.getAppState()));
  }

  public static final class Builder {
    private StreamModule streamModule;

    private CommonComponent commonComponent;

    private Builder() {
    }

    public Builder streamModule(StreamModule streamModule) {
      this.streamModule = Preconditions.checkNotNull(streamModule);
      return this;
    }

    public Builder commonComponent(CommonComponent commonComponent) {
      this.commonComponent = Preconditions.checkNotNull(commonComponent);
      return this;
    }

    public StreamComponent build() {
      if (streamModule == null) {
        this.streamModule = new StreamModule();
      }
      // A missing CommonComponent fails here with IllegalStateException instead of later during
      // injection, because only the module has a default.
      Preconditions.checkBuilderRequirement(commonComponent, CommonComponent.class);
      return new DaggerStreamComponent(streamModule, commonComponent);
    }
  }
}
