/*
 * Connects TPlayerFragment's fields and career click handler to views in its inflated layout, and
 * undoes this on unbind. The constructor looks up each view by id, throwing if one is missing or
 * has the wrong type, and registers a click listener that forwards to onCareerClick. unbind clears
 * the fragment's view fields and the listener so the fragment no longer holds views; it may be
 * called only once.
 */
package com.norrinor.ui.tournament.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TPlayerFragment_ViewBinding implements Unbinder {
  private TPlayerFragment target;

  /**
   * Kept only so unbind can remove the listener it registered.
   */
  private View careerView;

  public TPlayerFragment_ViewBinding(final TPlayerFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the exception thrown when the view is missing or
    // has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.teamName = Utils.findRequiredViewAsType(source, R.id.tplayer_team_name, "field 'teamName'", TextView.class);
    target.playerRole = Utils.findRequiredViewAsType(source, R.id.tplayer_role_textview, "field 'playerRole'", TextView.class);
    target.playerHilightedStatName = Utils.findRequiredViewAsType(source, R.id.tplayer_highlighted_stat_label_textview, "field 'playerHilightedStatName'", TextView.class);
    target.playerHighlightedStatValue = Utils.findRequiredViewAsType(source, R.id.tplayer_highlighted_stat_value_textview, "field 'playerHighlightedStatValue'", TextView.class);
    target.playerImageView = Utils.findRequiredViewAsType(source, R.id.tplayer_badge_imageview, "field 'playerImageView'", CircleImageView.class);
    target.playerStatContainer = Utils.findRequiredViewAsType(source, R.id.tplayer_stat_container, "field 'playerStatContainer'", FrameLayout.class);
    target.playerNumber = Utils.findRequiredViewAsType(source, R.id.tplayer_number, "field 'playerNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tplayer_career_textview, "method 'onCareerClick'");
    careerView = view;
    // The debouncing listener ignores extra clicks that arrive in quick succession, so a rapid
    // double tap does not replace the fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCareerClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TPlayerFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.teamName = null;
    target.playerRole = null;
    target.playerHilightedStatName = null;
    target.playerHighlightedStatValue = null;
    target.playerImageView = null;
    target.playerStatContainer = null;
    target.playerNumber = null;

    // Removing the listener breaks the reference from the view back to the fragment.
    careerView.setOnClickListener(null);
    careerView = null;
  }
}
