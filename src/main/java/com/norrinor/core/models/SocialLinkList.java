/*
 * Wraps the list found under the JSON "social" key, with each entry pairing a link type and a URL.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SocialLinkList {
    public enum socialTypes {
        @SerializedName("facebook")
        FACEBOOK,
        @SerializedName("twitter")
        TWITTER,
        @SerializedName("gplus")
        GPLUS,
        @SerializedName("youtube")
        YOUTUBE
    }

    public class SocialLink {
        @SerializedName("type") @Expose
        private socialTypes type;

        @SerializedName("url") @Expose
        private String url;

        public socialTypes getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Starts as an empty list rather than null.
     */
    @SerializedName("social") @Expose
    private List<SocialLink> socialLinks = new ArrayList<>();

    public List<SocialLink> getSocialLinks() {
        return socialLinks;
    }
}
