/*
 * Fills and later clears the single title field of an ExternalDocumentItem.ViewHolder. The
 * constructor does the lookup and unbind undoes it.
 */
package com.norrinor.network.resultModels.lists;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.stetho.R;

public class ExternalDocumentItem$ViewHolder_ViewBinding implements Unbinder {
  private ExternalDocumentItem.ViewHolder target;

  public ExternalDocumentItem$ViewHolder_ViewBinding(ExternalDocumentItem.ViewHolder target,
      View source) {
    this.target = target;

    // The id is resolved through the R class imported above. A missing or mistyped view makes the
    // lookup fail.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    ExternalDocumentItem.ViewHolder target = this.target;
    // A second unbind throws, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
