// Stand-in for the app's server: the calls of one area of the app.
package stubserver;

class CartCalls {
    static void register(StubServer s) {
    }
}
