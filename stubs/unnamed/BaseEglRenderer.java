// Stands in for WebRTC's EglRenderer: its EGL thread, locks, drawer and statistics (nothing is drawn).
package unnamed;

import android.util.Log;
import livekit.org.webrtc.VideoFrame;
import livekit.org.webrtc.EglBase;
import livekit.org.webrtc.EglThread;

public class BaseEglRenderer {
    public final String name;
    public final Object handlerLock = new Object();
    public final Object frameLock = new Object();
    public EglThread eglThread;
    public FrameDrawer drawer;
    public EglBase eglBase;
    public VideoFrame pendingFrame;
    public final HandlerCallback threadCallback = new HandlerCallback();
    public long statsStartNs;
    /**
     * Logs the elapsed time once, while WebRTC's statistics runnable logs frame counts and posts
     * itself again.
     */
    public final Runnable statsRunnable = () -> log("Duration: " + (System.nanoTime() - statsStartNs) / 1000000 + " ms");
    public final Runnable eglSurfaceCreationRunnable = () -> log("EGL surface ready");

    public BaseEglRenderer(String name) {
        this.name = name + ": ";
    }

    public void log(String message) {
        Log.d("EglRenderer", name + message);
    }

    /** Starts the statistics over. */
    public void resetStatistics(long nowNs) {
        statsStartNs = nowNs;
    }
}
