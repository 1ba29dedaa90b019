/*
 * Gets a PagesAPI from the given NewsModule's createPagesApi using retrofit, and throws
 * NullPointerException if that method returns null.
 */
package com.norrinor.news.di;

import com.norrinor.news.network.PagesAPI;

import dagger.internal.Preconditions;


import retrofit2.Retrofit;

public final class NewsModule_ProvideNewsAPIFactory {
  public static PagesAPI create(NewsModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.createPagesApi(retrofit));
  }
}
