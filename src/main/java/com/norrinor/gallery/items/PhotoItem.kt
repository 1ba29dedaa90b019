/*
 * Wraps one Photo as a FlexibleAdapter item by implementing IFlexible directly. It follows the
 * gallery row's pattern: mutable flags for the adapter, a fixed layout that doubles as the view
 * type, and equality by model id. Binding only loads the photo's thumbnail URL through Glide, with
 * a 200 ms cross-fade and a placeholder resource.
 */
package com.norrinor.gallery.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.norrinor.core.models.Photo
import com.norrinor.gallery.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.d.*

class PhotoItem() : IFlexible<PhotoItem.ViewHolder> {

    // Unset after the no-arg constructor. Any bind, equals or hashCode call before assignment
    // throws.
    lateinit var model: Photo

    // Flags start not selectable, swipeable or hidden, but enabled and draggable. Unlike the
    // gallery row, they carry no @Transient.
    private var selectable: Boolean = false

    private var swipeable: Boolean = false

    private var hidden: Boolean = false

    private var enabled: Boolean = true

    private var draggable: Boolean = true

    constructor(model: Photo) : this() {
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

    // Returned again as the view type, so all photo rows share a single type.
    override fun getLayoutRes(): Int = R.layout.d
    // Members IFlexible 5.1 adds, with AbstractFlexibleItem's defaults.
    override fun getSpanSize(spanCount: Int, position: Int): Int = 1

    override fun shouldNotifyChange(newItem: IFlexible<*>): Boolean = true

    // 1-based bubble text: position 4 shows "5".
    override fun getBubbleText(position: Int): String = (position + 1).toString()

    override fun getItemViewType(): Int = layoutRes

    override fun unbindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: ViewHolder, position: Int) {}

    override fun onViewAttached(adapter: FlexibleAdapter<IFlexible<*>>, holder: ViewHolder, position: Int) {}

    override fun onViewDetached(adapter: FlexibleAdapter<IFlexible<*>>, holder: ViewHolder, position: Int) {}

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: PhotoItem.ViewHolder, position: Int, payloads: MutableList<Any>) {

        // Loads thumbUrl rather than a full image. Glide's into() replaces any earlier request on
        // the same target, so a recycled holder shows only the latest photo.
        Glide.with(holder.itemView.context)
            .load(model.thumbUrl)
            .transition(DrawableTransitionOptions.withCrossFade(200))
            .placeholder(R.color.a)
            .into(holder.c)
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder {
        return ViewHolder(view, adapter)
    }

    // Two PhotoItems are equal when their model ids match, regardless of URLs or other fields.
    override fun equals(other: Any?): Boolean {

        return when (other) {
            is PhotoItem -> model.id == other.model.id
            else -> false
        }
    }

    // Uses model.id alone, matching equals().
    override fun hashCode(): Int = model.id

    // Being inner, with containerView returning itemView, the synthetic accessors used in
    // bindViewHolder resolve against this row's views.
    inner class ViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter), LayoutContainer {
        override val containerView: View?
            get() = itemView
    }
}
