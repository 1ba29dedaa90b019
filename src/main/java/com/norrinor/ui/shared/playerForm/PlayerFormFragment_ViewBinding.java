/*
 * Binds the fragment's toolbar, form container, progress wheel and save button from an inflated
 * view, and routes save-button clicks to onFormSubmitClicked. unbind clears those fields and the
 * click listener, and can run only once per binding.
 */
package com.norrinor.ui.shared.playerForm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;
import com.getbase.floatingactionbutton.FloatingActionButton;

public class PlayerFormFragment_ViewBinding implements Unbinder {
  private PlayerFormFragment target;

  private View fabSaveView;

  public PlayerFormFragment_ViewBinding(final PlayerFormFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the view is missing or has another type, so the layout must contain
    // all four ids.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.formContainer = Utils.findRequiredViewAsType(source, R.id.form_view_group, "field 'formContainer'", ViewGroup.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progressWheel, "field 'progressWheel'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.fab_save, "field 'fab' and method 'onFormSubmitClicked'");
    target.fab = Utils.castView(view, R.id.fab_save, "field 'fab'", FloatingActionButton.class);
    fabSaveView = view;
    // The debouncing listener suppresses clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFormSubmitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerFormFragment target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
    target.formContainer = null;
    target.progressWheel = null;
    target.fab = null;

    // Removing the listener stops clicks from reaching the unbound fragment.
    fabSaveView.setOnClickListener(null);
    fabSaveView = null;
  }
}
