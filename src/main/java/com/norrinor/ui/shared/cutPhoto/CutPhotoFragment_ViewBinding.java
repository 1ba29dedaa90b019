/*
 * Connects a CutPhotoFragment to its inflated layout. The constructor looks up five views by id,
 * stores them in the fragment's fields, and routes clicks on the cut button to the fragment's
 * onFabCutClicked. unbind undoes all of this and can succeed only once per binding.
 */
package com.norrinor.ui.shared.cutPhoto;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

import uk.co.senab.photoview.PhotoView;

public class CutPhotoFragment_ViewBinding implements Unbinder {
  private CutPhotoFragment fragment;

  private View fabCutView;

  /**
   * Each lookup throws if the id is missing from the given view or the view has another type, so a
   * layout mismatch fails here rather than later as a null field.
   */
  public CutPhotoFragment_ViewBinding(final CutPhotoFragment fragment, View view) {
    this.fragment = fragment;
    fragment.coordinatorLayout = Utils.findRequiredViewAsType(view, R.id.coordinatorLayout, "field 'coordinatorLayout'",
        CoordinatorLayout.class);
    fragment.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    fragment.imageBox = Utils.findRequiredViewAsType(view, R.id.imageBox, "field 'imageBox'", RelativeLayout.class);
    fragment.photoView = Utils.findRequiredViewAsType(view, R.id.photoView, "field 'photoView'", PhotoView.class);
    fragment.mask = Utils.findRequiredViewAsType(view, R.id.mask, "field 'mask'", ImageView.class);
    View view2;
    view2 = Utils.findRequiredView(view, R.id.fab_cut, "method 'onFabCutClicked'");
    fabCutView = view2;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // dispatched, so a double tap calls onFabCutClicked once.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onFabCutClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CutPhotoFragment fragment = this.fragment;
    // Because the fragment reference is cleared first, a second unbind call ends in this exception
    // instead of repeating the cleanup.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;
    fragment.coordinatorLayout = null;
    fragment.toolbar = null;
    fragment.imageBox = null;
    fragment.photoView = null;
    fragment.mask = null;
    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // no longer keeps the fragment reachable.
    fabCutView.setOnClickListener(null);
    fabCutView = null;
  }
}
