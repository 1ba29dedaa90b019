/*
 * A season with its id, optional title and tournaments, defaulting to 0, null and an empty list.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Season(

	@SerializedName("id")
	@Expose
	val id: Int = 0,

	@SerializedName("title")
	@Expose
	val title: String? = null,

	@SerializedName("tournaments")
	@Expose
	val tournaments: List<Tournament> = emptyList()
)
