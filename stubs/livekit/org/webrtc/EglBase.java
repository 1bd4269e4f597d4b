// Stands in for WebRTC's EglBase, as LiveKit ships it: its context and config attributes.
package livekit.org.webrtc;

import unnamed.EglContextRef;

public class EglBase {
    public static final int[] CONFIG_PLAIN = {0x3024, 8, 0x3023, 8, 0x3022, 8, 0x3040, 4, 0x3038};
    public final EglContextRef context;

    public EglBase(EglContextRef context) {
        this.context = context;
    }

    public EglContextRef getEglBaseContext() {
        return context;
    }
}
