/*
 * Binds the fragment's view fields and button clicks to the inflated layout and releases them
 * again. The constructor finds each id in source and throws if a required view is missing or has
 * the wrong type; clicks on the open, edit-expiry and upload buttons are routed through debouncing
 * listeners to the fragment's handler methods. Those three views are kept here so unbind can
 * remove their listeners after clearing the fragment's fields; unbind may run only once.
 */
package com.norrinor.ui.admin.team.player.certificate;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class PlayerCertificateFragment_ViewBinding implements Unbinder {
  private PlayerCertificateFragment target;

  private View openCertificateView;

  private View editExpiryView;

  private View uploadCertificateView;

  public PlayerCertificateFragment_ViewBinding(final PlayerCertificateFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.playerNameView = Utils.findRequiredViewAsType(source, R.id.player_name, "field 'playerNameView'", TextView.class);
    target.certificateExpiryView = Utils.findRequiredViewAsType(source, R.id.certificate_expiry_text, "field 'certificateExpiryView'", TextView.class);
    target.certificateStatusView = Utils.findRequiredViewAsType(source, R.id.certificate_status_text, "field 'certificateStatusView'", TextView.class);
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fabMenu, "field 'fabMenu'", FloatingActionsMenu.class);
    // The open-certificate button is both a bound field and a click target, so it is looked up
    // once, then cast to FloatingActionButton for the field.
    view = Utils.findRequiredView(source, R.id.openPlayerCertificate, "field 'fabOpenCertificate' and method 'onOpenCertificateClicked'");
    target.fabOpenCertificate = Utils.castView(view, R.id.openPlayerCertificate, "field 'fabOpenCertificate'", FloatingActionButton.class);
    openCertificateView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run a handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOpenCertificateClicked();
      }
    });
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.loadingMask = Utils.findRequiredViewAsType(source, R.id.loadingMask, "field 'loadingMask'", FrameLayout.class);
    target.loadingWheel = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingWheel'", ProgressBar.class);
    // The edit-expiry and upload buttons have no field in the fragment; only their views are kept
    // here, for unbind.
    view = Utils.findRequiredView(source, R.id.editPlayerCertificateExpiry, "method 'onEditCertificateExpiryClicked'");
    editExpiryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEditCertificateExpiryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.uploadNewPlayerCertificate, "method 'onUploadNewCertificateClicked'");
    uploadCertificateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUploadNewCertificateClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerCertificateFragment target = this.target;
    // A second unbind throws, since target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.playerNameView = null;
    target.certificateExpiryView = null;
    target.certificateStatusView = null;
    target.fabMenu = null;
    target.fabOpenCertificate = null;
    target.coordinatorLayout = null;
    target.loadingMask = null;
    target.loadingWheel = null;

    // Removing the listeners drops the references the anonymous classes hold to the fragment.
    openCertificateView.setOnClickListener(null);
    openCertificateView = null;
    editExpiryView.setOnClickListener(null);
    editExpiryView = null;
    uploadCertificateView.setOnClickListener(null);
    uploadCertificateView = null;
  }
}
