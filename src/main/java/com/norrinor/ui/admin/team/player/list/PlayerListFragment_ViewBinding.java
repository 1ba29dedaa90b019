/*
 * Connects PlayerListFragment's view fields and FAB clicks to a laid-out view tree, and
 * disconnects them later. The constructor fills the four view fields and attaches click listeners
 * to the add and import buttons. unbind clears those fields and listeners and can run only once.
 */
package com.norrinor.ui.admin.team.player.list;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class PlayerListFragment_ViewBinding implements Unbinder {
  private PlayerListFragment target;

  private View addPlayerFabView;

  private View importPlayerFabView;

  public PlayerListFragment_ViewBinding(final PlayerListFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, so the
    // fragment's fields are non-null after construction.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fabMenu, "field 'fabMenu'", FloatingActionsMenu.class);
    view = Utils.findRequiredView(source, R.id.addPlayerFab, "method 'onAddPlayerClicked'");
    addPlayerFabView = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so a double tap does not
    // open the form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddPlayerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.importPlayerFab, "method 'onImportPlayerClicked'");
    importPlayerFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImportPlayerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerListFragment target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.refreshLayout = null;
    target.fabMenu = null;

    // Removing the listeners drops their references to the fragment.
    addPlayerFabView.setOnClickListener(null);
    addPlayerFabView = null;
    importPlayerFabView.setOnClickListener(null);
    importPlayerFabView = null;
  }
}
