/*
 * Shows a list of tournaments in a RecyclerView, one inflated row per entry. Each bind loads the
 * entry's badge into the row's image with Glide and writes its title into the row's text view.
 */
package com.norrinor.core.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.norrinor.core.R
import com.norrinor.core.models.Tournament

import kotlinx.android.extensions.LayoutContainer

class TournamentAdapter constructor(private val tournaments: List<Tournament>) : RecyclerView.Adapter<TournamentAdapter.ViewHolder>() {

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to the RecyclerView.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.e, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return tournaments.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        val currentTournament = tournaments[position]

        // The holder keeps no view references, so both views are looked up again on every bind.
        Glide.with(context).load(currentTournament.badge).into(holder.containerView.findViewById<ImageView>(R.id.b))
        holder.containerView.findViewById<TextView>(R.id.j).text = currentTournament.title
    }
}
