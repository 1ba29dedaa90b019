/*
 * A member's registration for a season with a numeric status, which getStatusPair turns into an
 * integer and a localised label for display.
 */
package com.norrinor.network.resultModels;

import android.content.Context;
import android.util.Pair;

import com.norrinor.mauedsport.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Membership {
    @SerializedName("date")
    @Expose
    String date;

    @SerializedName("season")
    @Expose
    Season season;

    @SerializedName("status")
    @Expose
    int status;

    public String getDate() {
        return date;
    }

    public Season getSeason() {
        return season;
    }

    public int getStatus() {
        return status;
    }


    /**
     * Status 1 gives the valid label, 2 expired and 3 pending. 0, which is what the field holds
     * when the JSON omits status, and every other value give the missing label. Each case pairs
     * its label with its own fixed integer.
     */
    public Pair<Integer, String> getStatusPair(Context context) {
        switch (status) {
            case 1:
                return Pair.create(2131231189, context.getString(R.string.admin_player_certificate_status_valid));
            case 2:
                return Pair.create(2131231190, context.getString(R.string.admin_player_certificate_status_expired));
            case 3:
                return Pair.create(2131231191, context.getString(R.string.admin_player_certificate_status_pending));
            default:
                return Pair.create(2131231188, context.getString(R.string.admin_player_certificate_status_missing));
        }
    }
}
