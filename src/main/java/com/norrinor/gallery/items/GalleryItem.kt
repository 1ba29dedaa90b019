/*
 * Represents one gallery as a FlexibleAdapter row by implementing IFlexible directly, holding the
 * adapter's per-item flags in plain fields. The adapter takes the layout from the item, wraps the
 * inflated view through createViewHolder, then calls bindViewHolder to load the cover URL and fill
 * the title and photo-count text from model. Identity through equals and hashCode rests on the
 * gallery id alone, so two items for the same gallery count as one row even when other fields
 * differ.
 */
package com.norrinor.gallery.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.norrinor.core.models.Gallery
import com.norrinor.gallery.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.c.*

class GalleryItem() : IFlexible<GalleryItem.ViewHolder> {

    // Defaults are not selectable, swipeable or hidden, but enabled and draggable. The adapter
    // reads and changes them through the overrides below.
    @Transient
    private var selectable: Boolean = false

    @Transient
    private var swipeable: Boolean = false

    @Transient
    private var hidden: Boolean = false

    @Transient
    private var enabled: Boolean = true

    @Transient
    private var draggable: Boolean = true

    // The no-arg constructor leaves model unset, so binding, equals or hashCode on such an item
    // throws until model is assigned.
    lateinit var model: Gallery

    constructor(model: Gallery) : this() {
        this.model = model
    }

    override fun setDraggable(draggable: Boolean) {
        this.draggable = draggable
    }

    override fun isDraggable(): Boolean = this.draggable

    override fun isSelectable(): Boolean = this.selectable

    override fun setSwipeable(swipeable: Boolean) {
        this.swipeable = swipeable
    }

    override fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun isEnabled(): Boolean = this.enabled

    override fun isSwipeable(): Boolean = this.swipeable

    override fun isHidden(): Boolean = this.hidden

    override fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    // The same id also serves as the view type through getItemViewType, so every GalleryItem
    // shares one view type.
    override fun getLayoutRes(): Int = R.layout.c
    // Members IFlexible 5.1 adds, with AbstractFlexibleItem's defaults.
    override fun getSpanSize(spanCount: Int, position: Int): Int = 1

    override fun shouldNotifyChange(newItem: IFlexible<*>): Boolean = true

    // Bubble text is the 1-based position: position 0 shows "1".
    override fun getBubbleText(position: Int): String = (position + 1).toString()

    override fun getItemViewType(): Int = layoutRes

    override fun unbindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: ViewHolder, position: Int) {}

    override fun onViewAttached(adapter: FlexibleAdapter<IFlexible<*>>, holder: ViewHolder, position: Int) {}

    override fun onViewDetached(adapter: FlexibleAdapter<IFlexible<*>>, holder: ViewHolder, position: Int) {}

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: ViewHolder, position: Int, payloads: MutableList<Any>) {

        val ctx = holder.itemView.context
        // Cancels any pending Glide request on the recycled holder first, so an earlier gallery's
        // cover cannot land after this one.
        Glide.with(ctx).clear(holder.b)
        Glide.with(ctx).load(model.coverUrl)
            .placeholder(R.color.a)
            .transition(DrawableTransitionOptions.withCrossFade(500))
            .into(holder.b)

        // trim drops leading and trailing whitespace from the title before display.
        holder.o.text = model.title.trim()

        // getQuantityString picks the plural form for photoCount, and %d puts the number in front.
        // For a count of 3 the text is "3 " followed by the form chosen for 3.
        holder.d.text = String.format("%d %s", model.photoCount, ctx.resources.getQuantityString(R.plurals.a, model.photoCount))
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder {
        return ViewHolder(view, adapter)
    }

    // Equal only to another GalleryItem whose model has the same id. Any other type, or null, is
    // unequal.
    override fun equals(other: Any?): Boolean {

        return when (other) {
            is GalleryItem -> model.id == other.model.id
            else -> false
        }
    }

    override fun hashCode(): Int {

        return model.id.hashCode()
    }

    // Being inner, each holder keeps a reference to its creating item. containerView returns
    // itemView so the synthetic view accessors used in bindViewHolder resolve inside this row.
    inner class ViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter), LayoutContainer {
        override val containerView: View?
            get() = itemView
    }
}
