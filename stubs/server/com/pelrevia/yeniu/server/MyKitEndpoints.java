/*
 * The stand-in server's endpoints for my kits, trade warnings, kit details and comments.
 */
package com.pelrevia.yeniu.server;

final class MyKitEndpoints {

    private MyKitEndpoints() {
    }

    static void register(final StubServer server) {
    }
}
