// Stands in for WebRTC's SurfaceViewRenderer: a view with its EGL renderer (nothing is drawn).
package unnamed;

import android.content.Context;
import android.view.View;
import livekit.org.webrtc.SurfaceEglRenderer;

public class RendererView extends View {
    public boolean initialized;
    public int rotatedFrameWidth;
    public int rotatedFrameHeight;
    public final SurfaceEglRenderer eglRenderer = new SurfaceEglRenderer("RendererView");
    public boolean mirror;

    public RendererView(Context context) {
        super(context);
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setScalingType(ScaleMode mode) {
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }
}
