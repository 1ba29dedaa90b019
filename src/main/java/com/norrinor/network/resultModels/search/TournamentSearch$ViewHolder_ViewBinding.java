/*
 * Connects a TournamentSearch.ViewHolder to its row. The constructor finds five views by id,
 * including the subtitle, and stores them in the holder's fields. unbind clears those fields and
 * drops the holder.
 */
package com.norrinor.network.resultModels.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

public class TournamentSearch$ViewHolder_ViewBinding implements Unbinder {
  private TournamentSearch.ViewHolder target;

  public TournamentSearch$ViewHolder_ViewBinding(TournamentSearch.ViewHolder target, View source) {
    this.target = target;

    target.tournamentBadge = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'tournamentBadge'", ImageView.class);
    target.tournamentName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'tournamentName'", TextView.class);
    // This binding also needs item_subtitle, so the row layout must contain it next to the image,
    // name and follow views. Any missing id or wrong view type throws, naming the field.
    target.tournamentSeasonName = Utils.findRequiredViewAsType(source, R.id.item_subtitle, "field 'tournamentSeasonName'", TextView.class);
    target.followImg = Utils.findRequiredViewAsType(source, R.id.item_follow_btn, "field 'followImg'", ImageView.class);
    target.followProgress = Utils.findRequiredViewAsType(source, R.id.item_follow_progress, "field 'followProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TournamentSearch.ViewHolder target = this.target;
    // A second unbind throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tournamentBadge = null;
    target.tournamentName = null;
    target.tournamentSeasonName = null;
    target.followImg = null;
    target.followProgress = null;
  }
}
