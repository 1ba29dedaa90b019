/*
 * Finds the title and arrow views of a TextHeader.ViewHolder when constructed, and nulls them on
 * unbind.
 */
package com.norrinor.network.resultModels;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

public class TextHeader$ViewHolder_ViewBinding implements Unbinder {
  private TextHeader.ViewHolder target;

  public TextHeader$ViewHolder_ViewBinding(TextHeader.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or holds another view type, naming the field
    // in the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mTitle'", TextView.class);
    target.mArrow = Utils.findRequiredViewAsType(source, R.id.header_arrow, "field 'mArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    TextHeader.ViewHolder target = this.target;
    // unbind works once; the cleared target makes a repeat call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mArrow = null;
  }
}
