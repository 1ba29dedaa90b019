/* Stand-in for the ExoMedia video library (not served): the player's controls, a play/pause button. */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;

public class VideoControls extends LinearLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Button playPause;
    private VideoControlsVisibilityListener visibilityListener;

    VideoControls(Context context, EMVideoView videoView) {
        super(context);
        setGravity(Gravity.CENTER);
        // A single text button reading Play or Pause; ExoMedia's controls use play and pause icons
        // and also carry a seek bar and time labels, which this stub lacks.
        playPause = new Button(context);
        playPause.setOnClickListener(v -> {
            if (videoView.isPlaying()) videoView.pause();
            else videoView.start();
            updatePlayPause(videoView.isPlaying());
        });
        addView(playPause);
        updatePlayPause(false);
    }

    void updatePlayPause(boolean playing) {
        playPause.setText(playing ? "Pause" : "Play");
    }

    public void setVisibilityListener(VideoControlsVisibilityListener listener) {
        visibilityListener = listener;
    }

    public void show() {
        handler.removeCallbacksAndMessages(null);
        setVisibility(VISIBLE);
        if (visibilityListener != null) visibilityListener.onControlsShown();
    }

    public void hideDelayed(long delay) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            setVisibility(GONE);
            if (visibilityListener != null) visibilityListener.onControlsHidden();
        }, delay);
    }
}
