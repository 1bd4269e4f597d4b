// Stands in for LiveKit's RTCEngine: the room's engine, its signal channel and the room it reports to.
package io.livekit.android.room;

import unnamed.LiveRoom;
import unnamed.SignalChannel;

public class RTCEngine {
    public final SignalChannel signalChannel = new SignalChannel(this);
    public LiveRoom listener;
}
