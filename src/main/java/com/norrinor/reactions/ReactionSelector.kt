/*
 * Shows a popup board of reaction icons over an anchor view, slides and fades it in, zooms the
 * icon under the finger, and on release reports the pick and fades out. The selector state
 * (LOCKED, NORMAL, CHOOSING) drives the board height animations, and selectedReaction drives each
 * icon's size and x animations. All of them redraw through invalidate(). Down and move touches are
 * ignored while LOCKED, which holds until the enter animation ends and again after dismiss().
 * Icons are laid out left to right, and each x is derived from the state sizes of the icons before
 * it.
 */
package com.norrinor.reactions

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import kotlin.properties.Delegates

@SuppressLint("ViewConstructor")
internal class ReactionSelector(context: Context,
                                val anchorView: View,
                                val reactions: List<Reaction>) : View(context) {
    companion object {
        /**
         * Duration in milliseconds shared by the icon resize, icon move and board height
         * animations.
         */
        val CHOOSE_ANIMATION_DURATION = 60L
    }
    val vibratorService = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    val board = Board(context, anchorView, reactions.size)
    /**
     * Null below Lollipop; onDraw assigns it as the view's outline provider only on Lollipop and
     * above.
     */
    val outlineShadowProvider = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) board.BoardOutline() else null
    /**
     * Starts as soon as the selector is constructed: the board moves from anchorY to its resting y
     * while the view alpha goes from 0 to 1. Its end listener unlocks the selector into NORMAL.
     * The listener can assign state, which is declared later, because it only runs after
     * construction.
     */
    val enterAnimation =
            ObjectAnimator.ofInt(board, "y", board.anchorY, board.y).apply {
                addUpdateListener { invalidate() }
            }.let { yAnim ->
                ValueAnimator.ofFloat(0f, 1f).apply {
                    addUpdateListener {
                        alpha = it.animatedValue as Float
                        invalidate()
                    }
                }.let { alphaAnim ->
                    AnimatorSet().apply {
                        playTogether(yAnim, alphaAnim)
                        interpolator = DecelerateInterpolator(3f)
                        duration = Board.ANIM_TRANSLATE_DURATION
                        addListener(object: Animator.AnimatorListener {
                            override fun onAnimationCancel(animation: Animator) {}
                            override fun onAnimationEnd(animation: Animator) {
                                state = State.NORMAL
                            }
                            override fun onAnimationRepeat(animation: Animator) {}
                            override fun onAnimationStart(animation: Animator) {}
                        })
                    }
                }
            }.apply {
                // The receiver here is the AnimatorSet, which has no setLayerType, so this call
                // sets the hardware layer on the selector view itself.
                setLayerType(LAYER_TYPE_HARDWARE, null)
                start()
            }

    /**
     * Every assignment is copied to board.selectorState, even an unchanged one. Only a real change
     * starts a height animation, and LOCKED starts none.
     */
    var state: State by Delegates.observable(State.LOCKED) {
        _, oldValue, newValue ->
        board.selectorState = newValue
        if (oldValue == newValue) return@observable

        when(newValue) {
            State.NORMAL -> boardNormalAnim.start()
            State.CHOOSING -> boardChoosingAnim.start()
            else -> {}
        }
    }

    /**
     * A new non-null pick vibrates for 5 ms, enters CHOOSING, zooms the pick and shrinks the rest
     * to MINI. Reassigning the same reaction does nothing, so repeated MOVE events over one icon
     * don't vibrate again. Clearing the pick returns to NORMAL unless the selector is LOCKED, and
     * restores every icon.
     */
    var selectedReaction: Reaction? by Delegates.observable(null as Reaction?) {
        _, oldValue, newValue ->
        if (newValue != null && newValue != oldValue) {
            vibratorService.vibrate(5)
            state = State.CHOOSING
            reactions.forEach { animateReactionToState(it, if(it == newValue) Reaction.State.ZOOM else Reaction.State.MINI) }
        }
        if (newValue == null && oldValue != null) {
            if (state != State.LOCKED) state = State.NORMAL
            reactions.forEach { animateReactionToState(it, Reaction.State.NORMAL) }
        }
    }

    init {
        // Initial layout uses each reaction's starting state size.
        reactions.forEach { it.x = calculateReactionX(it) }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            elevation = 8f
    }

    /**
     * The state is set before the target x is computed. When called in list order, every earlier
     * reaction already holds its new state, so the target x reflects their final sizes.
     */
    fun animateReactionToState(reaction: Reaction, state: Reaction.State) {
        reaction.state = state

        ObjectAnimator.ofPropertyValuesHolder(reaction,
                PropertyValuesHolder.ofInt("size", reaction.size, state.size(board, reactions.size)),
                PropertyValuesHolder.ofInt("x", reaction.x, calculateReactionX(reaction))).apply {
            duration = CHOOSE_ANIMATION_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { invalidate() }
            start()
        }
    }

    var listener: ReactionSelectorListener? = null

    /**
     * Walks the list, summing the state sizes plus SPACING of the reactions before this one.
     * Example: with board.x 100, SPACING 10 and a first icon of size 40, the first x is 110 and
     * the second is 160. A reaction not in the list keeps its current x.
     */
    fun calculateReactionX(reaction: Reaction): Int {
        var startX = board.x + CommonDimen.SPACING
        reactions.forEach { currReaction ->
            if (currReaction == reaction) return startX
            startX += currReaction.state.size(board, reactions.size) + CommonDimen.SPACING
        }
        return reaction.x
    }

    /**
     * The enter listener is removed first so a late enter end can't switch the state back to
     * NORMAL. The view removes itself from its parent once the reverse slide and fade finish.
     */
    fun dismiss() {
        enterAnimation.removeAllListeners()
        state = State.LOCKED
        listener?.onDismiss()

        val translateAnim = ObjectAnimator.ofInt(board, "y", board.y, board.anchorY).apply {
            addUpdateListener { invalidate() }
        }
        val alphaAnim = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                alpha = it.animatedValue as Float
                invalidate()
            }
        }

        AnimatorSet().apply {
            interpolator = DecelerateInterpolator(3f)
            duration = Board.ANIM_TRANSLATE_DURATION
            addListener(object: Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    (parent as? ViewGroup)?.removeView(this@ReactionSelector)
                }
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            playTogether(translateAnim, alphaAnim)
        }.start()
    }

    fun drawReactionInBoard(canvas: Canvas, reaction: Reaction) {
        // Recomputed on every draw, so the icon's bottom stays SPACING above the normal board
        // bottom and growing icons extend upward.
        reaction.y =
                board.y + board.HEIGHT_NORMAL - CommonDimen.SPACING - reaction.size

        val rect = Rect(
                reaction.x,
                reaction.y,
                reaction.x + reaction.size,
                reaction.y + reaction.size)
        reaction.drawable.bounds = rect
        reaction.drawable.draw(canvas)
    }

    fun drawReactionLabels(canvas: Canvas, reaction: Reaction) {
        // A label appears only while the icon is larger than NORMAL. Its width is twice the extra
        // size, for example 20 for an icon 10 larger, and ratioWH sets its height.
        var offsetWidth = (reaction.size - Reaction.State.NORMAL.size()) * 2f
        var offsetHeight = offsetWidth / reaction.ratioWH

        // Integer ratio of current size to target size, so the label reaches full opacity (255)
        // when the icon reaches its target.
        reaction.labelPaint.alpha = 255 * reaction.size / reaction.state.size(board, reactions.size)
        if (offsetWidth <= 0 || offsetHeight <= 0) return

        val x = reaction.x + reaction.size / 2 - offsetWidth / 2
        // Centered over the icon and placed 30 px above its top.
        val y = reaction.y - offsetHeight - 30

        val rect = RectF(x, y, x + offsetWidth, y + offsetHeight)
        canvas.drawBitmap(reaction.labelBitmap, null, rect, reaction.labelPaint)
    }

    /**
     * Each read builds a new animator that starts from the board's current height, so an
     * interrupted resize continues from where it stopped.
     */
    val boardChoosingAnim: ObjectAnimator
        get() = ObjectAnimator.ofInt(board, "height", board.height, board.HEIGHT_MINIMIZED).apply {
            duration = CHOOSE_ANIMATION_DURATION
            addUpdateListener { invalidate() }
        }

    val boardNormalAnim: ObjectAnimator
        get() = ObjectAnimator.ofInt(board, "height", board.height, board.HEIGHT_NORMAL).apply {
            duration = CHOOSE_ANIMATION_DURATION
            addUpdateListener { invalidate() }
        }

    override fun onDraw(canvas: Canvas) {
        board.drawBoard(canvas)
        reactions.forEach {
            drawReactionInBoard(canvas, it)
            drawReactionLabels(canvas, it)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            outlineProvider = outlineShadowProvider
    }

    /**
     * UP always dismisses first, which locks the state, so the clear below restores the icon sizes
     * without starting the NORMAL height animation.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.action) {
            MotionEvent.ACTION_UP -> {
                dismiss()
                selectedReaction?.let { listener?.onReactionSelected(it) }
                selectedReaction = null
                return true
            }
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                if (state == State.LOCKED) return false

                // The vertical touch area extends above and below the board by the anchor height
                val anchorTop = anchorView.height + Board.ANCHOR_SPACING
                val numberCellLeft = board.x.toFloat() + CommonDimen.SPACING
                val numberCellRight = (board.x.toFloat() + board.width) - CommonDimen.SPACING
                // Uses raw event coordinates with the board inset by SPACING on each side.
                val isBoardHorizontallyBound = numberCellLeft <= event.rawX && event.rawX <= numberCellRight
                val isBoardVerticallyBound = board.y.toFloat() - anchorTop <= event.rawY && event.rawY <= board.y.toFloat() + board.height + anchorTop

                // Outside the bounds, the selection is cleared. Inside, each reaction whose range,
                // widened by half a spacing on each side, contains rawX becomes selected, and the
                // last match wins. If nothing matches, the previous selection stays.
                reactions.forEach {
                    if (isBoardHorizontallyBound && isBoardVerticallyBound) {
                        val reactionLeft = it.x.toFloat() - CommonDimen.SPACING / 2
                        val reactionRight = it.x + it.state.size(board, reactions.size) + CommonDimen.SPACING / 2f
                        if (reactionLeft <= event.rawX && event.rawX <= reactionRight)
                            selectedReaction = it
                    } else {
                        selectedReaction = null
                    }
                }
                return true
            }
        }
        return false
    }

    enum class State {
        LOCKED, NORMAL, CHOOSING
    }
}
