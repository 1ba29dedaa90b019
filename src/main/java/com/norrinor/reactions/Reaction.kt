/*
 * Represents one selectable reaction: its icon drawable, a label pre-rendered into a bitmap, a
 * size state, and a mutable position and size. Equality and hashing depend only on id. The State
 * enum returns a pixel size for each state, and MINI derives its size from the board's width. The
 * nested class builds a fixed set of six reactions, in order, in its all list.
 */
package com.norrinor.reactions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources

class Reaction(
    context: Context,
    val id: String,
    val nameResource: Int,
    val imageResource: Int,
    val color: Int
) {
    val drawable: Drawable
    val labelPaint: Paint
    val labelBitmap: Bitmap
    val ratioWH: Float
    var state: State
    /**
     * Position starts at zero and is not set anywhere within this class.
     */
    var x = 0
    var y = 0
    var size: Int

    enum class State {
        NORMAL {
            override fun size(board: Board?, integer: Int?) = getPx(35)
        },
        MINI {
            override fun size(board: Board?, integer: Int?) =
                if (board != null && integer != null)
                    (board.width - (CommonDimen.SPACING * (integer + 1)) - ZOOM.size()) / (integer - 1)
                else 0
        },
        ZOOM {
            // Twice the NORMAL size.
            override fun size(board: Board?, integer: Int?) = NORMAL.size() * 2
        };

        abstract fun size(
            board: Board? = null,
            integer: Int? = null
        ): Int
    }

    /**
     * Two reactions with the same id are equal even if their color or resources differ, which
     * matches hashCode.
     */
    override fun equals(other: Any?) =
        if (other is Reaction) this.id == other.id
        else false

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString() = id

    class Facebook(context: Context) {
        val like: Reaction = Reaction(
            context,
            "Like",
            R.string.like,
            R.drawable.like,
            Color.rgb(74, 138, 242)
        )
        val love: Reaction = Reaction(
            context,
            "Love",
            R.string.love,
            R.drawable.love,
            Color.rgb(238, 59, 84)
        )
        val haha: Reaction = Reaction(
            context,
            "Haha",
            R.string.happy,
            R.drawable.haha,
            Color.rgb(252, 214, 97)
        )
        val wow: Reaction =
            Reaction(context, "Wow", R.string.wow, R.drawable.wow, Color.rgb(252, 214, 97))
        val sad: Reaction = Reaction(
            context,
            "Sigh",
            R.string.sad,
            R.drawable.cry,
            Color.rgb(252, 214, 97)
        )
        val angry: Reaction = Reaction(
            context,
            "Grr",
            R.string.angry,
            R.drawable.angry,
            Color.rgb(245, 94, 87)
        )
        /**
         * Lists the six reactions in a fixed order.
         */
        val all: List<Reaction>

        init {
            all = listOf(like, love, haha, wow, sad, angry)
        }
    }

    init {
        // The !! throws a NullPointerException if the drawable resource cannot be loaded.
        drawable = AppCompatResources.getDrawable(context, imageResource)!!

        // create label bitmap
        val tv =
            LayoutInflater.from(context).inflate(R.layout.title_view, null) as TextView
        tv.text = context.getString(nameResource)
        tv.paint.isAntiAlias = true
        val w = context.resources.getDimension(R.dimen.width_title).toInt()
        val h = context.resources.getDimension(R.dimen.height_title).toInt()
        labelBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // The label bitmap's width-to-height ratio, for example 4.0 for a 200 × 50 bitmap.
        ratioWH = w.f / h
        // layout gives the view its w × h bounds; an inflated view that has not been laid out has
        // zero size when drawn.
        tv.layout(0, 0, w, h)
        tv.draw(Canvas(labelBitmap))

        // FILTER_BITMAP_FLAG smooths the label bitmap when it is scaled.
        labelPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        state = State.NORMAL
        // size is kept apart from state and starts at the NORMAL size.
        size = state.size()
    }

}
