package com.norrinor.stubserver;

/** Stand-in server routes: Settings, social links, place suggestions (issue 11). */
final class SettingsRoutes {
    private SettingsRoutes() {
    }

    static void register(StubServer s) {
    }
}
