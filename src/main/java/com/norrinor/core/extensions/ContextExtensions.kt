/*
 * Small Context helpers. One reports power-save mode, returning false below Lollipop because
 * PowerManager has no such query there. The other tells whether the current configuration is
 * portrait.
 */
package com.norrinor.core.extensions

import android.content.Context
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Build
import android.os.PowerManager

val Context.isPowerSaveMode2: Boolean
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        pm.isPowerSaveMode
    } else false

fun Context.isPortrait(): Boolean {
    return resources.configuration.orientation == ORIENTATION_PORTRAIT
}
