/*
 * Binds the team-list fragment's tab strip, advert box and pager from its root view and resolves
 * its two colours, then clears the view fields on unbind.
 */
package com.norrinor.ui.tournament.teamList;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;
import com.google.android.material.tabs.TabLayout;

public class TeamListFragment_ViewBinding implements Unbinder {
  private TeamListFragment target;

  public TeamListFragment_ViewBinding(TeamListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type, and names
    // the field in its message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.advBox = Utils.findRequiredViewAsType(source, R.id.advBox, "field 'advBox'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    Context context = source.getContext();
    target.normalColor = ContextCompat.getColor(context, R.color.gray_400);
    target.selectedColor = ContextCompat.getColor(context, R.color.apptheme);
  }

  @Override
  public void unbind() {
    TeamListFragment target = this.target;
    // A second unbind throws because the first one cleared target; the colour ints are left as
    // they are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.advBox = null;
    target.viewPager = null;
  }
}
