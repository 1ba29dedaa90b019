package com.norrinor.proclub.extensions

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * VISIBLE for true, GONE for false.
 */
fun Boolean.toVisibility(): Int = if (this) View.VISIBLE else View.GONE

fun View.hideView() {
    visibility = View.GONE
}

/**
 * Closes the soft keyboard that this view's window shows.
 */
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Calls [block] with the whole text after each change.
 */
fun EditText.afterTextChanged(block: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) = block(s.toString())
    })
}

/**
 * Calls [block] with the whole text as it changes.
 */
fun EditText.onTextChanged(block: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
            block(s.toString())
        override fun afterTextChanged(s: Editable?) = Unit
    })
}

/**
 * Shows the string resource; 0 (no text) hides the view.
 */
fun TextView.setTextRes(@StringRes res: Int) {
    if (res == 0) {
        visibility = View.GONE
    } else {
        setText(res)
        visibility = View.VISIBLE
    }
}
