/*
 * Lowercase names work both ways: toString gives "team" and fromString("team") returns TEAM.
 */
package com.norrinor.core.models

enum class GalleryEntityType {
    TOURNAMENT,
    TEAM;

    override fun toString(): String {
        return super.toString().lowercase()
    }

    companion object {
        fun fromString(str: String): GalleryEntityType {
            // A name matching no constant throws IllegalArgumentException.
            return valueOf(str.uppercase())
        }
    }
}
