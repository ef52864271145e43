/*
 * The stand-in server's endpoints for my strategy, the strategy market, account opening and advisor tools.
 */
package com.pelrevia.yeniu.server;

final class StrategyEndpoints {

    private StrategyEndpoints() {
    }

    static void register(final StubServer server) {
    }
}
