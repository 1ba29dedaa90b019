/*
 * ButterKnife binder for VideoPlayerActivity: the constructor fills videoView by finding the
 * layout id and checking its type, and unbind clears the target and that field.
 */
package com.norrinor.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.norrinor.mauedsport.R;

public class VideoPlayerActivity_ViewBinding
  implements Unbinder
{
  private VideoPlayerActivity target;
  
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View view)
  {
    this.target = target;
    target.videoView = Utils.findRequiredViewAsType(view, R.id.video_play_activity_video_view, "field 'videoView'", EMVideoView.class);
  }
  
  @Override
  public void unbind()
  {
    VideoPlayerActivity boundTarget = target;
    if (boundTarget != null)
    {
      // Clearing target first makes a second unbind throw instead of silently succeeding.
      target = null;
      boundTarget.videoView = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
