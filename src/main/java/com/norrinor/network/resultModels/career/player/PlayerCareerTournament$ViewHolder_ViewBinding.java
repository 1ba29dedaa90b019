/*
 * Fills the image and name fields of a PlayerCareerTournament.ViewHolder from an inflated row, and
 * clears them in unbind. The constructor runs when the holder binds itself.
 */
package com.norrinor.network.resultModels.career.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

public final class PlayerCareerTournament$ViewHolder_ViewBinding implements Unbinder {
  private PlayerCareerTournament.ViewHolder target;

  public PlayerCareerTournament$ViewHolder_ViewBinding(PlayerCareerTournament.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. The quoted
    // name labels the error if the view is absent.
    target.tournamentImage = Utils.findRequiredViewAsType(source, R.id.tournament_image, "field 'tournamentImage'", ImageView.class);
    target.tournamentName = Utils.findRequiredViewAsType(source, R.id.tournament_name, "field 'tournamentName'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerCareerTournament.ViewHolder target = this.target;
    // Clearing twice throws, because the first unbind set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tournamentImage = null;
    target.tournamentName = null;
  }
}
