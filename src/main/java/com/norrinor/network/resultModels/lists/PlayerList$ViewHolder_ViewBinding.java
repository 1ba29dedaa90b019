/*
 * Fills the photo, name, role and jersey number fields of a PlayerList.ViewHolder, and clears them
 * in unbind. The constructor runs only when the holder actually binds itself, which PlayerList
 * skips for loader rows.
 */
package com.norrinor.network.resultModels.lists;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class PlayerList$ViewHolder_ViewBinding implements Unbinder {
  private PlayerList.ViewHolder target;

  public PlayerList$ViewHolder_ViewBinding(PlayerList.ViewHolder target, View source) {
    this.target = target;

    // The photo view must be a CircleImageView, and the lookup casts to that class.
    target.mPlayerImage = Utils.findRequiredViewAsType(source, R.id.player_image, "field 'mPlayerImage'", CircleImageView.class);
    target.mPlayerName = Utils.findRequiredViewAsType(source, R.id.player_name, "field 'mPlayerName'", TextView.class);
    target.mPlayerRole = Utils.findRequiredViewAsType(source, R.id.player_role, "field 'mPlayerRole'", TextView.class);
    // Every lookup fails if its id is missing from the inflated layout, so this binding suits
    // item_player rows only.
    target.mPlayerJerseyNumber = Utils.findRequiredViewAsType(source, R.id.player_jersey_number, "field 'mPlayerJerseyNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerList.ViewHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerImage = null;
    target.mPlayerName = null;
    target.mPlayerRole = null;
    target.mPlayerJerseyNumber = null;
  }
}
