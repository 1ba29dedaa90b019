/*
 * Turns a polymorphic post object into its concrete class: the "type" string is read, uppercased
 * and matched to a PostType constant, then Gson's context deserializes the same element as the
 * mapped subclass. Any failure on the way comes out as a RuntimeException that names the type.
 */
package com.norrinor.core.network.gson

import com.norrinor.core.models.AdvPost
import com.norrinor.core.models.AlbumPost
import com.norrinor.core.models.BasePost
import com.norrinor.core.models.MatchPost
import com.norrinor.core.models.NewsPost
import com.norrinor.core.models.PostType
import com.norrinor.core.models.SuggestionPost
import com.norrinor.core.models.VideoPost
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Deserializes Post to data class of selected type.
 */
class StreamPostDeserializer : JsonDeserializer<BasePost> {
    override fun deserialize(
            json: JsonElement,
            typeOfT: Type?,
            context: JsonDeserializationContext
    ): BasePost {
            // Read before the try so the raw string is still available for the error message; for
            // example "news" is uppercased to NEWS and maps to NewsPost.
            val type = json.asJsonObject.get("type").asString

        return try {
            // valueOf throws for a name with no PostType constant, and any exception raised while
            // deserializing the subclass fields is caught the same way.
            context.deserialize(json, getPostClass(PostType.valueOf(type.uppercase())))
        } catch (e: Exception) {
            throwUnsupportedType(type)
            BasePost()
        }
    }

    /**
     * The when is exhaustive over PostType with no else branch, so a new constant will not compile
     * until it is mapped here.
     */
    private fun getPostClass(type: PostType): Type = when (type) {
        PostType.SUGGESTION -> SuggestionPost::class.java
        PostType.NEWS -> NewsPost::class.java
        PostType.MATCH -> MatchPost::class.java
        PostType.ALBUM -> AlbumPost::class.java
        PostType.VIDEO -> VideoPost::class.java
        PostType.ADV -> AdvPost::class.java
    }

    private fun throwUnsupportedType(type: String) {
        throw RuntimeException("Post Type $type not supported. Can't deserialize.")
    }
}
