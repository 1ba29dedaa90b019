/*
 * Assigns a supplied API client to the view model's field after the instance exists, rather than
 * through its constructor.
 */
package com.norrinor.core.ui.document;

import com.norrinor.core.network.NorrinorAPI;

public final class DocumentViewModel_MembersInjector {
    public static void injectNorrinorApi(DocumentViewModel instance, NorrinorAPI norrinorApi) {
        instance.norrinorAPI = norrinorApi;
    }
}
