package com.norrinor.news.di;

import com.norrinor.news.network.PagesAPI;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NewsModule_ProvideNewsAPIFactory implements Provider {
  /**
   * Delegates to NewsModule.createPagesApi with the given Retrofit instance.
   */
  public static PagesAPI create(NewsModule instance, Retrofit retrofit) {
    return Preconditions.d(instance.createPagesApi(retrofit));
  }
}
