/*
 * Builds the reaction list once at construction from the injected config, resolving resource ids
 * by name and parsing a color for each entry. Its methods then convert between reaction ids and
 * Reaction objects for summary counts.
 */
package com.norrinor.core.utils

import android.content.Context
import android.graphics.Color
import com.norrinor.core.CommonConfig
import com.norrinor.core.di.CommonInjector
import com.norrinor.reactions.Reaction

class ReactionsHelper {
    lateinit var context: Context
    lateinit var commonConfig: CommonConfig
    val reactions: List<Reaction>

    init {
        // Injection has to run first, because the lateinit context and commonConfig are read right
        // below.
        CommonInjector.commonComponent.inject(this)

        val reactionsConfig = commonConfig.reactionConfigs

        // Each config entry yields exactly one Reaction. getIdentifier returns 0 when no resource
        // of that name exists, and parseColor throws on a string it cannot parse.
        reactions =
            reactionsConfig.flatMap { (key, value) ->
                val nameResId =
                    context.resources.getIdentifier(
                        value.reactionId,
                        "string",
                        context.packageName
                    )
                val iconResId =
                    context.resources.getIdentifier(
                        value.label,
                        "drawable",
                        context.packageName
                    )
                val color = Color.parseColor(value.iconUrl)

                listOf(Reaction(context, key, nameResId, iconResId, color))
            }
    }

    /**
     * Throws if the config produced no reactions.
     */
    fun getDefaultReaction(): Reaction = reactions[0]

    fun findReactionById(id: String): Reaction? = reactions.firstOrNull { id == it.id }

    fun findReactionByName(name: String): Reaction = findReactionById(name) ?: getDefaultReaction()

    fun mapSummaryToReactions(summary: Map<String, Int?>): MutableMap<Reaction, Int> {
        val result = HashMap<Reaction, Int>()
        // Ids with no matching reaction are dropped and null counts become 0. For example, {like:
        // 2, unknown: 5, love: null} gives like 2 and love 0.
        summary.forEach { (idName, count) ->
            reactions.lastOrNull { it.id == idName }?.let { result[it] = count ?: 0 }
        }
        return result
    }

    fun mapSummaryToIds(summary: Map<Reaction, Int>): Map<String, Int> {
        val result = HashMap<String, Int>()
        summary.forEach { (reaction, count) ->
            result[reaction.id] = count
        }
        return result
    }
}
