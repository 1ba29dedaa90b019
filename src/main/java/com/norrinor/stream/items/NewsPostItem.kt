/*
 * Renders one news post as a row in a FlexibleAdapter list, using the item_news_post layout.
 * bindViewHolder tints the header and fills date, title and description from model.news; the
 * headline is hidden when the description is empty. It then loads the news image when there is one
 * and sets up the share button. All lookups go through the nested ViewHolder's per-holder id
 * cache. For a SocialbarFlexibleAdapter, SocialBarUtils binds the share and reaction views last.
 * Equality and hashing depend only on the model.
 */
package com.norrinor.stream.items

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.norrinor.core.models.NewsPost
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

// R.layout.item_news_post
class NewsPostItem(val model: NewsPost) : AbstractFlexibleItem<NewsPostItem.ViewHolder>() {

    /**
     * Cached on the item, so the placeholder resource is fetched once per item rather than once
     * per bind, unless the fetch returns null.
     */
    private var placeholderDrawable: Drawable? = null

    private fun loadPlaceholder(context: Context): Drawable? {
        if (placeholderDrawable == null)
            placeholderDrawable = AppCompatResources.getDrawable(context, R.drawable.img_placeholder)

        return placeholderDrawable
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_news_post
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NewsPostItem) {
            return false
        }
        val item: NewsPostItem = other

        // Items are equal exactly when their models are equal; this matches hashCode, which
        // returns the model's hash unchanged.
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

        // Retints on every bind; the layout must contain suggestion_header or the !! throws.
        DrawableCompat.wrap(holder.findCachedView(R.id.suggestion_header)!!.background).apply {
            DrawableCompat.setTint(this, ColorUtils.getPrimaryColor(ctx))
            holder.findCachedView(R.id.suggestion_header)!!.background = this
        }

        (holder.findCachedView(R.id.dateTextView) as TextView).text = StringUtils.formatDate(model.news.date)
        (holder.findCachedView(R.id.tourneyTextView) as TextView).text = model.news.title
        (holder.findCachedView(R.id.headline) as TextView).text = model.news.description
        (holder.findCachedView(R.id.headline) as TextView).visibility = if (model.news.description.isEmpty()) View.GONE else View.VISIBLE

        // An empty image string hides the picture with GONE so the row collapses; a non-empty one
        // shows the picture and cross-fades it in over 300 ms.
        if (model.news.image.isEmpty()) {
            (holder.findCachedView(R.id.pictureImageView) as ImageView).visibility = View.GONE
        }
        else {
            (holder.findCachedView(R.id.pictureImageView) as ImageView).visibility = View.VISIBLE

            Glide.with(ctx)
                .load(model.news.image)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(holder.findCachedView(R.id.pictureImageView) as ImageView)
        }

        // An empty shareUrl makes the button INVISIBLE while keeping its space; otherwise the
        // placeholder fills the end drawable slot and the button is shown before the social bar
        // binding below runs.
        if (model.shareUrl.isEmpty()) {
            (holder.findCachedView(R.id.shareButton) as Button).visibility = View.INVISIBLE
        } else {
            loadPlaceholder(ctx)?.let { sp ->
                (holder.findCachedView(R.id.shareButton) as Button).setCompoundDrawablesWithIntrinsicBounds(null, null, sp, null)
            }
            (holder.findCachedView(R.id.shareButton) as Button).visibility = View.VISIBLE
        }

        // The reaction data passed here comes from the news object inside the post model.
        if (adapter is SocialbarFlexibleAdapter<*>) {
            SocialBarUtils().bind(
                position,
                adapter,
                holder.findCachedView(R.id.shareButton) as Button,
                holder.findCachedView(R.id.reaction_button) as ReactionButton,
                holder.findCachedView(R.id.reaction_summary) as ReactionSummary,
                this.model.news.reaction
            )
        }

    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun toString(): String {
        return "NewsPostItem(model=$model)"
    }

    /**
     * Per-holder cache of views by id: the first lookup of an id calls findViewById, and later
     * hits reuse the stored view.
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
