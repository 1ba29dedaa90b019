/*
 * Binds the four row views of TeamAdapter.ViewHolder by id when constructed and clears them again
 * in unbind. Construction fails if any id is absent from the view or has a different type, and
 * unbind may run only once.
 */
package com.norrinor.ui.shared.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

public class TeamAdapter$ViewHolder_ViewBinding implements Unbinder {

  private TeamAdapter.ViewHolder target;

  public TeamAdapter$ViewHolder_ViewBinding(TeamAdapter.ViewHolder target, View view) {
    this.target = target;

    target.touchLayer = Utils.findRequiredViewAsType(view, R.id.touchLayer, "field 'touchLayer'", LinearLayout.class);
    target.headerRole = Utils.findRequiredViewAsType(view, R.id.headerRole, "field 'headerRole'", TextView.class);
    target.titlePlayer = Utils.findRequiredViewAsType(view, R.id.playerTitle, "field 'titlePlayer'", TextView.class);
    target.playerBadge = Utils.findRequiredViewAsType(view, R.id.playerBadge, "field 'playerBadge'", ImageView.class);
  }

  @Override
  public void unbind() {
    TeamAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is dropped before its fields are cleared, so a second unbind call hits the check
    // above.
    this.target = null;

    target.touchLayer = null;
    target.headerRole = null;
    target.titlePlayer = null;
    target.playerBadge = null;
  }
}
