// Stand-in for the LikeButton library's listener (com.like:LikeButton, not served): the two
// callbacks the app implements.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
