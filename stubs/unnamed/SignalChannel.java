// Stands in for LiveKit's SignalClient: a leave request takes the participant out of the room's hub.
package unnamed;

import io.livekit.android.room.RTCEngine;

public class SignalChannel {
    public final RTCEngine engine;

    public SignalChannel(RTCEngine engine) {
        this.engine = engine;
    }

    public void send(SignalRequest request) {
        if (request.leave != null) engine.listener.leave();
    }
}
