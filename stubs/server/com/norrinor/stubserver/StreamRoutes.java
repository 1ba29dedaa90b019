package com.norrinor.stubserver;

/** Stand-in server routes: Stream posts, news, pages, reactions (issue 7). */
final class StreamRoutes {
    private StreamRoutes() {
    }

    static void register(StubServer s) {
    }
}
