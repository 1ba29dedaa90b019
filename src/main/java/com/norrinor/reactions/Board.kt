/*
 * Sizes and draws the pill-shaped background bar of a reaction selector just above an anchor view.
 * The fixed sizes come from the reaction count and CommonDimen.SPACING. In init, x is chosen so
 * the bar fits across the display and y is placed ANCHOR_SPACING above the anchor's top. drawBoard
 * fills a rounded rectangle with a radius of half the height, and BoardOutline supplies the same
 * rectangle as a view outline on Lollipop and later. anchorX and anchorY query the anchor's window
 * position on every read, so the bar follows the anchor's current location.
 */
package com.norrinor.reactions

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import androidx.core.content.ContextCompat
import kotlin.math.abs

class Board(
    val context: Context,
    internal val anchorView: View,
    reactionCount: Int
) {
    var x: Int
    var y: Int
    val paint: Paint
    val paintShadow: Paint

    internal var selectorState = ReactionSelector.State.NORMAL

    /**
     * Leaves one spacing before each reaction and one after the last. For example, with 6
     * reactions this is 6 × getPx(35) + 7 × getPx(5).
     */
    val WIDTH = (Reaction.State.NORMAL.size() * reactionCount) + (CommonDimen.SPACING) * (reactionCount + 1)
    /**
     * Fits one normal-size reaction with one spacing above it and one below.
     */
    val HEIGHT_NORMAL = Reaction.State.NORMAL.size() + (CommonDimen.SPACING) * 2
    /**
     * height and width are mutable, while WIDTH and HEIGHT_NORMAL keep the starting sizes.
     * drawBoard and BoardOutline always read the current values.
     */
    var height = HEIGHT_NORMAL
    var width = WIDTH

    // MINI size depends on the current width, so width must be set first
    val HEIGHT_MINIMIZED = Reaction.State.MINI.size(this, reactionCount) + (CommonDimen.SPACING) * 2

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    inner class BoardOutline : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The bottom edge sits ANCHOR_SPACING above the anchor's top, and a corner radius of
            // half the height makes both ends fully round.
            outline.setRoundRect(
                x,
                anchorY - ANCHOR_SPACING - height,
                x + width,
                anchorY - ANCHOR_SPACING,
                height.toFloat() / 2
            )
        }
    }

    fun drawBoard(canvas: Canvas) {
        val r = height.toFloat() / 2
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // shadow emulation
            // The shadow rectangle extends 3 pixels past the board on every side and is drawn
            // first, so the board covers its middle.
            val s = 3F
            canvas.drawRoundRect(
                RectF(
                    x.f - s,
                    anchorY.f - ANCHOR_SPACING - height - s,
                    x.f + width + s,
                    y.f + height + s
                ), r, r, paintShadow
            )
        }

        if (DEBUG) {
            showDebugLines(canvas)
        }

        canvas.drawRoundRect(
            RectF(
                x.f,
                anchorY.f - ANCHOR_SPACING - height,
                x.f + width,
                anchorY.f - ANCHOR_SPACING
            ),
            r, r, paint
        )
    }

    internal fun showDebugLines(canvas: Canvas) {
        Paint().apply {
            strokeWidth = 2F
            color = Color.RED
            // Red lines cross at the board's x and y, and green lines cross at the anchor's window
            // position, each spanning the display.
            canvas.drawLine(x.f, 0F, x.f, displaySize(context).y.f, this)
            canvas.drawLine(0F, y.f, displaySize(context).x.f, y.f, this)
        }
        Paint().apply {
            strokeWidth = 2F
            color = Color.GREEN
            canvas.drawLine(anchorX.f, 0F, anchorX.f, displaySize(context).y.f, this)
            canvas.drawLine(0F, anchorY.f, displaySize(context).x.f, anchorY.f, this)
        }
    }

    /**
     * Read fresh from getLocationInWindow on every access, so the value is in window coordinates.
     */
    val anchorX: Int
        get() {
            val loc = IntArray(2)
            anchorView.getLocationInWindow(loc)
            return loc[0]
        }

    val anchorY: Int
        get() {
            val loc = IntArray(2)
            anchorView.getLocationInWindow(loc)
            return loc[1]
        }

    init {
        // The bar starts at the anchor when it fits within the display minus the margin. Otherwise
        // it is shifted left: with a display width of 1080, anchorX 900, width 300 and margin 40,
        // x = 900 − 120 − 40 = 740.
        val startX: Int = if (displaySize(context).x >= (anchorX + width + DISPLAY_BORDER_MARGIN)) {
            anchorX
        } else {
            anchorX - (abs(anchorX + width - displaySize(context).x)) - DISPLAY_BORDER_MARGIN
        }
        x = startX
        // y is the board's top edge: the bar's height plus ANCHOR_SPACING above the anchor's top.
        y = anchorY - ANCHOR_SPACING - height

        paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.board)
            setShadowLayer(4F, 0F, 2F, Color.GRAY)
        }
        paintShadow = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.boardShadow)
        }
    }

    companion object {
        val DEBUG = false
        /**
         * The gap between the bottom of the bar and the top of the anchor view.
         */
        val ANCHOR_SPACING =
            getPx(32)
        val DISPLAY_BORDER_MARGIN =
            getPx(16)
        val ANIM_TRANSLATE_DURATION = 300L
    }

}
