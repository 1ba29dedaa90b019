/*
 * Shows a horizontal row of reaction counts: for every reaction whose count is nonzero it adds an
 * icon followed by a text view with the number. The reactions map is the only state, and every
 * change rebuilds the row from scratch through drawSummary. increment and decrement attach the
 * shared LayoutTransition before redrawing so the change animates, while assigning a whole new map
 * detaches it so that redraw is instant. drawSummary clears the transition again at its end, so
 * only the next increment or decrement animates.
 */
package com.norrinor.reactions

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import kotlin.properties.Delegates

class ReactionSummary: LinearLayout {

    /**
     * The observer fires only when a new map is assigned, not when entries change in place, so
     * increment and decrement call drawSummary themselves.
     */
    var reactions: MutableMap<Reaction, Int>  by Delegates.observable(HashMap(), { _, _, _ ->
        this.layoutTransition = null
        drawSummary()
    })

    /**
     * Shared by increment and decrement: views appear and disappear over 150 ms, neighbours
     * overshoot when shifting for a new view, and the animation extends to parent layouts.
     */
    val transition: LayoutTransition = LayoutTransition().apply {
        setDuration(LayoutTransition.APPEARING, 150)
        setDuration(LayoutTransition.DISAPPEARING, 150)
        setAnimateParentHierarchy(true)
        this.enableTransitionType(LayoutTransition.CHANGING)
        this.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0)
        this.setInterpolator(LayoutTransition.CHANGE_APPEARING, OvershootInterpolator())
        this.setInterpolator(LayoutTransition.CHANGE_DISAPPEARING, DecelerateInterpolator(5f))
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        orientation = HORIZONTAL
    }

    /**
     * Rebuilds every child on each call, in the map's iteration order. Entries with count 0 are
     * skipped, so a reaction decremented from 1 to 0 loses both its icon and its number.
     */
    private fun drawSummary() {
        removeAllViews()
        reactions.forEach({
            val (reaction, count) = it
            if (count != 0) {
                AppCompatImageView(context).apply {
                    this.scaleX = 0.8f
                    scaleY = 0.8f
                    gravity = Gravity.CENTER_VERTICAL
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageResource(reaction.imageResource)
                    layoutParams = LayoutParams(24.px, 24.px).apply {
                        this.setMargins(0, 4.px, 2.px, 4.px)
                    }
                    this@ReactionSummary.addView(this)
                }

                AppCompatTextView(context).apply {
                    setTextColor(ContextCompat.getColor(context, R.color.summaryTextColor))
                    gravity = Gravity.CENTER_VERTICAL
                    text = count.toString()
                    layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        this.setMargins(0, 4.px, 8.px, 4.px)
                    }
                    this@ReactionSummary.addView(this)
                }
            }
        })
        // Detaches the transition so later layout changes stay unanimated until increment or
        // decrement sets it again.
        this.layoutTransition = null
    }

    fun increment(reaction: Reaction) {
        layoutTransition = transition
        // A missing reaction starts at 0, so its first increment stores 1 and makes it appear.
        reactions[reaction] = reactions.getOrPut(reaction, { 0 }) + 1
        drawSummary()
    }

    fun decrement(reaction: Reaction) {
        layoutTransition = transition
        // An absent reaction is inserted as 0 and stays 0. A count of 1 becomes 0 and its views
        // disappear.
        reactions[reaction] = maxOf(0, reactions.getOrPut(reaction, { 0 }) - 1) // Prevent from going below 0
        drawSummary()
    }
}
