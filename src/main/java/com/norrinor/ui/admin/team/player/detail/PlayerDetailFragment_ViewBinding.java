/*
 * Binds PlayerDetailFragment's view fields to views found by id in a source layout and wires the
 * photo and certificate-button clicks to the fragment's handlers. unbind reverses this: it nulls
 * every bound field and detaches both click listeners so the views no longer reach the fragment.
 * It can run only once; a second call throws.
 */
package com.norrinor.ui.admin.team.player.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

public class PlayerDetailFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private PlayerDetailFragment target;

  /**
   * The photo and certificate-button views are kept here only so that unbind can remove their
   * click listeners.
   */
  private View playerPhotoView;

  private View certificateButtonView;

  public PlayerDetailFragment_ViewBinding(final PlayerDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field in its message, if the id is absent from the
    // layout or the view is not of the expected type.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One lookup serves both the field and the click handler, hence the separate find and cast
    // steps.
    view = Utils.findRequiredView(source, R.id.player_photo, "field 'playerImageView' and method 'onPlayerPhotoClicked'");
    target.playerImageView = Utils.castView(view, R.id.player_photo, "field 'playerImageView'", ImageView.class);
    playerPhotoView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so the handler is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayerPhotoClicked();
      }
    });
    target.playerBirthDateView = Utils.findRequiredViewAsType(source, R.id.player_birth_date, "field 'playerBirthDateView'", TextView.class);
    target.playerNameView = Utils.findRequiredViewAsType(source, R.id.player_name, "field 'playerNameView'", TextView.class);
    target.playerTeamNameView = Utils.findRequiredViewAsType(source, R.id.player_team_name, "field 'playerTeamNameView'", TextView.class);
    target.playerJerseyNumberView = Utils.findRequiredViewAsType(source, R.id.player_jersey_number, "field 'playerJerseyNumberView'", TextView.class);
    target.playerRoleView = Utils.findRequiredViewAsType(source, R.id.player_role, "field 'playerRoleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.certificate_button, "field 'certificateView' and method 'onGoToCertificateClicked'");
    target.certificateView = Utils.castView(view, R.id.certificate_button, "field 'certificateView'", LinearLayout.class);
    certificateButtonView = view;
    // Routes certificate-button clicks to onGoToCertificateClicked through the same debouncing
    // listener as the photo.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoToCertificateClicked();
      }
    });
    target.certificateStatusTextView = Utils.findRequiredViewAsType(source, R.id.certificate_status_text, "field 'certificateStatusTextView'", TextView.class);
    target.certificateStatusImageView = Utils.findRequiredViewAsType(source, R.id.certificate_status_dot, "field 'certificateStatusImageView'", ImageView.class);
    target.certificateIcon = Utils.findRequiredViewAsType(source, R.id.certificate_icon, "field 'certificateIcon'", ImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    target.membershipRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'membershipRecyclerView'", RecyclerView.class);
    target.membershipHeader = Utils.findRequiredViewAsType(source, R.id.membership_header, "field 'membershipHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerDetailFragment target = this.target;
    // Reads and clears target first so a second unbind fails instead of touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.toolbar = null;
    target.playerImageView = null;
    target.playerBirthDateView = null;
    target.playerNameView = null;
    target.playerTeamNameView = null;
    target.playerJerseyNumberView = null;
    target.playerRoleView = null;
    target.certificateView = null;
    target.certificateStatusTextView = null;
    target.certificateStatusImageView = null;
    target.certificateIcon = null;
    target.loadingView = null;
    target.membershipRecyclerView = null;
    target.membershipHeader = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, after which the
    // view references are cleared.
    playerPhotoView.setOnClickListener(null);
    playerPhotoView = null;
    certificateButtonView.setOnClickListener(null);
    certificateButtonView = null;
  }
}
