/*
 * Builds custom alert dialogs from the shared dialog_enj layout, filling its colored header, icon,
 * title and message from resource ids. showDialog hides the text input and offers two buttons.
 * showInputDialog sets up the input with prefill, hint, counter and length limit, and passes the
 * typed text to the positive callback. Every button click runs its callback first and then
 * dismisses the dialog through the private click helpers, so each callback runs while the dialog
 * is still showing.
 */
package com.norrinor.core.utils

import android.app.AlertDialog
import android.content.Context
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.norrinor.core.R
import com.norrinor.proclub.extensions.onTextChanged
import com.norrinor.proclub.extensions.setTextRes
import com.google.android.material.textfield.TextInputLayout

object EnjDialog {
    private fun onNegativeClick(negativeCallback: () -> Unit, dialog: AlertDialog, v: View) {
        negativeCallback()
        dialog.dismiss()
    }

    private fun onPositiveClick(positiveCallback: () -> Unit, dialog: AlertDialog, v: View) {
        positiveCallback()
        dialog.dismiss()
    }

    /**
     * The text is read at click time, so the callback gets whatever the field holds then,
     * including prefill the user left unchanged.
     */
    private fun onInputPositiveClick(positiveCallback: (String) -> Unit, text: EditText, dialog: AlertDialog, v: View) {
        positiveCallback(text.text.toString())
        dialog.dismiss()
    }

    private fun onInputNegativeClick(negativeCallback: () -> Unit, dialog: AlertDialog, v: View) {
        negativeCallback()
        dialog.dismiss()
    }

    fun showDialog(
        context: Context,
        @ColorRes backgroundColorRes: Int,
        iconRes: Int,
        @StringRes titleRes: Int = 0,
        @StringRes messageRes: Int = 0,
        @StringRes positiveTextRes: Int,
        @StringRes negativeTextRes: Int,
        positiveCallback: () -> Unit,
        negativeCallback: () -> Unit = {}
    ) {
        // The dialog is created before the view so the click listeners can capture it for
        // dismissal. The view is inflated with a null parent because setView attaches it later.
        val dialog: AlertDialog = AlertDialog.Builder(context).create()
        val view = LayoutInflater.from(context).inflate(
            R.layout.dialog_enj,
            null
        )
        view.findViewById<FrameLayout>(R.id.header)
            .setBackgroundColor(ContextCompat.getColor(context, backgroundColorRes))
        view.findViewById<ImageView>(R.id.icon)
            .setImageResource(iconRes)
        view.findViewById<TextView>(R.id.title).setTextRes(titleRes)
        view.findViewById<TextView>(R.id.message).setTextRes(messageRes)
        // The shared layout contains the input field, so the plain dialog has to hide it.
        view.findViewById<TextInputLayout>(R.id.inputLayout).visibility = View.GONE


        view.findViewById<Button>(R.id.positiveButton).apply {
            setText(positiveTextRes)
            setOnClickListener { onPositiveClick(positiveCallback, dialog, it) }
        }

        view.findViewById<Button>(R.id.negativeButton).apply {
            setText(negativeTextRes)
            setOnClickListener { onNegativeClick(negativeCallback, dialog, it) }
        }


        dialog.setView(view)
        dialog.show()
    }

    fun showInputDialog(
        context: Context,
        @ColorRes backgroundColorRes: Int,
        iconRes: Int,
        @StringRes titleRes: Int = 0,
        @StringRes messageRes: Int = 0,
        @StringRes hintRes: Int = 0,
        inputPrefillText: String = "",
        minLength: Int = 0,
        maxLength: Int = 0,
        @StringRes positiveTextRes: Int,
        @StringRes negativeTextRes: Int,
        positiveCallback: (String) -> Unit,
        negativeCallback: () -> Unit = {}
    ) {
        val dialog: AlertDialog = AlertDialog.Builder(context).create()
        val view = LayoutInflater.from(context).inflate(
            R.layout.dialog_enj,
            null
        )
        view.findViewById<FrameLayout>(R.id.header)
            .setBackgroundColor(ContextCompat.getColor(context, backgroundColorRes))
        view.findViewById<ImageView>(R.id.icon)
            .setImageResource(iconRes)
        view.findViewById<TextView>(R.id.title).setTextRes(titleRes)
        view.findViewById<TextView>(R.id.message).setTextRes(messageRes)
        view.findViewById<TextInputLayout>(R.id.inputLayout).apply {
            // A maxLength of 0 or less disables the counter and, below, adds no length filter.
            // With maxLength 20 the counter shows the count against 20 and typing stops at 20
            // characters.
            isCounterEnabled = maxLength > 0
            counterMaxLength = maxLength
        }

        view.findViewById<EditText>(R.id.input).apply {
            append(inputPrefillText)
            // A hintRes of 0 clears the hint rather than keeping whatever the layout defines.
            if (hintRes > 0) setHint(hintRes)
            else hint = ""
            // Assigning filters replaces any filters already on the field.
            if (maxLength > 0) filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }

        view.findViewById<Button>(R.id.positiveButton).apply {
            // The starting state uses the same rule as text changes, so with minLength 0 the button
            // starts enabled. With minLength 3 and prefill "ab", it
            // starts disabled and typing "c" enables it.
            isEnabled = (view.findViewById<EditText>(R.id.input).text.length >= minLength)
            view.findViewById<EditText>(R.id.input).onTextChanged { isEnabled = it.length >= minLength }
            setText(positiveTextRes)
            setOnClickListener {
                onInputPositiveClick(
                    positiveCallback,
                    view.findViewById(R.id.input),
                    dialog,
                    it
                )
            }
        }

        view.findViewById<Button>(R.id.negativeButton).apply {
            setText(negativeTextRes)
            setOnClickListener { onInputNegativeClick(negativeCallback, dialog, it) }
        }

        // Asks for the keyboard to show when the dialog window gains focus. The non-null assertion
        // relies on the window that the Dialog builds during create().
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        dialog.setView(view)
        dialog.show()
    }
}
