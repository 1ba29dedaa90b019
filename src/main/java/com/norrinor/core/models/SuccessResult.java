/*
 * Holds the boxed success flag read from a JSON "success" key.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessResult {

    @SerializedName("success") @Expose
    private Boolean success;

}
