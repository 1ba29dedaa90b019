/*
 * Fills the three view fields of a PlayerCareerTeam.ViewHolder from an inflated row and clears
 * them again. The constructor runs when the holder binds itself. unbind may then run once, and it
 * leaves those fields null.
 */
package com.norrinor.network.resultModels.career.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

public final class PlayerCareerTeam$ViewHolder_ViewBinding implements Unbinder {
  private PlayerCareerTeam.ViewHolder target;

  public PlayerCareerTeam$ViewHolder_ViewBinding(PlayerCareerTeam.ViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. The quoted
    // field name labels the error when the view is absent.
    target.teamBadge = Utils.findRequiredViewAsType(source, R.id.team_badge, "field 'teamBadge'", ImageView.class);
    target.teamName = Utils.findRequiredViewAsType(source, R.id.team_name, "field 'teamName'", TextView.class);
    target.teamSubtitle = Utils.findRequiredViewAsType(source, R.id.team_subtitle, "field 'teamSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerCareerTeam.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teamBadge = null;
    target.teamName = null;
    target.teamSubtitle = null;
  }
}
