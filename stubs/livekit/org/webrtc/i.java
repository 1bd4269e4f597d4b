// Stands in for WebRTC's EglThread, as LiveKit ships it: a handler thread and its EGL connection.
package livekit.org.webrtc;

import unnamed.EglSession;
import unnamed.EglThreadHandler;
import unnamed.ReleaseHook;

public class i {
    public final EglThreadHandler b;
    public final EglSession c;

    public i(ReleaseHook hook, EglThreadHandler handler, EglSession session) {
        b = handler;
        c = session;
    }

    /** An EglBase that shares this thread's connection. */
    public h a() {
        return new h(c.context);
    }
}
