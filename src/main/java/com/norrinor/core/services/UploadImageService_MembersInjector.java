package com.norrinor.core.services;

import com.norrinor.core.network.NorrinorAPI;

public final class UploadImageService_MembersInjector {
    /**
     * Writes the field directly, so norrinorApi must not be private.
     */
    public static void injectApi(UploadImageService instance, NorrinorAPI api) {
        instance.norrinorApi = api;
    }
}
