/*
 * Result of a version check read from JSON: a numeric status and a message. status is 0 when the
 * JSON omits it.
 */
package com.norrinor.network.resultModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionCheckResponse {
    @SerializedName("status")
    @Expose
    int status;

    @SerializedName("message")
    @Expose
    String message;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
