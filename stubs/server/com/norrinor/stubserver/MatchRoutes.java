package com.norrinor.stubserver;

/** Stand-in server routes: Matches, votes, reports, game sheets (issue 9). */
final class MatchRoutes {
    private MatchRoutes() {
    }

    static void register(StubServer s) {
    }
}
