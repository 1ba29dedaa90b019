/*
 * The user's state within an organization, from JSON: permissions (key "permission"), whether a
 * committee is selected and its id, the player id, and whether news is shown.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OrganizationInfo(

    @SerializedName("permission")
    @Expose
    var permissions: List<User.UserPermissions>,

    @SerializedName("selected_committee")
    @Expose
    var isCommitteeSelected: Boolean,

    @SerializedName("committee_id")
    @Expose
    var committeeId: Int,

    @SerializedName("player_id")
    @Expose
    var playerId: Int,

    @SerializedName("show_news")
    @Expose
    var showNews: Boolean
)
