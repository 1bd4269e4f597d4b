// Stands in for LiveKit's network settings.
package unnamed;

public class NetworkConfig {
}
