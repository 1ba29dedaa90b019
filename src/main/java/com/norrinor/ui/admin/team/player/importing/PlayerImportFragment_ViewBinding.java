/*
 * Connects PlayerImportFragment's view fields to its inflated layout and sends search button
 * clicks to onSearchClicked; unbind reverses this. Every lookup is required, so a layout without
 * one of these ids throws while this object is built.
 */
package com.norrinor.ui.admin.team.player.importing;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

public class PlayerImportFragment_ViewBinding implements Unbinder {
  private PlayerImportFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View searchButton;

  @UiThread
  public PlayerImportFragment_ViewBinding(final PlayerImportFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    target.searchInfoView = Utils.findRequiredViewAsType(source, R.id.searchInfoView, "field 'searchInfoView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_button, "method 'onSearchClicked'");
    searchButton = view;
    // The debouncing listener ignores further clicks in quick succession, so a double tap starts a
    // single search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerImportFragment target = this.target;
    // target is cleared first, so a second unbind call throws instead of repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views that belong to the destroyed
    // layout.
    target.toolbar = null;
    target.searchInput = null;
    target.recyclerView = null;
    target.loadingView = null;
    target.searchInfoView = null;

    searchButton.setOnClickListener(null);
    searchButton = null;
  }
}
