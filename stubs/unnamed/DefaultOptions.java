// Stands in for WebRTC's default PeerConnectionFactory options.
package unnamed;

public class DefaultOptions {
}
