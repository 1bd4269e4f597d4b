// Stands in for LiveKit's Room.State.
package unnamed;

public enum ConnectionState {
    DISCONNECTED, CONNECTED
}
