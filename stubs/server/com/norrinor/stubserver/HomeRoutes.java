package com.norrinor.stubserver;

/** Stand-in server routes: Organization info, pages, committees, push tokens (issue 6). */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StubServer s) {
    }
}
