// Stands in for LiveKit's RTCEngine: the room's engine and its signal channel.
package io.livekit.android.room;

import unnamed.SignalChannel;

public class a {
    public final SignalChannel signalChannel = new SignalChannel();
}
