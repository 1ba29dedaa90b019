package com.norrinor.stubserver;

/** Stand-in server routes: Team administration, player forms, uploads (issue 12). */
final class AdminRoutes {
    private AdminRoutes() {
    }

    static void register(StubServer s) {
    }
}
