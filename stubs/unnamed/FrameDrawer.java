// Stands in for WebRTC's GlRectDrawer (nothing is drawn here).
package unnamed;

public class FrameDrawer {
}
