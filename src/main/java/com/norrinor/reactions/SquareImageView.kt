/*
 * Image view that measures itself normally and then forces its width to equal its measured height.
 * For example, a view measured at 300 by 48 ends up 48 by 48, so the height constraint alone
 * decides the size.
 */
package com.norrinor.reactions

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class SquareImageView: ImageView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredHeight)
    }
}
