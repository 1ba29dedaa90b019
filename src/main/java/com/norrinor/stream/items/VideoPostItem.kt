/*
 * Shows one VideoPost as a row in a FlexibleAdapter list, filling its title, date, preview image,
 * play icon and reaction controls. The ViewHolder finds child views by id on first access and
 * keeps them in a map, so later binds of a recycled row skip the view lookup. bindViewHolder tints
 * the title background with the primary colour and loads both images through Glide with a 500 ms
 * cross-fade. It hands the reaction views to SocialBarUtils only when the adapter is a
 * SocialbarFlexibleAdapter. Equality and hash code rest only on the model.
 */
package com.norrinor.stream.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.norrinor.core.models.VideoPost
import com.norrinor.core.utils.ColorUtils
import com.norrinor.core.utils.StringUtils
import com.norrinor.core.utils.socialbar.SocialBarUtils
import com.norrinor.core.utils.socialbar.SocialbarFlexibleAdapter
import com.norrinor.reactions.ReactionButton
import com.norrinor.reactions.ReactionSummary
import com.norrinor.stream.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class VideoPostItem(
    val model: VideoPost
) : AbstractFlexibleItem<VideoPostItem.ViewHolder>() {

    override fun getLayoutRes(): Int {
        return R.layout.item_video_post
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoPostItem) return false

        // Two items that wrap equal models count as equal whatever their identity, and hashCode
        // hashes only the model too, so the two stay consistent.
        if (model != other.model) return false

        return true
    }

    override fun hashCode(): Int {
        return model.hashCode()
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: ViewHolder, position: Int, payloads: MutableList<Any>) {

        val context = holder.containerView.context
        val video = model.video

        // The wrapped drawable is assigned back as the background so that the view draws the
        // tinted instance.
        val unwrappedDrawable = DrawableCompat.wrap(holder.title_container!!.background)
        DrawableCompat.setTint(unwrappedDrawable, ColorUtils.getPrimaryColor(context))
        holder.title_container!!.background = unwrappedDrawable

        holder.title!!.text = video.title
        // An empty date clears the text explicitly, because rows are recycled and the view would
        // otherwise keep the date of an earlier post.
        if (model.date.isNotEmpty()) {
            holder.date!!.text = StringUtils.formatDate(model.date)
        } else {
            holder.date!!.text = ""
        }

        Glide.with(context)
                .load(video.preview)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(holder.image!!)

        Glide.with(context)
            .load(R.drawable.ic_play)
            .transition(DrawableTransitionOptions.withCrossFade(500))
            .into(holder.play_button!!)

        // Hidden on every bind so a recycled row does not keep a count from another post; only the
        // socialbar call below receives this view.
        holder.reaction_count!!.visibility = View.INVISIBLE

        //add reactions and om click
        if (adapter is SocialbarFlexibleAdapter) {
            // With any other adapter type, the reaction button and summary keep whatever an
            // earlier bind left in them.
            SocialBarUtils().bind(
                position,
                adapter,
                holder.reaction_count,
                holder.add_reaction!!,
                holder.reaction_summary_view!!,
                model.video.reaction
            )
        }

    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder {
        return ViewHolder(view, adapter)
    }

    class ViewHolder(val containerView: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(containerView, adapter) {

        /**
         * Cache keyed by view id; entries are never removed while the holder lives.
         */
        val views: MutableMap<Int, View> = mutableMapOf()

        /**
         * Each getter goes through findCachedView on every access. A missing id yields null, but a
         * view of another type makes the nullable cast throw ClassCastException.
         */
        val image: ImageView? get() = findCachedView(R.id.image) as ImageView?

        val title: TextView? get() = findCachedView(R.id.title) as TextView?

        val date: TextView? get() = findCachedView(R.id.date) as TextView?

        fun findCachedView(i: Int): View? {
            views[i]?.let { return it }
            val view = containerView.findViewById<View?>(i)

            // Misses are not stored, so an id absent from the layout is searched again on each
            // access.
            return if (view != null) {
                views[i] = view;
                view
            } else {
                null;
            }
        }

        val play_button: ImageView? get() = findCachedView(R.id.play_button) as ImageView?

        val reaction_count: Button? get() = findCachedView(R.id.reaction_count) as Button?

        val add_reaction: ReactionButton? get() = findCachedView(R.id.reaction_button) as ReactionButton?

        val reaction_summary_view: ReactionSummary? get() = findCachedView(R.id.reaction_summary) as ReactionSummary?

        val title_container: View? get() = findCachedView(R.id.title_container)
    }

    override fun toString(): String {
        return "VideoPostItem(model=$model)"
    }
}
