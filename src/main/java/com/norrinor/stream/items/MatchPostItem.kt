/*
 * Renders one match post as a row in a FlexibleAdapter list. bindViewHolder reads the match from
 * the MatchPost model and fills the item_match_post layout with date, time, group name, team
 * badges, score and team names. The team whose id equals highlightedId is emphasised. Every view
 * lookup goes through the nested ViewHolder's per-holder id cache. Equality and hashing combine
 * highlightedId with the model, so the same post with a different highlighted team counts as a
 * different item. For a SocialbarFlexibleAdapter, the share and reaction views are handed to
 * SocialBarUtils last, after the share button's visibility is set.
 */
package com.norrinor.stream.items

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.norrinor.core.models.MatchPost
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
import java.util.Locale

class MatchPostItem(private val highlightedId: Int, val model: MatchPost) : AbstractFlexibleItem<MatchPostItem.ViewHolder>() {

    /**
     * Held on the item rather than the holder, so each item fetches the placeholder resource once
     * across all its binds; a null result is retried on the next call.
     */
    private var placeholderDrawable: Drawable? = null

    private fun loadPlaceholder(context: Context): Drawable? {
        if (placeholderDrawable == null)
            placeholderDrawable = AppCompatResources.getDrawable(context, R.drawable.img_placeholder)

        return placeholderDrawable
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_match_post
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MatchPostItem) {
            return false
        }
        val item: MatchPostItem = other

        // Identity short-circuits first; otherwise both highlightedId and model must match, the
        // same two fields that hashCode mixes.
        if (this.highlightedId != item.highlightedId) return false
        if (this.model != item.model) return false

