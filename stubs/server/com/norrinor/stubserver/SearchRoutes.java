package com.norrinor.stubserver;

/** Stand-in server routes: Search, tournament lists, careers, teams, documents (issue 13). */
final class SearchRoutes {
    private SearchRoutes() {
    }

    static void register(StubServer s) {
    }
}
