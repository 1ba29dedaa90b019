/*
 * Connects TeamCareerFragment's view fields to the views in an inflated layout and wires the
 * follow button's click to followTeamClicked. The constructor looks up each id in the source view
 * and assigns it to the matching fragment field. It fails at once, naming the field, if an id is
 * absent or has the wrong type. unbind undoes this by clearing every field and the click listener,
 * and it may run only once.
 */
package com.norrinor.ui.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;
import com.google.android.material.tabs.TabLayout;

public class TeamCareerFragment_ViewBinding implements Unbinder {
  private TeamCareerFragment target;

  /**
   * Kept only so unbind can detach the click listener set on it.
   */
  private View followTeamButtonView;

  public TeamCareerFragment_ViewBinding(final TeamCareerFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.teamName = Utils.findRequiredViewAsType(source, R.id.team_name, "field 'teamName'", TextView.class);
    target.teamPhotoImageView = Utils.findRequiredViewAsType(source, R.id.team_photo, "field 'teamPhotoImageView'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tournamentNameView = Utils.findRequiredViewAsType(source, R.id.team_tournament_name, "field 'tournamentNameView'", TextView.class);
    // Looked up once as a plain View, so the same instance carries both the cast field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.team_follow_btn, "field 'followTeamButton' and method 'followTeamClicked'");
    target.followTeamButton = Utils.castView(view, R.id.team_follow_btn, "field 'followTeamButton'", ImageView.class);
    followTeamButtonView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // sends one follow request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.followTeamClicked(clickedView);
      }
    });
    target.followProgressWheel = Utils.findRequiredViewAsType(source, R.id.team_follow_progress, "field 'followProgressWheel'", ProgressBar.class);
    target.tournamentBarView = Utils.findRequiredView(source, R.id.tournament_bar_bg, "field 'tournamentBarView'");
    target.tournamentBarIcon = Utils.findRequiredViewAsType(source, R.id.tournament_bar_icon, "field 'tournamentBarIcon'", ImageView.class);
    target.teamFoundedValue = Utils.findRequiredViewAsType(source, R.id.team_founded_value, "field 'teamFoundedValue'", TextView.class);
    target.teamFoundedLabel = Utils.findRequiredViewAsType(source, R.id.team_founded_label, "field 'teamFoundedLabel'", TextView.class);
    target.careerBtn = Utils.findRequiredViewAsType(source, R.id.career_btn, "field 'careerBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    TeamCareerFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.teamName = null;
    target.teamPhotoImageView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tournamentNameView = null;
    target.followTeamButton = null;
    target.followProgressWheel = null;
    target.tournamentBarView = null;
    target.tournamentBarIcon = null;
    target.teamFoundedValue = null;
    target.teamFoundedLabel = null;
    target.careerBtn = null;

    // The listener holds the fragment, so it is removed to stop clicks from reaching a fragment
    // whose view fields are now null.
    followTeamButtonView.setOnClickListener(null);
    followTeamButtonView = null;
  }
}
