/*
 * Fills the name and price fields of a MembershipTypeItem.ViewHolder from an inflated row, and
 * clears them again in unbind.
 */
package com.norrinor.network.resultModels.lists;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

public class MembershipTypeItem$ViewHolder_ViewBinding implements Unbinder {
  private MembershipTypeItem.ViewHolder target;

  public MembershipTypeItem$ViewHolder_ViewBinding(MembershipTypeItem.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the row lacks a view with that id or the view is not a TextView.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
  }

  @Override
  public void unbind() {
    MembershipTypeItem.ViewHolder target = this.target;
    // Calling unbind after target was cleared throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.price = null;
  }
}
