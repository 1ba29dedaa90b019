/*
 * A season read from JSON with an id, a title and its tournaments, where equality depends on the
 * id alone.
 */
package com.norrinor.network.resultModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Season{
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Starts empty, so a season whose JSON lacks "tournaments" returns an empty list rather than
     * null.
     */
    @SerializedName("tournaments")
    @Expose
    private List<TournamentList>  tournaments = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<TournamentList> getTournaments() {
        return tournaments;
    }

    /**
     * Titles and tournaments are ignored: two seasons with the same id are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Season){
            Season t = (Season) obj;
            return id == t.id;
        }
        return false;
    }
}
