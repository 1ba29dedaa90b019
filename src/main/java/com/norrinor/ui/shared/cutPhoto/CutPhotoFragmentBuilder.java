/*
 * Packs the cut-photo fragment's arguments into a Bundle and reads them back into its fields. The
 * constructor stores entityId, photoPath and entityType. entityType goes through a Parceler
 * bundler plus a boolean marker key, and injectArguments checks for that key's presence; teamId is
 * optional. injectArguments throws IllegalStateException when the Bundle or any required argument
 * is missing.
 */
package com.norrinor.ui.shared.cutPhoto;

import android.os.Bundle;

import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

public final class CutPhotoFragmentBuilder {
  private static final ParcelerArgsBundler bundler =
      new ParcelerArgsBundler();

  private final Bundle args;

  public CutPhotoFragmentBuilder(Integer entityId,
      CutPhotoFragment.EntityType entityType, String photoPath) {
    args = new Bundle();
    // entityId is unboxed here, so a null value throws NullPointerException.
    args.putInt("entityId", entityId);
    args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.entityType", true);
      bundler.put("entityType", entityType, args);

    args.putString("photoPath", photoPath);
  }

  public CutPhotoFragment build() {
    CutPhotoFragment fragment = new CutPhotoFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * An optional parameter
   */
  public CutPhotoFragmentBuilder teamId(Integer teamId) {
    args.putInt("teamId", teamId);
    return this;
  }

  public static final void injectArguments(CutPhotoFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("photoPath")) {
      throw new IllegalStateException("required argument photoPath is not set");
    }
    fragment.photoPath = (String) args.getString("photoPath");
    if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.entityType")) {
      throw new IllegalStateException("required argument entityType is not set");
    }
    fragment.entityType = (CutPhotoFragment.EntityType) bundler.get("entityType", args);
    // teamId is assigned only when present, so an unset one leaves the field null.
    if (args.containsKey("teamId")) {
      fragment.teamId = (Integer) args.getInt("teamId");
    }
    if (!args.containsKey("entityId")) {
      throw new IllegalStateException("required argument entityId is not set");
    }
    fragment.entityId = (Integer) args.getInt("entityId");
  }
}
