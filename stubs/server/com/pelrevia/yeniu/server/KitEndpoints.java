/*
 * The stand-in server's endpoints for kits (锦囊): browse, search, publish, follow.
 */
package com.pelrevia.yeniu.server;

final class KitEndpoints {

    private KitEndpoints() {
    }

    static void register(final StubServer server) {
    }
}
