// Stands in for WebRTC's SurfaceEglRenderer, as LiveKit ships it: its view and frame layout state.
package livekit.org.webrtc;

import unnamed.BaseEglRenderer;
import unnamed.RendererView;

public class SurfaceEglRenderer extends BaseEglRenderer {
    public RendererView rendererEvents;
    public final Object layoutLock = new Object();
    public boolean isFirstFrameRendered;
    public int rotatedFrameWidth;
    public int rotatedFrameHeight;
    public int frameRotation;

    public SurfaceEglRenderer(String name) {
        super(name);
    }
}
