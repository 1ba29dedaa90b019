/*
 * Shows paged tournaments in a RecyclerView, plus one trailing row for the network state while
 * that state is not success. setNetworkState stores the state and tells the RecyclerView whether
 * that row appeared, vanished or changed. getItemCount, getItemViewType and onBindViewHolder all
 * use hasExtraRow to treat the last position as that row. View types are layout ids, which
 * onCreateViewHolder maps to the matching view holder.
 */
package com.norrinor.ui.tournament.list

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.norrinor.core.models.Tournament
import com.norrinor.core.network.NetworkState
import com.norrinor.core.ui.viewholders.NetworkStateViewHolder
import com.norrinor.mauedsport.R

class TournamentAdapter(
    private val glide: RequestManager,
    private val retryCallback: () -> Unit,
    private val onClickCallback: (Int) -> Unit,
    private val onFollowCallback: (Int, String) -> Unit
) : PagedListAdapter<Tournament, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    private var networkState: NetworkState? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_img_name_follow -> TournamentItemViewHolder.create(parent, glide, onClickCallback, onFollowCallback)
            R.layout.item_network_state -> NetworkStateViewHolder.create(parent, retryCallback)
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    /**
     * The extra row appears only for a non-null state other than success, such as loading or an error.
     */
    private fun hasExtraRow() = networkState != null && networkState != NetworkState.SUCCESS

    override fun getItemViewType(position: Int): Int = if (hasExtraRow() && position == itemCount - 1) {
        R.layout.item_network_state
    } else {
        R.layout.item_img_name_follow
    }

    /**
     * Insert and remove use super.getItemCount(), the index just past the last tournament. With 20
     * tournaments, going from null to LOADING inserts at 20 and itemCount becomes 21. LOADING to
     * ERROR keeps the row and only changes position 20, and ERROR to SUCCESS removes it at 20.
     */
    fun setNetworkState(newNetworkState: NetworkState?) {
        val previousState = this.networkState
        val hadExtraRow = hasExtraRow()
        this.networkState = newNetworkState
        val hasExtraRow = hasExtraRow()
        if (hadExtraRow != hasExtraRow) {
            if (hadExtraRow) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (hasExtraRow && previousState != newNetworkState) {
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun getItemCount(): Int {
        return super.getItemCount() + if (hasExtraRow()) 1 else 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // getItem may return null for a position not yet loaded, and bind accepts a null
            // tournament.
            R.layout.item_img_name_follow -> (viewHolder as TournamentItemViewHolder).bind(getItem(position))
            R.layout.item_network_state -> (viewHolder as NetworkStateViewHolder).bindState(networkState)
        }
    }

    companion object {
        /**
         * Both checks use equals, so an edited tournament is diffed as a removal plus an insertion
         * rather than an in-place change.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Tournament>() {
            override fun areItemsTheSame(oldItem: Tournament, newItem: Tournament): Boolean =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: Tournament, newItem: Tournament): Boolean =
                oldItem == newItem
        }
    }
}
