/*
 * Keeps a view pinned just above the header view in a CoordinatorLayout and fades it out as the
 * header moves up. The header's first reported y is kept as its expanded position and is saved and
 * restored through a Bundle. Each later position becomes an alpha relative to that expanded
 * position, after taking off the status bar and action bar heights.
 */
package com.norrinor.organizationchooser.detail.behaviour

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.norrinor.organizationchooser.R

class MatchDetailHeaderTextBehaviour(private val context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(){

    private var expandedDependencySize: Int = 0

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Only a non-zero y is stored, so while the header reports a y below 1 the capture is
        // tried again on the next change.
        if (expandedDependencySize == 0){
            expandedDependencySize = dependency.y.toInt()
        }

        child.y = dependency.y - child.height
        // Example: with an expanded y of 1200, a status bar of 60 and an action bar of 140, the
        // divisor is 1000 - 200 = 800. A header y of 600 then gives (500 - 200) / 800 = 0.375, and
        // a y of 240 gives 0.
        child.alpha = ((dependency.y / 1.2f) - statusBarHeight - actionBarHeight) / ((expandedDependencySize / 1.2f) - statusBarHeight - actionBarHeight)
        return true
    }

    override fun onRestoreInstanceState(parent: CoordinatorLayout, child: View, state: Parcelable) {
        if (state is Bundle){
            expandedDependencySize = state.getInt(EXPANDED_BUNDLE_STATE_KEY)
        }
    }

    override fun onSaveInstanceState( parent: CoordinatorLayout, child: View): Parcelable {
        val bundle = Bundle()
        bundle.putInt(EXPANDED_BUNDLE_STATE_KEY, expandedDependencySize)
        return bundle
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency.id == R.id.header
    }

    private val actionBarHeight: Int
        get() {
            var actionBarHeight = 0
            val tv = TypedValue()
            // Both bar heights fall back to 0 when the theme attribute or the system dimension
            // can't be found, and they are looked up again on every header change.
            if (context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight =
                        TypedValue.complexToDimensionPixelSize(tv.data, context.resources.displayMetrics)
            }
            return actionBarHeight
        }

    private val statusBarHeight: Int
        get() {
            var result = 0

            val statusBarHeight = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (statusBarHeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                result = context.resources.getDimensionPixelSize(statusBarHeight)
            }
            return result
        }

    companion object {
        private const val EXPANDED_BUNDLE_STATE_KEY = "EXPANDED_DEP_SIZE"
    }

}
