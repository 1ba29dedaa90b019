/*
 * Post whose JSON "entity" object becomes a Match. Equality and hash depend only on that match;
 * any BasePost state does not count.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchPost extends BasePost {

    @SerializedName("entity")
    @Expose
    Match match;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MatchPost)) return false;

        MatchPost matchPost = (MatchPost) o;

        // Two posts are equal when both matches are null or Match.equals holds, which compares
        // every match field.
        return getMatch() != null ? getMatch().equals(matchPost.getMatch()) : matchPost.getMatch() == null;

    }

    
    public Match getMatch() {
		return match;
	}
    
    @Override
    public int hashCode() {
        return getMatch() != null ? getMatch().hashCode() : 0;
    }
}
