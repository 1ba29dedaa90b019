/*
 * Connects TeamStatFragment's view fields to the views in its inflated layout, and clears them
 * again. The constructor looks up each field by id and type, and fails if a view is missing or of
 * the wrong class. unbind nulls the fields and may run only once per binding.
 */
package com.norrinor.ui.team.stat;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

public class TeamStatFragment_ViewBinding implements Unbinder {
  private TeamStatFragment target;

  public TeamStatFragment_ViewBinding(TeamStatFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.tteam_stat_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.placeholderLayout = Utils.findRequiredViewAsType(source, R.id.placeholderBox, "field 'placeholderLayout'", RelativeLayout.class);
    target.placeholderImage = Utils.findRequiredViewAsType(source, R.id.placeholderImage, "field 'placeholderImage'", ImageView.class);
    target.placeholderTtile = Utils.findRequiredViewAsType(source, R.id.placeholderTitle, "field 'placeholderTtile'", TextView.class);
    target.placeholderDesc = Utils.findRequiredViewAsType(source, R.id.placeholderDesc, "field 'placeholderDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    TeamStatFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views once the layout is torn
    // down.
    target.recyclerView = null;
    target.placeholderLayout = null;
    target.placeholderImage = null;
    target.placeholderTtile = null;
    target.placeholderDesc = null;
  }
}
