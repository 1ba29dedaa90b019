/*
 * Commands the home screen's observer turns into content, dialog or splash navigation.
 */
package com.norrinor.activity.home

enum class HomeActivityActions {
    SHOW_ORG_CONTENT,
    SHOW_COMMITTEE_DIALOG,
    GOTO_SPLASH
}
