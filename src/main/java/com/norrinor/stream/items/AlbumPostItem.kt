/*
 * Renders an album post as a list row with up to three photo thumbnails, a date, a title and a
 * social bar. bindViewHolder first hides every photo view and the counter, then shows only as many
 * as the photo list size picks, blurring the third photo and showing a "+ n" counter when
 * photoCount exceeds three. Reactions are bound through SocialBarUtils only when the list's
 * adapter is a SocialbarFlexibleAdapter.
 */
package com.norrinor.stream.items

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.norrinor.core.models.AlbumPost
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
import jp.wasabeef.glide.transformations.BlurTransformation

class AlbumPostItem(val model: AlbumPost) : AbstractFlexibleItem<AlbumPostItem.ViewHolder>() {

    override fun getLayoutRes(): Int = R.layout.item_album_post

    /**
     * Equality and hashCode both depend only on model, so two items wrapping equal AlbumPost
     * values compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is AlbumPostItem) {
            if (this.model != other.model) return false
            return true
        }

        return false
    }

    override fun hashCode(): Int {
        return model.hashCode()
    }

    /**
     * The lint suppression covers the "+ n" counter, whose text is built by concatenation rather
     * than from a string resource.
     */
    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val context = holder.itemView.context
        // The photos list can hold fewer entries than photoCount; the three-photo branch relies on
        // photoCount to tell how many more exist.
        val gallery = model.entity

        holder.itemView.findViewById<View>(R.id.header).also {
            // Wrapping lets the primary-color tint apply through DrawableCompat on every API level
            // before the drawable goes back on the header.
            val darkerPrimary: Drawable =
                DrawableCompat.wrap(it.background)
            DrawableCompat.setTint(
                darkerPrimary,
                ColorUtils.getPrimaryColor(context)
            )
            it.background = darkerPrimary
        }

        holder.itemView.findViewById<TextView>(R.id.date).text =
            StringUtils.formatDate(model.date)
        holder.itemView.findViewById<TextView>(R.id.title).text = gallery.title
        // Rows are reused, so every photo view and the counter are hidden first; each branch below
        // turns on only what it needs, and nothing from an earlier binding stays visible.
        holder.itemView.findViewById<ImageView>(R.id.photo_first).visibility = View.GONE
        holder.itemView.findViewById<ImageView>(R.id.photo_second).visibility = View.GONE
        holder.itemView.findViewById<ImageView>(R.id.photo_third).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.more_photos).visibility = View.GONE
        // When photos is null this block is skipped and the photo and counter views stay hidden.
        gallery.photos?.also { photos ->
            holder.itemView.findViewById<TextView>(R.id.more_photos).visibility = View.GONE
            // Only sizes 1, 2 and 3 have a branch; an empty list or more than three photos leaves
            // the image views hidden.
            when (photos.size) {
                // A single photo fills the first view; the third is made INVISIBLE rather than
                // GONE, so it still takes its layout space while the second collapses.
                1 -> {
                    holder.itemView.findViewById<ImageView>(R.id.photo_first).also {
                        it.visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.photo_second).visibility = View.GONE
                        holder.itemView.findViewById<ImageView>(R.id.photo_third).visibility = View.INVISIBLE
                        holder.itemView.findViewById<TextView>(R.id.more_photos).visibility = View.GONE
                        Glide.with(context)
                            .load(photos[0].fullUrl)
                            .transition(DrawableTransitionOptions.withCrossFade(500))
                            .placeholder(R.color.image_placeholder)
                            .into(it)
                    }
                }

                // Two photos fill the first two views in list order and the third view collapses.
                2 -> {
                    holder.itemView.findViewById<ImageView>(R.id.photo_first).also {
                        it.visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.photo_second).also { view2 ->
                            view2.visibility = View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.photo_third).visibility =
                                View.GONE
                            // Both photos use the placeholder color and a 500 ms crossfade, as in
                            // every branch.
                            Glide.with(context)
                                .load(photos[0].fullUrl)
                                .transition(DrawableTransitionOptions.withCrossFade(500))
                                .placeholder(R.color.image_placeholder)
                                .into(it)
                            Glide.with(context)
                                .load(photos[1].fullUrl)
                                .transition(DrawableTransitionOptions.withCrossFade(500))
                                .placeholder(R.color.image_placeholder)
                                .into(view2)
                        }
                    }


                }

                // With three photos all three views show; photoCount, not the list size, decides
                // whether the counter appears.
                3 -> {
                    holder.itemView.findViewById<ImageView>(R.id.photo_first).also {
                        it.visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.photo_second).also { view2 ->
                            view2.visibility = View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.photo_third).also { view3 ->
                                view3.visibility = View.VISIBLE
                                when {
                                    // Example: photoCount 10 with three photos in the list shows
                                    // "+ 7" over a blurred third photo, counting the photos beyond
                                    // the three shown.
                                    gallery.photoCount > 3 -> {
                                        holder.itemView.findViewById<TextView>(R.id.more_photos).visibility =
                                            View.VISIBLE
                                        holder.itemView.findViewById<TextView>(R.id.more_photos).text =
                                            "+ " + (gallery.photoCount - 3)
                                        Glide.with(context)
                                            .load(photos[2].fullUrl)
                                            .transform(BlurTransformation())
                                            .transition(DrawableTransitionOptions.withCrossFade(500))
                                            .placeholder(R.color.image_placeholder)
                                            .into(view3)
                                    }

                                    else -> {
                                        // With photoCount three or less the third photo loads
                                        // unblurred and the counter stays hidden from the reset
                                        // above.
                                        Glide.with(context)
                                            .load(photos[2].fullUrl)
                                            .transition(DrawableTransitionOptions.withCrossFade(500))
                                            .placeholder(R.color.image_placeholder)
                                            .into(view3)
                                    }
                                }
                                // The first two photos load the same way whichever case applied to
                                // the third.
                                Glide.with(context)
                                    .load(photos[0].fullUrl)
                                    .transition(DrawableTransitionOptions.withCrossFade(500))
                                    .placeholder(R.color.image_placeholder)
                                    .into(it)
                                Glide.with(context)
                                    .load(photos[1].fullUrl)
                                    .transition(DrawableTransitionOptions.withCrossFade(500))
                                    .placeholder(R.color.image_placeholder)
                                    .into(view2)
                            }
                        }
                    }

                }
            }
        }

        // The social button is set INVISIBLE on every bind; only the SocialBarUtils call below
        // receives a reference to it afterwards.
        holder.itemView.findViewById<Button>(R.id.social_button).visibility = View.INVISIBLE

        // Any other adapter type skips the social bar, leaving the reaction views unbound for this
        // row.
        if (adapter is SocialbarFlexibleAdapter) {
            // A new SocialBarUtils is created for each bind and receives the position, the
            // adapter, the three social views and the gallery's reaction data.
            SocialBarUtils().bind(
                position,
                adapter,
                holder.itemView.findViewById<Button>(R.id.social_button),
                holder.itemView.findViewById<ReactionButton>(R.id.reaction_button),
                holder.itemView.findViewById<ReactionSummary>(R.id.reaction_summary),
                gallery.reaction
            )
        }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder {
        return ViewHolder(
            view,
            adapter
        )
    }

    override fun toString(): String = "AlbumPostItem(model=$model)"

    /**
     * Keeps the inflated row as containerView; bindViewHolder still looks views up through
     * itemView on each bind.
     */
    class ViewHolder(val containerView: View, adapter: FlexibleAdapter<*>) :
        FlexibleViewHolder(containerView, adapter) {
    }
}
