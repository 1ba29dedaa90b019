package com.norrinor.reactions

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.view.WindowManager
import kotlin.math.roundToInt

/**
 * Density-independent pixels to pixels for the device's screen.
 */
fun getPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

val Int.px: Int
    @JvmName("pxOf") get() = getPx(this)

val Int.f: Float
    get() = toFloat()

/**
 * The size of the default display in pixels.
 */
fun displaySize(context: Context): Point = Point().also {
    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(it)
}
