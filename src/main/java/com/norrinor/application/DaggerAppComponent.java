/*
 * Builds the app's object graph on top of a CommonComponent. Shared objects such as AppState,
 * NorrinorAPI, the analytics helper and CommonConfig are read from the CommonComponent on every
 * request. ProManagerAPI comes from ProManagerApiModule, which is fed the common component's
 * Retrofit. Each inject method sets the listed members on the given object through its members
 * injector. If the common component returns null for any of them, a NullPointerException is
 * thrown.
 */
package com.norrinor.application;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.activity.FragmentActivity_MembersInjector;
import com.norrinor.activity.home.HomeActivity;
import com.norrinor.activity.home.HomeActivityViewModel;
import com.norrinor.activity.home.HomeActivityViewModel_MembersInjector;
import com.norrinor.activity.home.HomeActivity_MembersInjector;
import com.norrinor.activity.splash.SplashActivity;
import com.norrinor.activity.splash.SplashActivity_MembersInjector;
import com.norrinor.activity.splash.SplashViewModel;
import com.norrinor.activity.splash.SplashViewModel_MembersInjector;
import com.norrinor.core.di.CommonComponent;
import com.norrinor.core.di.Navigator;
import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.VersionCheckService;
import com.norrinor.network.di.ProManagerApiModule;
import com.norrinor.network.di.ProManagerApiModule_ProvideProManagerAPIFactory;
import com.norrinor.service.MyFirebaseInstanceIdService;
import com.norrinor.service.MyFirebaseInstanceIdService_MembersInjector;
import com.norrinor.ui.committee.CommitteeChoiceDialog;
import com.norrinor.ui.committee.CommitteeChoiceDialog_MembersInjector;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * AppComponent over CommonComponent: the app's screens get the common graph's shared instances,
 * a ProManagerAPI from ProManagerApiModule on the common Retrofit, and a new Navigator and
 * VersionCheckService for each injection.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * This is the parent graph that every shared dependency is read from. It is set before
   * initialize and never replaced.
   */
  private final CommonComponent commonComponent;

  private final DaggerAppComponent appComponent = this;

  /**
   * Set in initialize. It reads Retrofit from the common component lazily, on each get.
   */
  private Provider<Retrofit> retrofitProvider;

  /**
   * No caching wrapper is put around this factory here, so each get goes back to it. Whether calls
   * share one ProManagerAPI depends on the factory and the module.
   */
  private Provider<ProManagerAPI> provideProManagerAPIProvider;

  private DaggerAppComponent(ProManagerApiModule proManagerApiModuleParam,
      CommonComponent commonComponentParam) {
    this.commonComponent = commonComponentParam;
    initialize(proManagerApiModuleParam, commonComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new Navigator on each call, so separate injections get separate instances. It needs
   * the common component's Context to be non-null.
   */
  private Navigator navigator() {
    return new Navigator(Preconditions.checkNotNullFromComponent(commonComponent.getContext()));
  }

  /**
   * Asks the provider for a ProManagerAPI on each call, then wraps it in a new
   * VersionCheckService.
   */
  private VersionCheckService versionCheckService() {
    return new VersionCheckService(provideProManagerAPIProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ProManagerApiModule proManagerApiModuleParam,
      final CommonComponent commonComponentParam) {
    // The factory on the next line takes the Retrofit provider, so the provider must be built
    // first.
    this.retrofitProvider = new GetRetrofitProvider(commonComponentParam);
    this.provideProManagerAPIProvider = ProManagerApiModule_ProvideProManagerAPIFactory.create(proManagerApiModuleParam, retrofitProvider);
  }

  @Override
  public void injectSplashActivity(SplashActivity activity) {
    // Both members get fresh objects, and the navigator is set before the version-check service.
    SplashActivity_MembersInjector.injectNavigator(activity, navigator());
    SplashActivity_MembersInjector.injectVersionCheckService(activity, versionCheckService());
  }

  @Override
  public void injectHomeActivity(HomeActivity activity) {
    HomeActivity_MembersInjector.injectAppState(activity, Preconditions.checkNotNullFromComponent(commonComponent.getAppState()));
    HomeActivity_MembersInjector.injectNavigator(activity, navigator());
  }

  @Override
  public void injectFragmentActivity(FragmentActivity activity) {
    FragmentActivity_MembersInjector.injectAppState(activity, Preconditions.checkNotNullFromComponent(commonComponent.getAppState()));
    FragmentActivity_MembersInjector.injectFirebaseAnalyticsHelper(activity, Preconditions.checkNotNullFromComponent(commonComponent.getFirebaseAnalyticsHelper()));
    FragmentActivity_MembersInjector.injectNavigator(activity, navigator());
  }

  @Override
  public void injectCommitteeChoiceDialog(CommitteeChoiceDialog fragment) {
    CommitteeChoiceDialog_MembersInjector.injectProManagerApi(fragment, provideProManagerAPIProvider.get());
    CommitteeChoiceDialog_MembersInjector.injectAppState(fragment, Preconditions.checkNotNullFromComponent(commonComponent.getAppState()));
  }

  @Override
  public void injectMyFirebaseInstanceIdService(MyFirebaseInstanceIdService service) {
    MyFirebaseInstanceIdService_MembersInjector.injectNorrinorAPI(service, Preconditions.checkNotNullFromComponent(commonComponent.getNorrinorAPI()));
    MyFirebaseInstanceIdService_MembersInjector.injectAppState(service, Preconditions.checkNotNullFromComponent(commonComponent.getAppState()));
  }

  /**
   * Five members are set in this order. A null from the common component throws part-way through,
   * leaving the earlier members already set.
   */
  @Override
  public void injectSplashViewModel(SplashViewModel splashVM) {
    SplashViewModel_MembersInjector.injectNorrinorAPI(splashVM, Preconditions.checkNotNullFromComponent(commonComponent.getNorrinorAPI()));
    SplashViewModel_MembersInjector.injectProManagerAPI(splashVM, provideProManagerAPIProvider.get());
    SplashViewModel_MembersInjector.injectAppState(splashVM, Preconditions.checkNotNullFromComponent(commonComponent.getAppState()));
    SplashViewModel_MembersInjector.injectNavigator(splashVM, navigator());
    SplashViewModel_MembersInjector.injectCommonConfig(splashVM, Preconditions.checkNotNullFromComponent(commonComponent.getCommonConfig()));
  }

  @Override
  public void injectHomeActivityViewModel(HomeActivityViewModel homeActivityVM) {
    HomeActivityViewModel_MembersInjector.injectProManagerAPI(homeActivityVM, provideProManagerAPIProvider.get());
    HomeActivityViewModel_MembersInjector.injectAppState(homeActivityVM, Preconditions.checkNotNullFromComponent(commonComponent.getAppState()));
  }

  @Override
  public AppState getAppState() {
    return Preconditions.checkNotNullFromComponent(commonComponent.getAppState());
  }

  @Override
  public NorrinorAPI getNorrinorAPI() {
    return Preconditions.checkNotNullFromComponent(commonComponent.getNorrinorAPI());
  }

  /**
   * Unlike the getters above, this value is returned without a null check.
   */
  @Override
  public ProManagerAPI getProManagerAPI() {
    return provideProManagerAPIProvider.get();
  }

  public static final class Builder {
    private ProManagerApiModule proManagerApiModule;

    private CommonComponent commonComponent;

    private Builder() {
    }

    public Builder proManagerApiModule(ProManagerApiModule proManagerApiModule) {
      // A null argument throws NullPointerException immediately rather than at build.
      this.proManagerApiModule = Preconditions.checkNotNull(proManagerApiModule);
      return this;
    }

    public Builder commonComponent(CommonComponent commonComponent) {
      this.commonComponent = Preconditions.checkNotNull(commonComponent);
      return this;
    }

    /**
     * A missing ProManagerApiModule is replaced by a new default one. A missing CommonComponent
     * makes checkBuilderRequirement throw IllegalStateException.
     */
    public AppComponent build() {
      if (proManagerApiModule == null) {
        this.proManagerApiModule = new ProManagerApiModule();
      }
      Preconditions.checkBuilderRequirement(commonComponent, CommonComponent.class);
      return new DaggerAppComponent(proManagerApiModule, commonComponent);
    }
  }

  /**
   * Calls CommonComponent.getRetrofit on each get and throws NullPointerException if that returns
   * null.
   */
  private static final class GetRetrofitProvider implements Provider<Retrofit> {
    private final CommonComponent commonComponent;

    GetRetrofitProvider(CommonComponent commonComponent) {
      this.commonComponent = commonComponent;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNullFromComponent(commonComponent.getRetrofit());
    }
  }
}
