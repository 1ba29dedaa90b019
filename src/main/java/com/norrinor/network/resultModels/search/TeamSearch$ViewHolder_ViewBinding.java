/*
 * Connects a TeamSearch.ViewHolder to the views of its row. The constructor finds four views by id
 * and stores them in the holder's public fields. unbind clears those fields and drops the holder.
 */
package com.norrinor.network.resultModels.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

public class TeamSearch$ViewHolder_ViewBinding implements Unbinder {
  private TeamSearch.ViewHolder target;

  public TeamSearch$ViewHolder_ViewBinding(TeamSearch.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent from source or the view has
    // another type, so source must hold all four ids.
    target.teamImage = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'teamImage'", ImageView.class);
    target.teamName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'teamName'", TextView.class);
    target.followImg = Utils.findRequiredViewAsType(source, R.id.item_follow_btn, "field 'followImg'", ImageView.class);
    target.followProgress = Utils.findRequiredViewAsType(source, R.id.item_follow_progress, "field 'followProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TeamSearch.ViewHolder target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teamImage = null;
    target.teamName = null;
    target.followImg = null;
    target.followProgress = null;
  }
}
