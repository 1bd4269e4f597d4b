// Stands in for WebRTC's EglThread, as LiveKit ships it: a handler thread and its EGL connection.
package livekit.org.webrtc;

import unnamed.EglSession;
import unnamed.EglThreadHandler;
import unnamed.ReleaseHook;

public class EglThread {
    public final EglThreadHandler handler;
    public final EglSession eglSession;

    public EglThread(ReleaseHook hook, EglThreadHandler handler, EglSession session) {
        this.handler = handler;
        this.eglSession = session;
    }

    /** An EglBase that shares this thread's connection. */
    public EglBase createEglBaseWithSharedConnection() {
        return new EglBase(eglSession.context);
    }
}
