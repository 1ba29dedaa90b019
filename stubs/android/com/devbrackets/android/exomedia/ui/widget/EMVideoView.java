/* Stand-in for the ExoMedia video library (not served): a video view on the platform's VideoView. */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class EMVideoView extends FrameLayout {
    private final VideoView video;
    private final VideoControls controls;

    public EMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controls = new VideoControls(context, this);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        // Buffer updates are hooked up only inside this prepared callback, so an
        // OnBufferUpdateListener set without a prepared listener never hears anything in this
        // stub; in ExoMedia the two listeners work independently.
        video.setOnPreparedListener(mp -> {
            mp.setOnBufferingUpdateListener((player, percent) -> {
                if (bufferListener != null) bufferListener.onBufferingUpdate(percent);
            });
            listener.onPrepared();
        });
    }

    private OnBufferUpdateListener bufferListener;

    public void setOnBufferUpdateListener(OnBufferUpdateListener listener) {
        bufferListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        video.setOnErrorListener((mp, what, extra) -> listener.onError());
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        video.setOnCompletionListener(mp -> listener.onCompletion());
    }

    public VideoControls getVideoControls() {
        return controls;
    }

    public void setVideoPath(String path) {
        video.setVideoURI(Uri.parse(path));
    }

    public void start() {
        video.start();
        controls.updatePlayPause(true);
    }

    public void pause() {
        video.pause();
        controls.updatePlayPause(false);
    }

    public boolean isPlaying() {
        return video.isPlaying();
    }

    /** Plays again from the start. */
    public void restart() {
        video.seekTo(0);
        start();
    }

    public void showControls() {
        controls.show();
    }
}
