// Stands in for LiveKit's audio handler.
package unnamed;

public class AudioHandler {
}
