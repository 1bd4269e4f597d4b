// Stands in for LiveKit's DisconnectReason.
package unnamed;

public enum DisconnectReason {
    CLIENT_INITIATED
}
