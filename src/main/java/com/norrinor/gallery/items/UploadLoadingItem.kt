/*
 * Defines a row with a fixed layout and nothing to bind, built on AbstractFlexibleItem so the
 * adapter flags come from the base class. Every instance equals every other, so the adapter treats
 * any two of them as the same item.
 */
package com.norrinor.gallery.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norrinor.gallery.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import kotlinx.android.extensions.LayoutContainer

class UploadLoadingItem : AbstractFlexibleItem<UploadLoadingItem.ViewHolder>() {
    override fun getLayoutRes(): Int = R.layout.e

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: UploadLoadingItem.ViewHolder?, position: Int, payloads: MutableList<Any>?) {
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        // Any UploadLoadingItem is equal to this one, even a separately created instance.
        if (other !is UploadLoadingItem)return false
        return true
    }

    override fun hashCode(): Int {

        // Hashes the class object, so every instance shares one hash code, consistent with equals
        // treating all instances as one.
        return this::class.java.hashCode()
    }

    class ViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter), LayoutContainer {
        override val containerView: View?
            get() = itemView
    }
}
