/*
 * Returns a spannable copy of the string in which the first case-insensitive match of the search
 * text is bold. The search text is trimmed of leading and trailing characters at or below a space,
 * but only to decide whether it holds anything. An empty or all-blank search text, or one that is
 * not found, gives the string back with no span.
 */
package com.norrinor.core.extensions

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import java.util.Locale

fun String.boldMatchingText(textToBold: String): SpannableStringBuilder {
    val spannableStringBuilder = SpannableStringBuilder()

    if (textToBold.isNotEmpty()) {

        var textHighlight = textToBold

        var startIndexToBold = -1
        var endIndexToBold = -1

        var trailingEmpty = 0
        var leadingEmpty = 0

        if (textHighlight.length > 0) {
            var len = textHighlight.length

            // Gets count of leading empty space
            while (leadingEmpty <= len - 1 && textHighlight[leadingEmpty] <= ' ') {
                leadingEmpty++
            }

            // Gets count of trailing empty space
            if (leadingEmpty + trailingEmpty < len) {
                // The lower bound stops this scan from counting the leading blanks again. For "
                // ab " trailingEmpty becomes 1 and the trimmed text is "ab". For an all-blank
                // input leadingEmpty equals len, so the scan is skipped.
                while (len - 1 - trailingEmpty >= leadingEmpty && textHighlight[len - 1 - trailingEmpty] <= ' ') {
                    trailingEmpty++
                }
            }

            textHighlight = textHighlight.substring(leadingEmpty, len - trailingEmpty)
        }

        // The trimmed text only decides whether to search; the search uses the text as given
        if (textHighlight != "") {
            val lowerTextToBold = textToBold.toLowerCase(Locale.getDefault())
            // Both strings are lowercased with the default locale before searching. For example,
            // "Hello".boldMatchingText("LL") gives start 2 and end 4, so "ll" is bold. When
            // nothing matches, indexOf returns -1.
            startIndexToBold = this.toLowerCase(Locale.getDefault()).indexOf(lowerTextToBold)
            endIndexToBold = (startIndexToBold + lowerTextToBold.length)
        }

        // A failed search leaves the start at -1 even though the end may be positive, so only the
        // start check decides. In that case the text is appended without a span.
        if (startIndexToBold >= 0 && endIndexToBold >= 0) {
            if (startIndexToBold >= 0 && endIndexToBold >= 0) {
                spannableStringBuilder.append(this)
                spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), startIndexToBold, endIndexToBold, 0)
            }
        } else {
            spannableStringBuilder.append(this)
        }
    } else {
        spannableStringBuilder.append(this)
    }

    return spannableStringBuilder
}
