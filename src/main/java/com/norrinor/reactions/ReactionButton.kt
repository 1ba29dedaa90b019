/*
 * Implements a pressable reaction toggle: a horizontal view showing the current reaction's icon
 * and name, in its color when clicked and greyed out otherwise. Touches drive a spring that
 * shrinks the button while pressed. A release within 300 ms reports a click to the button
 * listener, while holding 300 ms vibrates and attaches a ReactionSelector to the activity's root
 * view. Later move and up events are forwarded to that selector, which receives the listener
 * stored by init.
 */
package com.norrinor.reactions

import android.app.Activity
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringConfig
import com.facebook.rebound.SpringSystem

/**
 * Reaction Button, beware because here be Kotlin!
 */
class ReactionButton : LinearLayout {

    internal var summary: ReactionSummary? = null
    internal var selector: ReactionSelector? = null
        set(value) {
            // The selector gets whatever selectorListener holds when it is assigned, so init must
            // run before a long press for the listener to be wired.
            value?.let { it.listener = selectorListener }
            field = value
        }

    var reactions = Reaction.Facebook(context).all
    var reaction: Reaction? = null
        set(value) {
            field = value

            // A null reaction leaves the previously shown icon and name in place.
            field?.let {
                findViewById<SquareImageView>(R.id.reaction_icon).setImageResource(it.imageResource)
                findViewById<TextView>(R.id.reaction_name).text = context.getString(it.nameResource)
            }
        }

    var clicked: Boolean = false
        set(value) {
            field = value
            // If reaction is null when clicked becomes true, nothing changes on screen.
            if (field) {
                reaction?.apply {
                    findViewById<SquareImageView>(R.id.reaction_icon).colorFilter = null
                    findViewById<TextView>(R.id.reaction_name).setTextColor(this.color)
                }
            } else {
                findViewById<SquareImageView>(R.id.reaction_icon).apply {
                    val matrix = ColorMatrix()
                    // Zero saturation turns the icon greyscale for the unclicked state.
                    matrix.setSaturation(0f)
                    colorFilter = ColorMatrixColorFilter(matrix)
                }

                val textColor = ContextCompat.getColor(context, R.color.summaryTextColor)
                findViewById<TextView>(R.id.reaction_name).setTextColor(textColor)
            }
        }

    private val spring = SpringSystem.create().createSpring()
    /**
     * Layout previews run in edit mode with no vibrator, and longPressed then just skips the
     * vibration.
     */
    private val vibratorService = if (isInEditMode) {
        null
    } else {
        this.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    internal var buttonListener: ReactionButtonListener? = null
    private var selectorListener: ReactionSelectorListener? = null

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

    init {
        // Tension 800 and friction 20 give a quick press-and-release bounce.
        spring.setSpringConfig(SpringConfig(800.0, 20.0))

        isSaveEnabled = true
        isFocusable = true
        isClickable = true
        orientation = HORIZONTAL

        // The views that the reaction and clicked setters look up exist only after this inflation.
        LayoutInflater.from(context).inflate(R.layout.reaction_button, this, true)


        spring.addListener(object : SimpleSpringListener() {
            override fun onSpringUpdate(spring: Spring?) {
                spring?.let {
                    // Spring value 0 gives scale 1, and the pressed end value 0.5 gives scale
                    // 0.75.
                    val scale = 1f - it.getCurrentValue().toFloat() * 0.5f
                    this@ReactionButton.scaleX = scale
                    this@ReactionButton.scaleY = scale
                }
            }
        })
    }

    /**
     * Reaction is set before clicked so that clicked = true can tint using the reaction's color.
     */
    fun init(reaction: Reaction, clicked: Boolean = false, buttonListener: ReactionButtonListener? = null, summary: ReactionSummary? = null, listener: ReactionSelectorListener? = null) {
        this.reaction = reaction
        this.clicked = clicked
        this.buttonListener = buttonListener
        this.summary = summary
        this.selectorListener = listener
    }

    fun onClick() {
        // Toggles the visual state and keeps the summary count in step with it.
        clicked = !clicked

        reaction?.let {
            if (clicked)
                summary?.increment(it)
            else
                summary?.decrement(it)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops parent views from intercepting the gesture while the button is held.
                requestDisallowInterceptTouchEvent(true)
                spring.setEndValue(0.5)

                // Fires the long press unless UP or CANCEL removes it within 300 ms.
                handler.postDelayed(longPressed, 300)

                return true
            }
            MotionEvent.ACTION_UP -> {
                requestDisallowInterceptTouchEvent(false)
                val timeDelta: Long = event.eventTime - event.downTime

                // A short press reports the state the button would toggle to. The default
                // ReactionButtonListener then calls onClick to apply it.
                if (timeDelta < 300) { // isClickEvent
                    reaction?.let {
                        buttonListener?.onReactionClicked(it, !clicked)
                    }
                }
                spring.setEndValue(0.0)
                handler.removeCallbacks(longPressed)
                // This also reaches a selector left from an earlier long press, if one is still
                // set.
                this.selector?.onTouchEvent(event)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                this.selector?.onTouchEvent(event)
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                // Cancel resets the spring and long press but is not forwarded to the selector.
                requestDisallowInterceptTouchEvent(false)
                spring.setEndValue(0.0)
                handler.removeCallbacks(longPressed)
                return true
            }
             else -> return false
        }
    }

    private val longPressed = Runnable {
        vibratorService?.let {
            if (it.hasVibrator()) {
                it.vibrate(20)
            }
        }

        // The context must be an Activity, otherwise this cast throws.
        val rootView = (context as Activity).window
            .decorView
            .findViewById<View>(android.R.id.content)
            .rootView

        val parentView = rootView as ViewGroup

        selector = ReactionSelector(context, this, reactions).apply {
            tag = "REACTION_SELECTOR"
        }

        // Removing any existing tagged selector keeps only one on screen.
        if (parentView.findViewWithTag<View>("REACTION_SELECTOR") != null) {
            parentView.removeView(parentView.findViewWithTag("REACTION_SELECTOR"))
        }

        parentView.addView(selector)
    }
}
