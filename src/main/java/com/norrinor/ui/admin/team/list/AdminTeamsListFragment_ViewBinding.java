/*
 * Looks up the fragment's annotated views under a given root, stores them in its fields and wires
 * the add button's click to onAddClicked; unbind reverses all of it. Required lookups throw, with
 * the quoted field description, when an id is missing or the view has the wrong type, so the
 * layout must contain all five views.
 */
package com.norrinor.ui.admin.team.list;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AdminTeamsListFragment_ViewBinding implements Unbinder {
  private AdminTeamsListFragment target;

  private View fabAddView;

  public AdminTeamsListFragment_ViewBinding(final AdminTeamsListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.fab_add, "field 'floatingActionButton' and method 'onAddClicked'");
    target.floatingActionButton = Utils.castView(view, R.id.fab_add, "field 'floatingActionButton'", FloatingActionButton.class);
    // Kept so that unbind can remove the click listener after the fragment's field is cleared.
    fabAddView = view;
    // The debouncing listener ignores a second click until the first has been processed, so a
    // double tap opens one edit screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddClicked(clickedView);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'progressBar'", ProgressBar.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'errorView'", TextView.class);
  }

  @Override
  public void unbind() {
    AdminTeamsListFragment target = this.target;
    // A second unbind throws instead of passing silently, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.floatingActionButton = null;
    target.progressBar = null;
    target.errorView = null;

    fabAddView.setOnClickListener(null);
    fabAddView = null;
  }
}
