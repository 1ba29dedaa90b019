/*
 * Stores a Certificate and a Player in a fragment's arguments Bundle through ParcelerArgsBundler
 * and later copies them back into the fragment's fields. Each value sits under its own name next
 * to a boolean marker key, and injectArguments tests the markers, so a missing argument fails with
 * IllegalStateException rather than leaving a null field.
 */
package com.norrinor.ui.admin.team.player.certificate;

import android.os.Bundle;

import com.norrinor.core.models.Certificate;
import com.norrinor.core.models.Player;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

public final class PlayerCertificateFragmentBuilder {
  private static final ParcelerArgsBundler argsBundler = new ParcelerArgsBundler();

  private final Bundle args;

  public PlayerCertificateFragmentBuilder(Certificate certificate, Player player) {
    this.args = new Bundle();
    // The marker, not the value key, is what injectArguments checks for presence.
    args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.certificate", true);
    argsBundler.put("certificate", certificate, args);
    args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.player", true);
    argsBundler.put("player", player, args);
  }

  public static final void injectArguments(PlayerCertificateFragment fragment) {
    Bundle args = fragment.getArguments();
    // Thrown when the fragment was created without build(), so it has no arguments at all.
    if (args == null) {
      throw new java.lang.IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

    Object objectCertificate = null;
    if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.certificate")) {
      throw new java.lang.IllegalStateException("required argument certificate is not set");
    }
    // The value is read only after its marker is confirmed; the cast fails if another type was
    // stored under the name.
    objectCertificate = (Certificate) argsBundler.get("certificate", args);
    fragment.certificate = (Certificate) objectCertificate;


    Object objectPlayer = null;
    if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.player")) {
      throw new java.lang.IllegalStateException("required argument player is not set");
    }
    objectPlayer = (Player) argsBundler.get("player", args);
    fragment.player = (Player) objectPlayer;
  }

  public PlayerCertificateFragment build() {
    PlayerCertificateFragment fragment = new PlayerCertificateFragment();
    fragment.setArguments(args);
    return fragment;
  }
}
