/*
 * Holds the shared spacing used by Board and Reaction sizes.
 */
package com.norrinor.reactions

object CommonDimen {
    var SPACING = getPx(5)
}
