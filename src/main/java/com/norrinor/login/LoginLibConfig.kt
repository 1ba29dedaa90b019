/*
 * Global settings read by LoginActivity in onCreate: limit is the logo image, and enabled shows
 * the close button.
 */
package com.norrinor.login

object LoginLibConfig {
    var limit:Int? = null
    var enabled:Boolean = false
}
