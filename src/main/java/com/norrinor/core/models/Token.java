/*
 * Holds the string read from the JSON "token" key, exposed read-only through getToken.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Token {

    @SerializedName("token") @Expose
    private String token;

    /**
     * 
     * @return
     *     The token
     */
    public String getToken() {
        return token;
    }

}
