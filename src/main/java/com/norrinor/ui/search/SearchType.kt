/*
 * Lists the three search categories; their order sets each page's pager position.
 */
package com.norrinor.ui.search

import org.parceler.Parcel

@Parcel
enum class SearchType {
    TOURNAMENT, PLAYER, TEAM
}
