// Stands in for WebRTC's EglRenderer: its EGL thread, locks, drawer and statistics (nothing is drawn).
package unnamed;

import android.util.Log;
import livekit.org.webrtc.VideoFrame;
import livekit.org.webrtc.h;
import livekit.org.webrtc.i;

public class BaseEglRenderer {
    public final String U;
    public final Object handlerLock = new Object();
    public final Object frameLock = new Object();
    public i eglThread;
    public FrameDrawer g0;
    public h e0;
    public VideoFrame pendingFrame;
    public final HandlerCallback threadCallback = new HandlerCallback();
    public long statsStartNs;
    public final Runnable statsRunnable = () -> log("Duration: " + (System.nanoTime() - statsStartNs) / 1000000 + " ms");
    public final Runnable w0 = () -> log("EGL surface ready");

    public BaseEglRenderer(String name) {
        U = name + ": ";
    }

    public void log(String message) {
        Log.d("EglRenderer", U + message);
    }

    /** Starts the statistics over. */
    public void d(long nowNs) {
        statsStartNs = nowNs;
    }
}
