/*
 * Supplies FirebaseFirestore by calling the module's provideFirebaseFirestore on every get, with
 * no caching here. The static method lets callers obtain the database straight from a module
 * instance.
 */
package com.norrinor.core.di;

import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideFirestoreDatabase$core_lib_releaseFactory
    implements Provider<FirebaseFirestore> {
  private final CommonModule module;

  public CommonModule_ProvideFirestoreDatabase$core_lib_releaseFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public FirebaseFirestore get() {
    return provideFirestoreDatabase(module);
  }

  public static CommonModule_ProvideFirestoreDatabase$core_lib_releaseFactory create(
      CommonModule module) {
    return new CommonModule_ProvideFirestoreDatabase$core_lib_releaseFactory(module);
  }

  public static FirebaseFirestore provideFirestoreDatabase(CommonModule instance) {
    // A null database from the module raises NullPointerException here rather than being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideFirebaseFirestore());
  }
}
