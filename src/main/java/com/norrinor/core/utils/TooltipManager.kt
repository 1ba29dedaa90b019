/*
 * Shows a styled tooltip anchored to a view, optionally limited by a per-type show counter that
 * Hawk persists. show first checks the type's counter, then does nothing unless the view is on
 * screen. The counter goes up only when the library reports the tooltip as shown and
 * incrementCount is true. A skipped or failed tooltip therefore does not use up a show.
 * resetAllShowCounts deletes every type's stored counter.
 */
package com.norrinor.core.utils

import android.content.Context
import android.view.View
import com.norrinor.core.R
import com.norrinor.core.extensions.isPowerSaveMode2
import com.orhanobut.hawk.Hawk
import it.sephiroth.android.library.tooltip.Tooltip
import it.sephiroth.android.library.tooltip.Tooltip.Builder
import it.sephiroth.android.library.tooltip.Tooltip.Callback
import it.sephiroth.android.library.tooltip.Tooltip.ClosePolicy
import it.sephiroth.android.library.tooltip.Tooltip.Gravity
import it.sephiroth.android.library.tooltip.Tooltip.TooltipView

object TooltipManager {
    fun resetAllShowCounts() {
        TooltipType.values().forEach {
            it.resetShowCount()
        }
    }

    fun show(
            type: TooltipType? = null,
            context: Context,
            view: View?,
            anchorGravity: Gravity,
            text: String = "",
            textResId: Int = 0,
            incrementCount: Boolean = false
    ) {
        // A null type skips all counting, so an untyped tooltip shows whenever its view is
        // visible.
        if (type != null && !type.canShow()) return
        // A null view fails this check too, since null == true is false.
        if (view?.isShown == true) {

            // A positive textResId takes precedence over the plain text argument.
            val builder = Builder()
                    .anchor(view, anchorGravity)
                    .closePolicy(ClosePolicy.TOUCH_ANYWHERE_CONSUME, 0)
                    .withArrow(true)
                    .fitToScreen(true)
                    .withOverlay(true)
                    .text(if (textResId > 0) context.getString(textResId) else text)
                    .withStyleId(R.style.TooltipStyle)

            // The floating animation is left out while the device is in power save mode.
            if (!context.isPowerSaveMode2) builder.floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)

            if (type != null) {
                builder.withCallback(object : Callback {
                    override fun onTooltipFailed(it: TooltipView) = Unit

                    override fun onTooltipClose(view: TooltipView, fromUser: Boolean, containsTouch: Boolean) = Unit

                    override fun onTooltipShown(view: TooltipView) {
                        // With CHANGE_ORGANIZATION's limit of 1, a stored count of 0 allows one
                        // show. The count then becomes 1, and canShow returns false until reset.
                        if (incrementCount) type.incrementShowCount()
                    }

                    override fun onTooltipHidden(view: TooltipView) = Unit
                })
            }

            Tooltip.make(
                    context,
                    builder
                            .build()
            )
                    .show()
        }
    }

    enum class TooltipType(private val maxShowCount: Int) {
        CHANGE_ORGANIZATION(1);

        /**
         * A missing Hawk key reads as 0, so a type never shown can always show once.
         */
        internal fun canShow() = Hawk.get(this.toString(), 0) < maxShowCount

        /**
         * Storing the maximum makes canShow false until resetShowCount deletes the key.
         */
        fun disableShow() {
            Hawk.put(this.toString(), maxShowCount)
        }

        fun incrementShowCount() {
            Hawk.put(this.toString(), Hawk.get(this.toString(), 0) + 1)
        }

        fun resetShowCount() {
            Hawk.delete(this.toString())
        }

        /**
         * The Hawk key comes from the enum name, for example tooltip_change_organization_count.
         */
        override fun toString() = "tooltip_${super.toString().toLowerCase()}_count"
    }
}
