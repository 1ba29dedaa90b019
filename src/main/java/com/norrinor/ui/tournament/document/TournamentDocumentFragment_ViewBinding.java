/*
 * Binds the document fragment's swipe layout, list and loader fields to views in its layout, and
 * clears them once on unbind.
 */
package com.norrinor.ui.tournament.document;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

public class TournamentDocumentFragment_ViewBinding implements Unbinder {
  private TournamentDocumentFragment target;

  @UiThread
  public TournamentDocumentFragment_ViewBinding(TournamentDocumentFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another class.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.loaderBar = Utils.findRequiredViewAsType(source, R.id.loaderBar, "field 'loaderBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TournamentDocumentFragment target = this.target;
    // Unbinding twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these references lets the old views be collected while the fragment, which keeps
    // its adapter, lives on.
    target.refreshLayout = null;
    target.recyclerView = null;
    target.loaderBar = null;
  }
}
