// Stands in for LiveKit's DataPublishReliability.
package unnamed;

public enum x10 {
    RELIABLE, LOSSY
}
