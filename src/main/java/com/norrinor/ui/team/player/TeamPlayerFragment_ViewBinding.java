/*
 * Ties the player fragment's view fields, including the sticky header container, to views found by
 * id in the inflated layout, and clears them on unbind. The constructor fills all seven fields at
 * once, and a binding can be unbound only once.
 */
package com.norrinor.ui.team.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

public class TeamPlayerFragment_ViewBinding implements Unbinder {
  private TeamPlayerFragment target;

  public TeamPlayerFragment_ViewBinding(TeamPlayerFragment target, View source) {
    this.target = target;

    // Each lookup throws when its id is absent from the layout or names a view of another type,
    // and the message names the quoted field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.placeholderLayout = Utils.findRequiredViewAsType(source, R.id.placeholderBox, "field 'placeholderLayout'", RelativeLayout.class);
    target.placeholderImage = Utils.findRequiredViewAsType(source, R.id.placeholderImage, "field 'placeholderImage'", ImageView.class);
    target.placeholderTtile = Utils.findRequiredViewAsType(source, R.id.placeholderTitle, "field 'placeholderTtile'", TextView.class);
    target.placeholderDesc = Utils.findRequiredViewAsType(source, R.id.placeholderDesc, "field 'placeholderDesc'", TextView.class);
    target.stickyContainer = Utils.findRequiredViewAsType(source, R.id.sticky_header_container_2, "field 'stickyContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TeamPlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of nulling the
    // fields twice.
    this.target = null;

    // Dropping the references lets the old views be freed while the retained fragment lives on.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.placeholderLayout = null;
    target.placeholderImage = null;
    target.placeholderTtile = null;
    target.placeholderDesc = null;
    target.stickyContainer = null;
  }
}
