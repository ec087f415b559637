// Stand-in for the app's server: the calls of one area of the app.
package stubserver;

class CommunityCalls {
    static void register(StubServer s) {
    }
}
