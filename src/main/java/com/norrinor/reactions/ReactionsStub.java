/*
 * Final class with no members, so it offers nothing to call.
 */
package com.norrinor.reactions;

public final  class ReactionsStub {
}