        return true
    }

    override fun hashCode(): Int {
        var result = highlightedId.hashCode()
        // Int.hashCode is the value itself, so highlightedId 3 with a model hash of 10 gives 31 *
        // 3 + 10 = 103, and equal items always hash equally.
        result = 31 * result + model.hashCode()
        return result
    }

    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        val m = this.model.match
        val ctx = holder.containerView.context

        // Retints the header with the primary colour on every bind; the layout must contain
        // suggestion_header or the !! throws.
        DrawableCompat.wrap(holder.findCachedView(R.id.suggestion_header)!!.background).apply {
            DrawableCompat.setTint(this, ColorUtils.getPrimaryColor(ctx))
            holder.findCachedView(R.id.suggestion_header)!!.background = this
        }

        // This TextView exists only so the default text colour of the AppCompat text appearance
        // can be read below, to reset team names that are not highlighted.
        val textViewAppearance = TextView(ctx)
        TextViewCompat.setTextAppearance(textViewAppearance, androidx.appcompat.R.style.TextAppearance_AppCompat)

        (holder.findCachedView(R.id.dateTextView) as TextView).text = StringUtils.formatDate(m.date)
        (holder.findCachedView(R.id.hourTextView) as TextView).text = m.formatTime(ctx)
        (holder.findCachedView(R.id.statusTextView) as TextView).apply {
            // Holders are recycled, so both branches set visibility, and the else branch also
            // clears any blinking animation left from an earlier bind.
            if (m.statusId == 2) {
                visibility = View.VISIBLE
                startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.anim_blink))
            } else {
                visibility = View.GONE
                clearAnimation()
            }
        }
        (holder.findCachedView(R.id.locationTextView) as TextView).text = m.group.name

        // Status ids 6, 7 and 8 show the match's statusText as a warning; every other id hides the
        // label.
        if (m.statusId == 7 || m.statusId == 8 || m.statusId == 6) {
            (holder.findCachedView(R.id.statusWarningTextView) as TextView).visibility = View.VISIBLE
            (holder.findCachedView(R.id.statusWarningTextView) as TextView).text = m.statusText
        } else {
            (holder.findCachedView(R.id.statusWarningTextView) as TextView).visibility = View.GONE
        }

        // Both badges cross-fade in over 500 ms into their own image views.
        Glide.with(ctx)
            .load(m.teamA.badgeImg)
            .transition(DrawableTransitionOptions.withCrossFade(500))
            .into(holder.findCachedView(R.id.imStoreA) as ImageView)

        Glide.with(ctx)
            .load(m.teamB.badgeImg)
            .transition(DrawableTransitionOptions.withCrossFade(500))
            .into(holder.findCachedView(R.id.imStoreB) as ImageView)

        // Status 1 shows a lone dash; otherwise scores 2 and 1 produce "2  -  1", with two spaces
        // on each side of the dash.
        if (m.statusId == 1) {
            (holder.findCachedView(R.id.scoreTextView) as TextView).text = "-"
        } else {
            (holder.findCachedView(R.id.scoreTextView) as TextView).text = "${m.scoreA}"+"  -  ${m.scoreB}"
        }

        (holder.findCachedView(R.id.txtStoreA) as TextView).text = m.teamA.name?.uppercase(Locale.getDefault())
        // If the id matches, the name is drawn bold in the primary colour; otherwise the default
        // colour and normal weight are restored, so a recycled row drops an earlier highlight.
        // Team B below follows the same rule.
        if (m.teamA.teamId == this.highlightedId) {
            (holder.findCachedView(R.id.txtStoreA) as TextView).setTextColor(ColorUtils.getPrimaryColor(ctx))
            (holder.findCachedView(R.id.txtStoreA) as TextView).setTypeface(null, Typeface.BOLD)
        } else {
            (holder.findCachedView(R.id.txtStoreA) as TextView).setTextColor(textViewAppearance.textColors.defaultColor)
            (holder.findCachedView(R.id.txtStoreA) as TextView).setTypeface(null, Typeface.NORMAL)
        }

        (holder.findCachedView(R.id.txtStoreB) as TextView).text = m.teamB.name?.uppercase(Locale.getDefault())
        if (m.teamB.teamId == this.highlightedId) {
            (holder.findCachedView(R.id.txtStoreB) as TextView).setTextColor(ColorUtils.getPrimaryColor(ctx))
            (holder.findCachedView(R.id.txtStoreB) as TextView).setTypeface(null, Typeface.BOLD)
        } else {
            (holder.findCachedView(R.id.txtStoreB) as TextView).setTextColor(textViewAppearance.textColors.defaultColor)
            (holder.findCachedView(R.id.txtStoreB) as TextView).setTypeface(null, Typeface.NORMAL)
        }

        // An empty shareUrl hides the button with INVISIBLE, which keeps its space in the row;
        // otherwise the placeholder goes in the end drawable slot and the button is shown.
        if (this.model.shareUrl.isEmpty()) {
            (holder.findCachedView(R.id.shareButton) as Button).visibility = View.INVISIBLE
        } else {
            loadPlaceholder(ctx)?.let { sp ->
                (holder.findCachedView(R.id.shareButton) as Button).setCompoundDrawablesWithIntrinsicBounds(null, null, sp, null)
            }
            (holder.findCachedView(R.id.shareButton) as Button).visibility = View.VISIBLE
        }

        // Only this adapter type gets the social bar wiring, using the match's reaction data and
        // this row's position.
        if (adapter is SocialbarFlexibleAdapter<*>) {
            SocialBarUtils().bind(
                position,
                adapter,
                holder.findCachedView(R.id.shareButton) as Button,
                holder.findCachedView(R.id.reaction_button) as ReactionButton,
                holder.findCachedView(R.id.reaction_summary) as ReactionSummary,
                this.model.match.reaction
            )
        }

    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun toString(): String {
        return "MatchPostItem(highlightedId=$highlightedId, model=$model)"
    }

    /**
     * Caches views per holder, so repeated binds of a recycled row skip findViewById for ids
     * already found.
     */
    class ViewHolder(val containerView: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(containerView, adapter){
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
