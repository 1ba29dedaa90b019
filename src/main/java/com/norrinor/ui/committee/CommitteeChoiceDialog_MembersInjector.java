/*
 * Assigns the dialog's two package-private dependency fields, one static method per dependency,
 * with no null checks of its own.
 */
package com.norrinor.ui.committee;

import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

public final class CommitteeChoiceDialog_MembersInjector {
    public static void injectProManagerApi(CommitteeChoiceDialog instance, ProManagerAPI proManagerApi) {
        instance.proManagerApi = proManagerApi;
    }

    public static void injectAppState(CommitteeChoiceDialog instance, AppState appState) {
        instance.appState = appState;
    }
}
