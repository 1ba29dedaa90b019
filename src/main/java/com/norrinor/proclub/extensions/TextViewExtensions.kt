package com.norrinor.proclub.extensions

import android.widget.TextView

/** Calls [block] with the new text after every change of this view's text. */
fun TextView.onTextChanged(block: (String) -> Unit) = afterTextChanged(block)
