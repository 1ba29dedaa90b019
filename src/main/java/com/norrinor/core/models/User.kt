package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The logged user (`GET user`). Its permissions are those of the selected organization, set from
 * OrganizationInfo once that loads.
 */
class User {

    @SerializedName("id")
    @Expose
    var userId: Int = 0

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("photo")
    @Expose
    var avatarUrl: String? = null

    @SerializedName("permissions")
    @Expose
    var permissions: List<UserPermissions>? = null

    fun hasPermission(permission: UserPermissions) = permissions?.contains(permission) == true

    enum class UserPermissions {
        MANAGE_TEAM,
        CREATE_TEAM,
        MANAGE_CERTIFICATE,
        MANAGE_MEMBERSHIP,
        NEXT_MATCHES,
        REACTIONS
    }
}
