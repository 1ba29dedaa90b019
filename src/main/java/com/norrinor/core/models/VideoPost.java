/*
 * Adds the Video found under the JSON "entity" key to the state inherited from BasePost.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoPost extends BasePost {

    @SerializedName("entity") @Expose
    Video video;

    public Video getVideo() {
        return video;
    }

    /**
     * Compares only the video, so BasePost fields play no part in equality or in hashCode.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoPost)) return false;

        VideoPost videoPost = (VideoPost) o;

        return getVideo() != null ? getVideo().equals(videoPost.getVideo()) : videoPost.getVideo() == null;

    }

    @Override public int hashCode() {
        return getVideo() != null ? getVideo().hashCode() : 0;
    }
}
