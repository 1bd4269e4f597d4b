// Stands in for WebRTC's EglThread release monitor.
package unnamed;

public class ReleaseHook {
    public ReleaseHook(int index) {
    }
}
