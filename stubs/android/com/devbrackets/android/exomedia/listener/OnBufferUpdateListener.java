/* Stand-in for the ExoMedia video library (not served): only what VideoPlayerActivity calls. */
package com.devbrackets.android.exomedia.listener;

public interface OnBufferUpdateListener {
    void onBufferingUpdate(int percent);
}
