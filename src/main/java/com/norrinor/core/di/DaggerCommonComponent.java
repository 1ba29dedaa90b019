/*
 * Wires the core object graph. Builder collects three modules, and the constructor passes them to
 * initialize, which wraps each module factory in DoubleCheck. Each provider field therefore builds
 * its object once, on first use, and reuses it afterwards. The getters and inject methods read
 * only from those providers, so nothing is built until something asks for it. A request for the
 * network API pulls in Retrofit, the OkHttp client, its cache, Gson, AppState, config and context.
 * Navigator is the only dependency built afresh on every injection.
 */
package com.norrinor.core.di;

import android.content.Context;

import com.norrinor.core.CommonConfig;
import com.norrinor.core.bus.RxBus;
import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.core.network.NetworkModule;
import com.norrinor.core.network.NetworkModule_ProvideNorrinorApiFactory;
import com.norrinor.core.network.NetworkModule_ProvideGsonFactory;
import com.norrinor.core.network.NetworkModule_ProvideOkHttpCacheFactory;
import com.norrinor.core.network.NetworkModule_ProvideOkHttpClientFactory;
import com.norrinor.core.network.NetworkModule_ProvideRetrofitFactory;
import com.norrinor.core.services.UploadImageService;
import com.norrinor.core.services.UploadImageService_MembersInjector;
import com.norrinor.core.ui.document.DocumentViewModel;
import com.norrinor.core.ui.document.DocumentViewModel_MembersInjector;
import com.norrinor.core.utils.AppState;
import com.norrinor.core.utils.FirebaseAnalyticsHelper;
import com.norrinor.core.utils.ReactionsHelper;
import com.norrinor.core.utils.ReactionsHelper_MembersInjector;
import com.norrinor.core.utils.socialbar.SocialBarUtils;
import com.norrinor.core.utils.socialbar.SocialBarUtils_MembersInjector;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerCommonComponent implements CommonComponent {
  /**
   * Each provider field is assigned once in initialize and then read by the getters and inject
   * methods.
   */
  private Provider<Context> contextProvider;

  private Provider<CommonConfig> configProvider;

  private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private Provider<FirebaseAnalyticsHelper> analyticsHelperProvider;

  private Provider<AppState> appStateProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Cache> okHttpCacheProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<NorrinorAPI> norrinorApiProvider;

  private Provider<FirebaseFirestore> firestoreProvider;

  private Provider<RxBus> rxBusProvider;

  private final DaggerCommonComponent component = this;

  /**
   * Private, so instances come only through Builder.build, which has already checked the required
   * modules.
   */
  private DaggerCommonComponent(CommonModule commonModuleParam,
      NetworkModule networkModuleParam,
      CommonConfigModule commonConfigModuleParam) {
    initialize(commonModuleParam, networkModuleParam, commonConfigModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each factory captures the provider fields it depends on when it is
   * created, so a dependency must be assigned before the providers that use it. Moving the
   * okHttpCacheProvider line below okHttpClientProvider would hand the client factory a null
   * provider.
   */
  private void initialize(final CommonModule commonModuleParam,
      final NetworkModule networkModuleParam,
      final CommonConfigModule commonConfigModuleParam) {
    // The first get on a DoubleCheck provider calls the module, and later calls return that same
    // object. As a result, one Context serves the cache, the client, Navigator and
    // ReactionsHelper.
    this.contextProvider = DoubleCheck.provider(CommonModule_ProvideApplicationContext$core_lib_releaseFactory.create(commonModuleParam));
    this.configProvider = DoubleCheck.provider(CommonConfigModule_ProvideCommonConfigFactory.create(commonConfigModuleParam));
    this.firebaseAnalyticsProvider = DoubleCheck.provider(CommonModule_ProvideFirebaseAnalytics$core_lib_releaseFactory.create(commonModuleParam));
    this.analyticsHelperProvider = DoubleCheck.provider(CommonModule_ProvideFirebaseAnalyticsHelper$core_lib_releaseFactory.create(commonModuleParam, firebaseAnalyticsProvider));
    // AppState needs the analytics helper, which in turn needs FirebaseAnalytics, so these three
    // are assigned in that order.
    this.appStateProvider = DoubleCheck.provider(CommonModule_ProvideAppState$core_lib_releaseFactory.create(commonModuleParam, analyticsHelperProvider, configProvider));
    this.gsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModuleParam));
    this.okHttpCacheProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpCacheFactory.create(networkModuleParam, contextProvider));
    this.okHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam, okHttpCacheProvider, appStateProvider, configProvider, contextProvider));
    this.retrofitProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(networkModuleParam, gsonProvider, okHttpClientProvider, configProvider));
    // On a first getNorrinorAPI call, Retrofit asks for Gson, the client and the config. The
    // client asks for the cache, AppState, config and context, and the cache asks for the context.
    // Each object is then kept for later calls.
    this.norrinorApiProvider = DoubleCheck.provider(NetworkModule_ProvideNorrinorApiFactory.create(networkModuleParam, retrofitProvider));
    // Firestore and the bus depend on no other provider here, so their place in the sequence is
    // free.
    this.firestoreProvider = DoubleCheck.provider(CommonModule_ProvideFirestoreDatabase$core_lib_releaseFactory.create(commonModuleParam));
    this.rxBusProvider = DoubleCheck.provider(CommonModule_ProvideRxBus$core_lib_releaseFactory.create(commonModuleParam));
  }

  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public FirebaseAnalyticsHelper getFirebaseAnalyticsHelper() {
    return analyticsHelperProvider.get();
  }

  @Override
  public FirebaseAnalytics getFirebaseAnalytics() {
    return firebaseAnalyticsProvider.get();
  }

  @Override
  public Retrofit getRetrofit() {
    return retrofitProvider.get();
  }

  @Override
  public NorrinorAPI getNorrinorAPI() {
    return norrinorApiProvider.get();
  }

  @Override
  public Gson getGson() {
    return gsonProvider.get();
  }

  @Override
  public CommonConfig getCommonConfig() {
    return configProvider.get();
  }

  @Override
  public AppState getAppState() {
    return appStateProvider.get();
  }

  /**
   * Each inject overload fills the given object's fields in place through its members injector.
   */
  @Override
  public void inject(DocumentViewModel viewModel) {
    injectDocumentViewModel(viewModel);
  }

  @Override
  public void inject(SocialBarUtils socialBarUtils) {
    injectSocialBarUtils(socialBarUtils);
  }

  @Override
  public void inject(UploadImageService uploadImageService) {
    injectUploadImageService(uploadImageService);
  }

  @Override
  public void inject(ReactionsHelper reactionsHelper) {
    injectReactionsHelper(reactionsHelper);
  }

  /**
   * Not cached: each SocialBarUtils injection gets a new Navigator, though all of them share the
   * single Context.
   */
  private Navigator createNavigator() {
    return new Navigator(contextProvider.get());
  }

  private DocumentViewModel injectDocumentViewModel(DocumentViewModel instance) {
    DocumentViewModel_MembersInjector.injectNorrinorApi(instance, norrinorApiProvider.get());
    return instance;
  }

  private SocialBarUtils injectSocialBarUtils(SocialBarUtils instance) {
    SocialBarUtils_MembersInjector.injectAppState(instance, appStateProvider.get());
    SocialBarUtils_MembersInjector.injectNavigator(instance, createNavigator());
    return instance;
  }

  private UploadImageService injectUploadImageService(UploadImageService instance) {
    UploadImageService_MembersInjector.injectApi(instance, norrinorApiProvider.get());
    return instance;
  }

  private ReactionsHelper injectReactionsHelper(ReactionsHelper instance) {
    ReactionsHelper_MembersInjector.injectContext(instance, contextProvider.get());
    ReactionsHelper_MembersInjector.injectConfig(instance, configProvider.get());
    return instance;
  }

  /**
   * Collects the modules before building. Each setter rejects null at once with
   * NullPointerException, so a module can only be missing because its setter was never called.
   */
  public static final class Builder {
    private CommonModule commonModule;

    private NetworkModule networkModule;

    private CommonConfigModule commonConfigModule;

    private Builder() {
    }

    public Builder commonModule(CommonModule commonModule) {
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder commonConfigModule(CommonConfigModule commonConfigModule) {
      this.commonConfigModule = Preconditions.checkNotNull(commonConfigModule);
      return this;
    }

    /**
     * commonModule and commonConfigModule must be set, or checkBuilderRequirement throws
     * IllegalStateException. networkModule is optional and defaults to a new instance.
     */
    public CommonComponent build() {
      Preconditions.checkBuilderRequirement(commonModule, CommonModule.class);
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      Preconditions.checkBuilderRequirement(commonConfigModule, CommonConfigModule.class);
      // Calling build twice gives two separate graphs, each with its own single instances, that
      // share only the module objects.
      return new DaggerCommonComponent(commonModule, networkModule, commonConfigModule);
    }
  }
}
