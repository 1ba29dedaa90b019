/*
 * Connects the fragment's container, toolbar and save-button fields to views in the inflated
 * layout, and sends save taps to saveClicked. Every lookup is required, so a layout missing any of
 * the ids fails here instead of leaving a null field. unbind clears the fields and the click
 * listener.
 */
package com.norrinor.ui.admin.team.edit;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;
import com.getbase.floatingactionbutton.FloatingActionButton;

public class AdminTeamEditFragment_ViewBinding implements Unbinder {
  private AdminTeamEditFragment target;

  private View saveView;

  public AdminTeamEditFragment_ViewBinding(final AdminTeamEditFragment target, View source) {
    this.target = target;

    View view;
    target.containerView = Utils.findRequiredViewAsType(source, R.id.form_elements_container, "field 'containerView'", ViewGroup.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.fab_save, "field 'saveButton' and method 'saveClicked'");
    target.saveButton = Utils.castView(view, R.id.fab_save, "field 'saveButton'", FloatingActionButton.class);
    saveView = view;
    // The debouncing listener ignores rapid repeat taps, which limits duplicate saveTeam calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AdminTeamEditFragment target = this.target;
    // The target is cleared on the first unbind, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;
    target.mToolbar = null;
    target.saveButton = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
