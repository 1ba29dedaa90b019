/*
 * Holds the request code, result code and Intent of one activity result in final fields set only
 * by the constructor, so a bus subscriber can compare getRequestCode with its own request.
 */
package it.telvitec.mclibmodule.tools;

import android.content.Intent;

/**
 * An activity result carried on the ActivityResultBus.
 */
public class ActivityResultEvent {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Returns the stored Intent itself, so a change to it is seen by every holder of this event.
     */
    public Intent getData() {
        return data;
    }
}
