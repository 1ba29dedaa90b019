/*
 * Wraps a payload of any type, which may be null, together with the permission list sent beside
 * it.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EnjResponse<T>(

    @SerializedName("data")
    @Expose
    var data: T?,

    @SerializedName("permissions")
    @Expose
    var permissions: List<EnjPermissions>
)
