// Stand-in for one TR service of the trading server: computes a reply body from a request body and the state.
package stubserver;

/** One TR code's service. Runs with the state locked. */
interface Tr {
    byte[] reply(AxisLink link, Packet.Reader in, ServerState state) throws Refusal;

    /** A refused request: sent to the client as an 'E' frame with this text. */
    final class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }
}
