/*
 * The stand-in server's endpoints for the stock and index detail pages and quantified strategies.
 */
package com.pelrevia.yeniu.server;

final class StockEndpoints {

    private StockEndpoints() {
    }

    static void register(final StubServer server) {
    }
}
