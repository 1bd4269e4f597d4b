// Stands in for WebRTC's SurfaceEglRenderer, as LiveKit ships it: its view and frame layout state.
package livekit.org.webrtc;

import unnamed.BaseEglRenderer;
import unnamed.RendererView;

public class o extends BaseEglRenderer {
    public RendererView y0;
    public final Object z0 = new Object();
    public boolean B0;
    public int C0;
    public int D0;
    public int E0;

    public o(String name) {
        super(name);
    }
}
