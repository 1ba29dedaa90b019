/*
 * Validates login and registration input and returns a list of error codes instead of throwing; an
 * empty list means the input is valid. The public entry points build on the private per-field
 * checks, and each check adds at most one error per field. Callers get a new list each time and
 * may change it.
 */
package com.norrinor.login

import android.util.Patterns

class AuthValidator {

    enum class ValidationErrors {
        EMAIL_EMPTY,
        EMAIL_CONFIRM_EMPTY,
        PASSWORD_EMPTY,
        NAME_EMPTY,
        SURNAME_EMPTY,
        INVALID_EMAIL,
        NOT_MATCHING_EMAIL,
        PASSWORD_LENGTH,
        TERMS_NOT_CHECKED,
        PRIVACY_NOT_CHECKED
    }

    companion object {

        private fun validateEmailConfirm(
            emailConfirm: String,
            email: String
        ): MutableList<ValidationErrors> {
            val validationErrors = mutableListOf<ValidationErrors>()
            if (emailConfirm.isEmpty()) {
                validationErrors.add(ValidationErrors.EMAIL_CONFIRM_EMPTY)
            } else if (!emailConfirm.equals(email, true)) {
                validationErrors.add(ValidationErrors.NOT_MATCHING_EMAIL)
            }
            return validationErrors
        }

        private fun validatePassword(password: String): MutableList<ValidationErrors> {
            val validationErrors = mutableListOf<ValidationErrors>()
            if (password.isEmpty()) {
                validationErrors.add(ValidationErrors.PASSWORD_EMPTY)
            }
            // The length rule is skipped for an empty password, so "" yields only PASSWORD_EMPTY.
            // A 7-character password yields PASSWORD_LENGTH, and 8 characters pass.
            if (!validationErrors.contains(ValidationErrors.PASSWORD_EMPTY) && password.length < 8) {
                validationErrors.add(ValidationErrors.PASSWORD_LENGTH)
            }
            return validationErrors
        }

        fun validateEmail(email: String): MutableList<ValidationErrors> {
            val validationErrors: MutableList<ValidationErrors> = mutableListOf()
            if (email.isEmpty()) {
                validationErrors.add(ValidationErrors.EMAIL_EMPTY)
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                validationErrors.add(ValidationErrors.INVALID_EMAIL)
            }
            return validationErrors
        }

        fun validateEmailAndPassword(email: String, password: String): MutableList<ValidationErrors> {
            val validationErrors = mutableListOf<ValidationErrors>()
            validationErrors.addAll(validateEmail(email))
            validationErrors.addAll(validatePassword(password))
            return validationErrors
        }

        fun validateRegistration(
            email: String, password: String, emailConfirm: String, name: String,
            surname: String, terms: Boolean, privacyPolicy: Boolean
        ): MutableList<ValidationErrors> {
            val validationErrors = validateEmailAndPassword(email, password).toMutableList()
            // Name and surname are checked only for emptiness, so "  " passes.
            if (name.isEmpty()) {
                validationErrors.add(ValidationErrors.NAME_EMPTY)
            }
            if (surname.isEmpty()) {
                validationErrors.add(ValidationErrors.SURNAME_EMPTY)
            }
            if (!terms) {
                validationErrors.add(ValidationErrors.TERMS_NOT_CHECKED)
            }
            if (!privacyPolicy) {
                validationErrors.add(ValidationErrors.PRIVACY_NOT_CHECKED)
            }
            // Confirmation errors come last. With every input empty and both boxes unchecked, the
            // list is EMAIL_EMPTY, PASSWORD_EMPTY, NAME_EMPTY, SURNAME_EMPTY, TERMS_NOT_CHECKED,
            // PRIVACY_NOT_CHECKED, EMAIL_CONFIRM_EMPTY.
            validationErrors.addAll(validateEmailConfirm(emailConfirm, email))
            return validationErrors
        }
    }
}
