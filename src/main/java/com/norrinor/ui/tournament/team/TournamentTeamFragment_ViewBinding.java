/*
 * Connects the team fragment's annotated fields and click handlers to views in its inflated
 * layout, and later undoes that. The constructor looks up each view by id, casts it to the field's
 * type, and attaches debounced click listeners to the follow and career buttons that call the
 * fragment's handlers. unbind clears those fields and listeners and may run only once per binding.
 */
package com.norrinor.ui.tournament.team;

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

public class TournamentTeamFragment_ViewBinding implements Unbinder {
  private TournamentTeamFragment target;

  /**
   * Like followButtonView, held only so unbind can remove the click listener.
   */
  private View careerButtonView;

  private View followButtonView;

  public TournamentTeamFragment_ViewBinding(final TournamentTeamFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is missing from the
    // layout or the view has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.teamName = Utils.findRequiredViewAsType(source, R.id.team_name, "field 'teamName'", TextView.class);
    target.teamPhotoImageView = Utils.findRequiredViewAsType(source, R.id.team_photo, "field 'teamPhotoImageView'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tournamentNameView = Utils.findRequiredViewAsType(source, R.id.team_tournament_name, "field 'tournamentNameView'", TextView.class);
    // The follow button is both a field and a click target, so it is found once and then cast, and
    // the untyped view keeps the listener.
    view = Utils.findRequiredView(source, R.id.team_follow_btn, "field 'followTeamButton' and method 'followTeamClicked'");
    target.followTeamButton = Utils.castView(view, R.id.team_follow_btn, "field 'followTeamButton'", ImageView.class);
    followButtonView = view;
    // The debouncing listener drops further clicks until the main thread has run its re-enable
    // step, so a quick double tap reaches followTeamClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followTeamClicked(v);
      }
    });
    target.followProgressWheel = Utils.findRequiredViewAsType(source, R.id.team_follow_progress, "field 'followProgressWheel'", ProgressBar.class);
    target.teamFoundedValue = Utils.findRequiredViewAsType(source, R.id.team_founded_value, "field 'teamFoundedValue'", TextView.class);
    target.teamFoundedLabel = Utils.findRequiredViewAsType(source, R.id.team_founded_label, "field 'teamFoundedLabel'", TextView.class);
    // The career button has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.career_btn, "method 'onCareerClick'");
    careerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCareerClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TournamentTeamFragment target = this.target;
    // A second unbind throws, because target was cleared the first time.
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
    target.teamFoundedValue = null;
    target.teamFoundedLabel = null;

    // Removing the listeners stops clicks from reaching a fragment whose view fields are now null.
    followButtonView.setOnClickListener(null);
    followButtonView = null;
    careerButtonView.setOnClickListener(null);
    careerButtonView = null;
  }
}
