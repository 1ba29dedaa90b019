/*
 * Permission values that Gson matches by their exact uppercase names, as in
 * EnjResponse.permissions.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class EnjPermissions {
    @SerializedName("CREATE")
    @Expose
    CREATE,

    @SerializedName("EDIT")
    @Expose
    EDIT,

    @SerializedName("DELETE")
    @Expose
    DELETE
}
