// Stands in for WebRTC's EglBase.Context.
package unnamed;

public class EglContextRef {
}
