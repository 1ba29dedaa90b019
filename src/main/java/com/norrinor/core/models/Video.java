/*
 * Describes one video, with its link, title, preview and reaction info, as mapped from JSON by
 * Gson, and compares instances across all five fields.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {

    @SerializedName("id") @Expose
    private int videoId;

    @SerializedName("url") @Expose
    private String url;

    @SerializedName("title") @Expose
    private String title;

    @SerializedName("preview") @Expose
    private String preview;

    /**
     * Package-private, unlike the other fields; equality for this field delegates to
     * ReactionInfo.equals.
     */
    @SerializedName("reaction") @Expose
    ReactionInfo reaction;

    public int getVideoId() {
        return videoId;
    }

    public String getPreview() {
        return preview;
    }

    public ReactionInfo getReaction() {
        return reaction;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Two videos are equal only when id, url, title, preview and reaction all match, with two
     * nulls counting as equal.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Video)) return false;

        Video video = (Video) o;

        if (getVideoId() != video.getVideoId()) return false;
        if (getUrl() != null ? !getUrl().equals(video.getUrl()) : video.getUrl() != null) return false;
        if (getTitle() != null ? !getTitle().equals(video.getTitle()) : video.getTitle() != null) return false;
        if (getPreview() != null ? !getPreview().equals(video.getPreview()) : video.getPreview() != null)
            return false;
        return getReaction() != null ? getReaction().equals(video.getReaction()) : video.getReaction() == null;

    }

    /**
     * Combines the same five fields as equals using the usual 31 multiplier, with nulls counting
     * as 0. With id 5 and every other field null, the result is 5 times 31 to the fourth power,
     * which is 4617605.
     */
    @Override public int hashCode() {
        int result = getVideoId();
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getPreview() != null ? getPreview().hashCode() : 0);
        result = 31 * result + (getReaction() != null ? getReaction().hashCode() : 0);
        return result;
    }

}
