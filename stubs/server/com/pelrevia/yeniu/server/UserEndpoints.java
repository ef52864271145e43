/*
 * The stand-in server's endpoints for users' homepages, follows, fans, wisdom points and tasks.
 */
package com.pelrevia.yeniu.server;

final class UserEndpoints {

    private UserEndpoints() {
    }

    static void register(final StubServer server) {
    }
}
