/*
 * Carries a string resource id and turns it into text only when a Context is supplied.
 */
package com.norrinor.core.exceptions

import android.content.Context

class InvalidInputException(private val stringResource: Int) : Throwable() {
    fun resolveMessage(ctx: Context): String = ctx.getString(stringResource)
}
