package com.norrinor.stubserver;

/** Stand-in server routes: Organizations and favourites (issue 5). */
final class OrganizationRoutes {
    private OrganizationRoutes() {
    }

    static void register(StubServer s) {
    }
}
