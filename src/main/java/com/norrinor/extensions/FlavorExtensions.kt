package com.norrinor.extensions

import com.norrinor.BuildConfig

/**
 * True only when the build flavor is exactly "norrinor"; any other flavor gives false.
 */
val isNorrinorFlavor: Boolean
    get() = BuildConfig.FLAVOR == "norrinor"
