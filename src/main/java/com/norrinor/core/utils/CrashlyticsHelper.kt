/*
 * Pushes device locale details and the current user's id, name and email to Crashlytics as report
 * metadata through static helpers.
 */
package com.norrinor.core.utils

import androidx.core.os.LocaleListCompat
import com.crashlytics.android.Crashlytics
import com.norrinor.core.models.User
import java.util.Locale

class CrashlyticsHelper {
    companion object {
        fun logDeviceLocale() {
            Crashlytics.setString(
                "PREFERRED_LANGUAGES", LocaleListCompat.getDefault()
                    .toString()
            )
            Crashlytics.setString("APP_LANGUAGE", Locale.getDefault().language)
        }

        fun setUserInfo(user: User?) {
            // A null user sets nothing, so identifiers set earlier remain.
            user?.run {
                Crashlytics.setUserIdentifier(userId.toString())
                Crashlytics.setUserName(name)
                Crashlytics.setUserEmail(email)
            }
        }
    }
}
