// Stands in for LiveKit's DataPublishReliability.
package unnamed;

public enum DataPublishReliability {
    RELIABLE, LOSSY
}
