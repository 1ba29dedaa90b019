/*
 * Renders an advertising post as one row of a FlexibleAdapter list: the header is tinted with the
 * app's primary color, text and image come from model.entity, and the action button forwards
 * clicks to the adapter's item click listener.
 */
package com.norrinor.stream.items

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.norrinor.core.models.AdvPost
import com.norrinor.core.utils.ColorUtils
import com.norrinor.stream.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class AdvPostItem(val model: AdvPost) : AbstractFlexibleItem<AdvPostItem.ViewHolder>() {

    override fun getLayoutRes(): Int = R.layout.item_adv_post

    /**
     * Two items are equal exactly when their models are equal, which matches hashCode below, so
     * items wrapping equal AdvPost values count as the same entry.
     */
    override fun equals(other: Any?): Boolean {
        if (other is AdvPostItem) {
            if (this.model != other.model) return false
            return true
        }

        return false
    }

    override fun hashCode(): Int {
        return model.hashCode()
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val context = holder.itemView.context
        holder.itemView.findViewById<View>(R.id.header).also {
            // The background is wrapped before tinting so DrawableCompat can apply the tint on
            // every API level; the wrapped drawable is then set back on the view.
            val darkerPrimary: Drawable = DrawableCompat.wrap(it.background)
            DrawableCompat.setTint(
                darkerPrimary,
                ColorUtils.getPrimaryColor(context)
            )
            it.background = darkerPrimary
        }
        holder.itemView.findViewById<TextView>(R.id.title).text = model.entity.title
        holder.itemView.findViewById<TextView>(R.id.description).text = model.entity.description

        // The placeholder color shows until the photo loads, then the photo fades in over 500
        // milliseconds.
        Glide.with(context)
            .load(model.entity.photoUrl)
            .placeholder(R.color.image_placeholder)
            .transition(DrawableTransitionOptions.withCrossFade(500))
            .into(holder.itemView.findViewById<ImageView>(R.id.image))

        holder.itemView.findViewById<AppCompatButton>(R.id.action_button).also {
            it.text = model.entity.actionText
            // A state list with a single empty state set matches every state, so the button keeps
            // the primary color whether pressed, focused or disabled.
            ViewCompat.setBackgroundTintList(
                it,
                ColorStateList(
                    arrayOf(IntArray(0)),
                    intArrayOf(ColorUtils.getPrimaryColor(context))
                )
            )
            // The listener receives the position captured when this row was bound.
            it.setOnClickListener { view -> onButtonClick(adapter, position, view) }
        }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder = ViewHolder(
        view,
        adapter
    )

    override fun toString(): String = "AdvPostItem(model=$model)"

    /**
     * Does nothing when the adapter has no item click listener.
     */
    private fun onButtonClick(adapter: FlexibleAdapter<*>, position: Int, view: View) {
        adapter.mItemClickListener?.onItemClick(view, position)
    }

    class ViewHolder(val containerView: View, adapter: FlexibleAdapter<*>) :
        FlexibleViewHolder(containerView, adapter) {
    }
}
