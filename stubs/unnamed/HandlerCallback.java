// Stands in for WebRTC's handler exception callback.
package unnamed;

public class HandlerCallback {
}
