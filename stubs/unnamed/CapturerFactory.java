// Stands in for LiveKit's video capturer factory.
package unnamed;

public class CapturerFactory {
}
