package com.norrinor.core.utils

import android.content.res.Resources

/**
 * Screen unit conversions with the display metrics of the system.
 */
object ScreenUtils {
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
