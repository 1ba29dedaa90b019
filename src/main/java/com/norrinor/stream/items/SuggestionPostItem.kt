/*
 * Renders a suggestion card in the item_suggestion layout, choosing its image, title and body text
 * by the type of the suggestion entity. bindViewHolder reads model.entity with !!, so the entity
 * must be non-null by the time the item is bound. The nested ViewHolder caches views by id in the
 * same way as the other post items. Equality and hashing depend only on the model.
 */
package com.norrinor.stream.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.norrinor.core.models.SuggestionPost
import com.norrinor.core.models.SuggestionTypes
import com.norrinor.stream.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class SuggestionPostItem(val model: SuggestionPost) : AbstractFlexibleItem<SuggestionPostItem.ViewHolder>() {

    override fun getLayoutRes(): Int {
        return R.layout.item_suggestion
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SuggestionPostItem) {
            return false
        }
        val item: SuggestionPostItem = other

        // Equal models make equal items, and hashCode returns the model hash so the two stay
        // consistent.
        if (this.model != item.model) return false

        return true
    }

    override fun hashCode(): Int {
        var result = model.hashCode()
        return result
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        val ctx = holder.containerView.context

        // FOLLOW_TOURNAMENT and COMPLETE_PLAYER_PROFILE each load a bundled drawable through Glide
        // with a 500 ms cross-fade and set title and body from string resources. Any other type
        // falls into the empty else branch, which sets no image or text.
        when (model.entity!!.type) {
            SuggestionTypes.FOLLOW_TOURNAMENT -> {
                Glide.with(ctx)
                    .load(R.drawable.suggestion_follow_tournament)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(holder.findCachedView(R.id.imageView) as ImageView)

                (holder.findCachedView(R.id.tourneyTextView) as TextView).text = ctx.getString(R.string.suggestion_follow_tournament_title)
                (holder.findCachedView(R.id.headline) as TextView).text = ctx.getString(R.string.suggestion_follow_tournament_body)
            }

            SuggestionTypes.COMPLETE_PLAYER_PROFILE -> {
                Glide.with(ctx)
                    .load(R.drawable.suggestion_complete_profile)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(holder.findCachedView(R.id.imageView) as ImageView)

                (holder.findCachedView(R.id.tourneyTextView) as TextView).text = ctx.getString(R.string.suggestion_complete_profile_title)
                (holder.findCachedView(R.id.headline) as TextView).text = ctx.getString(R.string.suggestion_complete_profile_body)
            }

            else -> {}
        }

    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun toString(): String {
        return "SuggestionPostItem(model=$model)"
    }

    /**
     * Accepts FlexibleAdapter<out IFlexible<*>>. Views that are found are kept by id, so later
     * binds of a recycled holder skip findViewById.
     */
    class ViewHolder(val containerView: View, adapter: FlexibleAdapter<out IFlexible<*>>) : FlexibleViewHolder(containerView, adapter){
        private val viewCache = mutableMapOf<Int, View>()

        // Views that are not found are not cached
        fun findCachedView(id: Int): View? {
            var view = viewCache[id]
            if (view == null) {
                view = containerView.findViewById<View>(id)
                if (view != null) {
                    viewCache[id] = view
                }
            }
            return view
        }

    }
}
