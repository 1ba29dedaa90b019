/*
 * Shows a list of sets as rows, each with two set scores and up to two tie-break scores, and
 * emphasises the larger value of each pair. onBindViewHolder writes the set scores and then hands
 * off to bindSetScores and bindTieBreakScores. Both of those route into highlightWinner, which
 * first resets colour and weight on both views and only then marks the higher score. Because rows
 * are recycled, that reset is what stops bold or colour from a previously bound set carrying over
 * to the next one.
 */
package com.norrinor.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.norrinor.mauedsport.R
import com.norrinor.`object`.Set

/**
 * The list is read by index on every bind, and its size is reported as the item count.
 */
class SetsAdapter(private val sets: List<Set>) : RecyclerView.Adapter<SetsAdapter.ViewHolder>() {

    /**
     * Caches no view references, so each bind looks up its TextViews by id on itemView.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * attachToRoot is false because RecyclerView adds the row itself, while parent still
         * supplies the layout params.
         */
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_set, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position lies in 0 until sets.size, as bounded by getItemCount.
        val set = sets[position]

        // Punteggi del set
        holder.itemView.findViewById<TextView>(com.norrinor.R.id.scoreATextView).text = set.scoreA.toString()
        holder.itemView.findViewById<TextView>(com.norrinor.R.id.scoreBTextView).text = set.scoreB.toString()

        // Evidenzia il numero più alto in grassetto
        bindSetScores(holder, set)

        // Punteggi dei tie-break (se esistono)
        bindTieBreakScores(holder, set)
    }

    /**
     * Reads the same two views that onBindViewHolder filled, so the highlight applies to the
     * freshly set text.
     */
    private fun bindSetScores(holder: ViewHolder, set: Set) {
        val context = holder.itemView.context
        val scoreATextView = holder.itemView.findViewById<TextView>(com.norrinor.R.id.scoreATextView)
        val scoreBTextView = holder.itemView.findViewById<TextView>(com.norrinor.R.id.scoreBTextView)

        // Evidenzia il punteggio massimo
        highlightWinner(context, scoreATextView, scoreBTextView, set.scoreA, set.scoreB)
    }

    /**
     * A tie-break score of -1 or lower means that side has no tie-break.
     */
    private fun bindTieBreakScores(holder: ViewHolder, set: Set) {
        // Mappa le coppie di TextView (A e B) ai rispettivi punteggi
        val tieBreakScores = mapOf(
            holder.itemView.findViewById<TextView>(com.norrinor.R.id.tieBreakATextView) to set.tieBreakA,
            holder.itemView.findViewById<TextView>(com.norrinor.R.id.tieBreakBTextView) to set.tieBreakB
        )

        // Aggiorna i TextView con i punteggi e rendi visibili/invisibili
        tieBreakScores.forEach { (textView, score) ->
            if (score > -1) {
                // Visibility is set back to VISIBLE explicitly because a recycled row may have
                // been hidden by an earlier bind.
                textView.visibility = View.VISIBLE
                textView.text = score.toString()
                textView.setTextColor(getDefaultTextColor(holder.itemView.context))
            } else {
                // GONE also removes the view's space, e.g. tieBreakA = 7 and tieBreakB = -1 shows
                // only "7".
                textView.visibility = View.GONE
            }
        }

        // Evidenzia il tie-break con il punteggio più alto
        val context = holder.itemView.context
        val tieBreakATextView = holder.itemView.findViewById<TextView>(com.norrinor.R.id.tieBreakATextView)
        val tieBreakBTextView = holder.itemView.findViewById<TextView>(com.norrinor.R.id.tieBreakBTextView)
        // Runs even when the views are hidden: -1 against -1 highlights nothing, while 7 against
        // -1 bolds A because 7 > -1.
        highlightWinner(context, tieBreakATextView, tieBreakBTextView, set.tieBreakA, set.tieBreakB)
    }

    private fun highlightWinner(context: Context, teamA: TextView, teamB: TextView, scoreA: Int, scoreB: Int) {
        // Reset dello stile
        listOf(teamA, teamB).forEach { textView ->
            textView.setTextColor(getDefaultTextColor(context))
            // Recreating the typeface with NORMAL drops any bold left from a previous binding.
            textView.setTypeface(Typeface.create(textView.typeface, Typeface.NORMAL))
        }

        // Trova e evidenzia il vincitore
        val winner = when {
            // Equal scores, e.g. 6–6, fall to null and leave both sides plain.
            scoreA > scoreB -> teamA
            scoreA < scoreB -> teamB
            else -> null
        }

        winner?.apply {
            setTextColor(getHighlightColor(context))
            // Bolds the current typeface, keeping its family.
            setTypeface(typeface, Typeface.BOLD)
        }
    }

    /**
     * Used both for the reset in highlightWinner and for visible tie-break text.
     */
    private fun getDefaultTextColor(context: Context): Int =
        ContextCompat.getColor(context, R.color.black_background)

    private fun getHighlightColor(context: Context): Int =
        ContextCompat.getColor(context, R.color.apptheme)

    override fun getItemCount(): Int = sets.size
}
