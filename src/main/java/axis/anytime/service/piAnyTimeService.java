package axis.anytime.service;

/**
 * A push service the anytime client may be bound to. The app always passes null: requests go
 * straight to the push server over the socket.
 */
public interface piAnyTimeService {
}
