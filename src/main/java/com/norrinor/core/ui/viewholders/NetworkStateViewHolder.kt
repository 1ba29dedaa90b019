/*
 * Shows a paging-style footer row for a RecyclerView. create inflates the item_network_state
 * layout, and the constructor wires the retry button once. bindState then sets the progress bar,
 * retry button and error text from a NetworkState each time the row is bound.
 */
package com.norrinor.core.ui.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrinor.core.R
import com.norrinor.core.network.NetworkState
import com.norrinor.core.network.Status
import com.norrinor.proclub.extensions.toVisibility

class NetworkStateViewHolder(val containerView: View, private val retryCallback: () -> Unit) :
    RecyclerView.ViewHolder(containerView) {

    companion object {

        fun create(parent: ViewGroup, retryCallback: () -> Unit): NetworkStateViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_network_state, parent, false)
            return NetworkStateViewHolder(view, retryCallback)
        }
    }

    init {
        // The listener is set once at construction, so rebinding adds no listeners; a click only
        // forwards to the callback.
        containerView.findViewById<Button>(R.id.retryButton).setOnClickListener { retryCallback() }
    }

    fun bindState(state: NetworkState?) {
        containerView.findViewById<ProgressBar>(R.id.progressBar).visibility =
            (state?.status == Status.LOADING).toVisibility()
        containerView.findViewById<Button>(R.id.retryButton).visibility =
            (state?.status == Status.ERROR).toVisibility()
        // A null state or a msgResId of 0 or less hides the message and leaves its text unchanged;
        // for example msgResId 0 gives shouldDisplay false.
        val shouldDisplay = (state?.msgResId ?: 0) > 0
        containerView.findViewById<TextView>(R.id.errorMessage).visibility = shouldDisplay.toVisibility()
        if (shouldDisplay) containerView.findViewById<TextView>(R.id.errorMessage)
            .setText(state?.msgResId ?: 0)
    }
}
