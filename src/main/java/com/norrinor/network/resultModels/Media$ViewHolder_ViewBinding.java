/*
 * Binds the three views of a Media.ViewHolder by id when constructed, and clears them on unbind so
 * the holder stops referencing its views.
 */
package com.norrinor.network.resultModels;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

public class Media$ViewHolder_ViewBinding implements Unbinder {
  private Media.ViewHolder target;

  public Media$ViewHolder_ViewBinding(Media.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or holds another view type, and the quoted field
    // name appears in that error.
    target.mediaPreview = Utils.findRequiredViewAsType(source, R.id.media_preview, "field 'mediaPreview'", ImageView.class);
    target.mediaTitle = Utils.findRequiredViewAsType(source, R.id.media_title, "field 'mediaTitle'", TextView.class);
    target.mediaPlayVideo = Utils.findRequiredViewAsType(source, R.id.media_preview_playvideo, "field 'mediaPlayVideo'", ImageView.class);
  }

  @Override
  public void unbind() {
    Media.ViewHolder target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaPreview = null;
    target.mediaTitle = null;
    target.mediaPlayVideo = null;
  }
}
