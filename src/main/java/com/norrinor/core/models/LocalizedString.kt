package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * Text in English, Spanish and Italian. toString() returns the translation matching
 * the default locale's language, or an empty string if there is none.
 */
class LocalizedString {

    @SerializedName("en")
    @Expose
    var english = ""

    @SerializedName("es")
    @Expose
    var spanish = ""

    @SerializedName("it")
    @Expose
    var italian = ""

    override fun toString(): String {
        val locale = Locale.getDefault()
        // Only the language is compared, so "it-CH" and "it-IT" both give Italian; any other
        // language gives an empty string, not English.
        val localizedString = when (locale.language) {
            "en" -> english
            "it" -> italian
            "es" -> spanish
            else -> ""
        }
        return localizedString
    }
}
