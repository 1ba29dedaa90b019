package com.norrinor.stubserver;

/** Stand-in server routes: Galleries and photos (issue 8). */
final class GalleryRoutes {
    private GalleryRoutes() {
    }

    static void register(StubServer s) {
    }
}
