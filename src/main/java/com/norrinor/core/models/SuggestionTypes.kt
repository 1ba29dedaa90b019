/*
 * Lists two suggestion kinds, with no serialized names or extra behavior.
 */
package com.norrinor.core.models

enum class SuggestionTypes {
    FOLLOW_TOURNAMENT,
    COMPLETE_PLAYER_PROFILE
}
