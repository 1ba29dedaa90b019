package com.norrinor.stubserver;

/** Stand-in server routes: Tournaments, calendars, tables, HTML pages, ads (issue 10). */
final class TournamentRoutes {
    private TournamentRoutes() {
    }

    static void register(StubServer s) {
    }
}
