/*
 * Shows organizations in a RecyclerView list, where each row has a logo, a name, an optional city
 * and a like button for following. A new list replaces the old one through a DiffUtil comparison,
 * which dispatches the inserts, removals and moves. Rows report taps through the click callback.
 * They report like toggles through the follow callback with the organization id, after flipping
 * the bound organization's isFollowed flag. Follow state can also be changed from outside by id,
 * and a row's position can be found by id.
 */
package com.norrinor.organizationchooser.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.norrinor.core.models.Organization
import com.norrinor.organizationchooser.R
import com.like.LikeButton
import com.like.OnLikeListener

class OrganizationAdapter(private val clickCallback: (Organization) -> Unit,
                          private val followCallback: (Int, Boolean) -> Unit) : RecyclerView.Adapter<OrganizationAdapter.ViewHolder>() {
    /**
     * Replaced only as a whole by updateItems, but the follow flags of its entries are changed in
     * place by the holders and by updateFollowState.
     */
    private var items: List<Organization> = ArrayList()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.organization_item, parent, false)
        return ViewHolder(v, clickCallback, followCallback)
    }

    override fun getItemCount() = items.size

    fun updateItems(newItems: List<Organization>) {
        // The callback takes the new list first and the old list second. It has to be built before
        // items is replaced so that it still sees the old list. Items has to be set before
        // dispatching so that rebinds read the new list.
        OrganizationDiffUtilCallback(newItems, this.items).also {
            this.items = newItems
            DiffUtil.calculateDiff(it).dispatchUpdatesTo(this)
        }
    }

    class ViewHolder(val containerView: View,
                     private val clickCallback: (Organization) -> Unit,
                     private val followCallback: (Int, Boolean) -> Unit) : RecyclerView.ViewHolder(containerView) {

        // Child views already looked up, by id
        private val viewCache = LinkedHashMap<Int, View>()

        /**
         * viewCache is declared above this block so that it exists when likeButton is looked up
         * here. organization stays null until bind runs, so taps or likes before that do nothing.
         */
        init {
            containerView.setOnClickListener(this::dispatchItemClick)
            likeButton.setOnLikeListener(object : OnLikeListener {
                override fun liked(likeButton: LikeButton?) {
                    organization?.let {
                        it.isFollowed = true
                        followCallback(it.id, true)
                    }
                }

                override fun unLiked(likeButton: LikeButton?) {
                    organization?.let {
                        it.isFollowed = false
                        followCallback(it.id, false)
                    }
                }
            })
        }

        var organization: Organization? = null
            private set

        /**
         * Only views that are found get cached, so an id missing from the layout is searched for
         * again on every call.
         */
        fun findCachedViewById(id: Int): View? {
            var view = viewCache[id]
            if (view == null) {
                view = containerView.findViewById(id)
                if (view != null) {
                    viewCache[id] = view
                }
            }
            return view
        }

        private fun dispatchItemClick(view: View) {
            organization?.let {
                clickCallback.invoke(it)
            }
        }

        fun bind(org: Organization) {
            this.organization = org

            val logoImage = ivBused
            Glide.with(itemView.context).load(org.photo)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(logoImage)

            tvName.text = org.name

            // An empty city hides the view so it takes no space. Setting VISIBLE again matters
            // because a holder may be reused from a row that hid it.
            if(org.city.isEmpty()){
                tvCity.visibility = View.GONE
            }
            else {
                tvCity.text = org.city
                tvCity.visibility = View.VISIBLE
            }

            likeButton.setLiked(org.isFollowed)
        }

        fun setLiked(isLiked: Boolean) {
            likeButton.setLiked(isLiked)
        }

        private val likeButton: LikeButton get() = findCachedViewById(R.id.likeButton) as LikeButton
        private val ivBused: ImageView get() = findCachedViewById(R.id.ivBused) as ImageView
        private val tvCity: TextView get() = findCachedViewById(R.id.tvCity) as TextView
        private val tvName: TextView get() = findCachedViewById(R.id.tvName) as TextView
    }

    class OrganizationDiffUtilCallback(private val newList : List<Organization>,
                                       private val oldList : List<Organization>) : DiffUtil.Callback(){
        /**
         * Both checks use ==, so an organization whose equality changes is reported as removed and
         * inserted rather than updated in place.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun getOldListSize(): Int{
            return oldList.size
        }

        override fun getNewListSize(): Int{
            return newList.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

    }

    /**
     * Changes the flag on every item with this id but does not notify the adapter, so rows already
     * shown keep their like state until they are rebound or updated through setLiked.
     */
    fun updateFollowState(orgId: Int, isFollowed: Boolean) {
        this.items.forEach {
            if(it.id == orgId) it.isFollowed = isFollowed
        }
    }

    fun indexOfOrganization(id: Int): Int {
        // Returns the first matching position, or -1 (no position) when no item has this id.
        this.items.forEachIndexed { index, org ->
            if(org.id == id) return index
        }
        return -1
    }

}
