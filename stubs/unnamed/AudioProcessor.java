// Stands in for LiveKit's audio processing controller.
package unnamed;

public class AudioProcessor {
}
