package com.norrinor.login

import android.app.Activity
import android.content.DialogInterface
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog

internal fun Activity.hideKeyboard() {
    val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // currentFocus may be null, so the token may be null.
    imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    // If the input method is still active, it is toggled off as a second attempt.
    if (imm.isActive) {
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0)
    }

}

internal fun Activity.showAlert(string: String) {
    this.let {
        AlertDialog.Builder(it)
            .setTitle(R.string.alert_title)
            .setMessage(string)
            .setPositiveButton(android.R.string.yes) { dialog, _ -> dismissDialog(dialog) }
            .setCancelable(false)
            .setIcon(R.drawable.ic_alert)
            .show()
    }
}

private fun dismissDialog(dialog: DialogInterface) {
    dialog.dismiss()
}
