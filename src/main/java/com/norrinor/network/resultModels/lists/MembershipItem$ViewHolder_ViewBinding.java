/*
 * Fills the title, status text, status dot and arrow fields of a MembershipItem.ViewHolder from an
 * inflated row, and clears them in unbind. The constructor performs every lookup when the holder
 * binds itself.
 */
package com.norrinor.network.resultModels.lists;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.stetho.R;

public class MembershipItem$ViewHolder_ViewBinding implements Unbinder {
  private MembershipItem.ViewHolder target;

  public MembershipItem$ViewHolder_ViewBinding(MembershipItem.ViewHolder target, View source) {
    this.target = target;

    // The title id is resolved through the R class imported at the top of this file.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The status text, dot and arrow ids are resolved through the app's own R class, named here in
    // full.
    target.statusText = Utils.findRequiredViewAsType(source, com.norrinor.mauedsport.R.id.status_text, "field 'statusText'", TextView.class);
    target.statusDot = Utils.findRequiredViewAsType(source, com.norrinor.mauedsport.R.id.status_dot, "field 'statusDot'", ImageView.class);
    target.arrow = Utils.findRequiredViewAsType(source, com.norrinor.mauedsport.R.id.arrow, "field 'arrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    MembershipItem.ViewHolder target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.statusText = null;
    target.statusDot = null;
    target.arrow = null;
  }
}
