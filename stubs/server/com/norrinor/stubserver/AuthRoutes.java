package com.norrinor.stubserver;

/** Stand-in server routes: Sign-in, users, documents, version check (issues 3, 4). */
final class AuthRoutes {
    private AuthRoutes() {
    }

    static void register(StubServer s) {
    }
}
