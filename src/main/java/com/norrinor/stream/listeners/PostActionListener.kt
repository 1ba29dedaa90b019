/*
 * Callback contract for taps on stream posts, with one method per content kind; implementers
 * receive the tapped model.
 */
package com.norrinor.stream.listeners

import com.norrinor.core.models.Gallery
import com.norrinor.core.models.Match
import com.norrinor.core.models.News
import com.norrinor.core.models.Suggestion

interface PostActionListener {
    fun onMatchClick(match: Match)
    fun onNewsClick(news: News)
    fun onGalleryClick(gallery: Gallery)
    fun onSuggestionClick(suggestion: Suggestion)
}
