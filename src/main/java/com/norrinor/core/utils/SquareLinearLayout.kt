/*
 * Keeps a LinearLayout square, with each side set to the smaller of the width and height spec
 * sizes.
 */
package com.norrinor.core.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A simple LinearLayout with an 1:1 ratio.
 */
class SquareLinearLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children are measured with the width spec in both dimensions. A 300 by 200 spec then
        // gives a 200 by 200 result.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if (width > height) width = height
        setMeasuredDimension(width, width)
    }
}
