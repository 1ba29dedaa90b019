/*
 * Packs documentType and tournamentId into a fragment's arguments and later copies them back into
 * its fields. documentType goes through ParcelerArgsBundler, with a marker flag under
 * KEY_documentType. inject checks the marker and reads the type, then checks and reads the id. It
 * throws IllegalStateException when the arguments or a value are absent.
 */
package com.norrinor.ui.tournament.document;

import android.os.Bundle;

import com.norrinor.ui.tournament.document.TournamentDocumentFragment.DocumentType;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

public final class TournamentDocumentFragmentBuilder {
  private static final String KEY_documentType = "com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.documentType";

  private static final ParcelerArgsBundler documentTypeBundler = new ParcelerArgsBundler();

  private final Bundle args;

  public TournamentDocumentFragmentBuilder(DocumentType documentType, int tournamentId) {
    args = new Bundle();
    // The marker is what inject checks to learn that documentType was supplied, since the
    // bundler's own entry is not tested.
    args.putBoolean(KEY_documentType, true);
    documentTypeBundler.put("documentType", documentType, args);
    args.putInt("tournamentId", tournamentId);
  }

  public static final void inject(TournamentDocumentFragment f) {
    Bundle args = f.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey(KEY_documentType)) {
      throw new IllegalStateException("required argument documentType is not set");
    }
    f.documentType = (DocumentType) documentTypeBundler.get("documentType", args);
    if (!args.containsKey("tournamentId")) {
      throw new IllegalStateException("required argument tournamentId is not set");
    }
    f.tournamentId = args.getInt("tournamentId");
  }

  public TournamentDocumentFragment build() {
    TournamentDocumentFragment fragment = new TournamentDocumentFragment();
    fragment.setArguments(args);
    return fragment;
  }
}
