/*
 * A full-screen video screen: it reads a URL from the launching intent's "video_url" extra, binds
 * the EMVideoView through ButterKnife, registers itself as the player's prepared, error,
 * completion, buffer and controls-visibility listener, and starts playback once the player is
 * prepared. The uiState field tracks whether the controls are visible. Hiding the controls
 * schedules a switch to immersive mode 1.5 s later, while a touch toggles them and a system UI
 * change with bit 0x4 clear shows them again through FullScreenListener. On completion the video
 * restarts and is paused half a second after buffering next reaches 100 percent. An error shows a
 * dialog whose button closes the activity.
 */
package com.norrinor.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.norrinor.mauedsport.R;

public class VideoPlayerActivity extends AppCompatActivity implements OnPreparedListener, OnErrorListener, VideoControlsVisibilityListener, OnCompletionListener, OnBufferUpdateListener
{
  private FullScreenListener fullScreenListener;
  private String videoUrl;
  @BindView(R.id.video_play_activity_video_view)
  EMVideoView videoView;
  /**
   * Set by onCompletion and cleared by onBufferingUpdate once it schedules its single pause.
   */
  private boolean waitingForBuffer;
  // 1 while the player controls are shown, 0 while they are hidden
  private int uiState = 1;
  private Unbinder unbinder;
  
  private void initPlayer()
  {
    videoView.setOnPreparedListener(this);
    videoView.setOnErrorListener(this);
    videoView.setOnCompletionListener(this);
    videoView.setOnBufferUpdateListener(this);
    // Touch toggling and visibility tracking are wired only when the view has controls, because
    // onVideoTouch dereferences them.
    if (videoView.getVideoControls() != null)
    {
      videoView.getVideoControls().setVisibilityListener(this);
      videoView.setOnTouchListener(new View.OnTouchListener()
      {
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
          return onVideoTouch(view, event);
        }
      });
    }
    // An empty URL, which is the default when the extra is missing, leaves the player without a
    // source.
    if (!videoUrl.isEmpty()) {
      videoView.setVideoPath(videoUrl);
    }
  }
  
  private void exitImmersiveMode()
  {
    setImmersiveMode(false);
  }
  
  @TargetApi(14)
  private int getImmersiveFlags()
  {
    // low profile, hidden navigation, fullscreen and the matching stable layout flags
    return 0x707;
  }
  
  /**
   * The Handler binds to the calling thread's looper; the runnable rechecks uiState, so controls
   * shown again within 1.5 s cancel the switch.
   */
  private void scheduleAutoHide()
  {
    new Handler().postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        autoHideSystemUi();
      }
    }, 1500L);
  }
  
  private void autoHideSystemUi()
  {
    if (uiState == 0) {
      setImmersiveMode(true);
    }
  }
  
  private boolean onVideoTouch(View view, MotionEvent event)
  {
    // Any action other than 0 is consumed with no effect, so one press toggles the controls once.
    if (event.getAction() != 0) {
      return true;
    }
    if (uiState == 1) {
      videoView.getVideoControls().hideDelayed(0L);
    }
    if (uiState == 0) {
      videoView.getVideoControls().show();
    }
    return true;
  }
  
  private void pauseVideo()
  {
    videoView.pause();
  }
  
  private void onErrorDialogDismissed(DialogInterface dialog, int which)
  {
    finish();
  }
  
  @TargetApi(14)
  private void setImmersiveMode(boolean enabled)
  {
    View decorView = getWindow().getDecorView();
    if (decorView != null)
    {
      int flags;
      if (enabled) {
        flags = getImmersiveFlags();
      } else {
        // Zero clears every flag, which restores the normal system UI.
        flags = 0;
      }
      decorView.setSystemUiVisibility(flags);
      // The listener is reattached on every call, both when entering and when leaving immersive
      // mode.
      decorView.setOnSystemUiVisibilityChangeListener(fullScreenListener);
    }
  }
  
  @Override
  public void onControlsShown()
  {
    uiState = 1;
  }
  
  @Override
  public boolean onError()
  {
    new AlertDialog.Builder(this).setTitle("Playback Error").setMessage("There was an error playing the video.").setPositiveButton(R.string.mc_ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        onErrorDialogDismissed(dialog, which);
      }
    }).show();
    // Returns true in every case, after showing the dialog.
    return true;
  }
  
  @Override
  public void onBufferingUpdate(int percent)
  {
    // Only the first full buffer after a restart acts: the flag is cleared at once, so later 100
    // percent updates queue no more pauses.
    if ((waitingForBuffer) && (percent == 100) && (videoView != null)) {
      new Handler().postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          pauseVideo();
        }
      }, 500L);
      waitingForBuffer = false;
    }
  }
  
  @Override
  public void onControlsHidden()
  {
    uiState = 0;
    scheduleAutoHide();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_player);
    // Binding must come before initPlayer, which dereferences videoView; fullScreenListener is
    // also created first because setImmersiveMode registers it.
    unbinder = ButterKnife.bind(this);
    // getExtras() is dereferenced directly, so the activity must be started with extras; a missing
    // key falls back to an empty string.
    videoUrl = getIntent().getExtras().getString("video_url", "");
    fullScreenListener = new FullScreenListener();
    initPlayer();
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Immersive flags are cleared after super.onDestroy and before the view bindings are released.
    exitImmersiveMode();
    unbinder.unbind();
  }
  
  @Override
  public void onPrepared()
  {
    videoView.start();
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
    // Playback is paused, not stopped, and nothing in this class resumes it when the activity
    // returns.
    if (videoView.isPlaying()) {
      videoView.pause();
    }
  }
  
  @Override
  public void onCompletion()
  {
    videoView.restart();
    waitingForBuffer = true;
  }
  
  @TargetApi(11)
  private class FullScreenListener
    implements View.OnSystemUiVisibilityChangeListener
  {
    private FullScreenListener() {}
    
    @Override
    public void onSystemUiVisibilityChange(int visibility)
    {
      if ((visibility & 0x4) == 0) {
        videoView.showControls();
      }
    }
  }
}
